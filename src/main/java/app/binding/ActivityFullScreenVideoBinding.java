/*
 * Binds the views of the activity_full_screen_video layout to the fields of
 * FullScreenVideoBinding. mapBindings fills a five-slot array, using the static id table for slots
 * 1 to 4 and the root LinearLayout for slot 0. The constructor passes the toolbar, video, play
 * icon and progress bar on to the base class. With no variables, executing the bindings only
 * clears the dirty flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.VideoView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import databinding.FullScreenVideoBinding;
import ir.mimelin.android.widget.CustomToolbar;

import ir.mimelin.android.R;

/**
 * Binds the activity_full_screen_video layout. It declares no variables.
 */
public class ActivityFullScreenVideoBinding extends FullScreenVideoBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts includes;

  @Nullable
  public static final SparseIntArray viewIdsToIndex;

  static {
    includes = null;
    viewIdsToIndex = new SparseIntArray();
    // Slot numbers must agree with the casts in the second constructor; for example,
    // R.id.videoView goes to slot 2 and is cast to VideoView there.
    viewIdsToIndex.put(R.id.toolbar, 1);
    viewIdsToIndex.put(R.id.videoView, 2);
    viewIdsToIndex.put(R.id.ivPlay, 3);
    viewIdsToIndex.put(R.id.progressBar, 4);
  }

  @NonNull
  public final LinearLayout mboundView0;

  public long dirtyFlags = -1;

  public ActivityFullScreenVideoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 5 slots: the root at index 0 plus the four mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewIdsToIndex));
  }

  public ActivityFullScreenVideoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0,
        (CustomToolbar) bindings[1],
        (VideoView) bindings[2],
        (ImageView) bindings[3],
        (ProgressBar) bindings[4]);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // The single dirty bit forces one rebind; nothing is recomputed, because no variables exist.
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Reports every variable id as handled, although none is stored.
    return true;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }
}
