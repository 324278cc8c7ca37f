/*
 * Fills the filter sheet's seven view fields by mapping view ids to slots in one pass over the
 * inflated tree. It keeps the root separately and tracks a single dirty flag. The constructor ends
 * by invalidating, so one binding pass is scheduled; that pass only clears the flag, because the
 * layout has no variables.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.slider.Slider;

import ir.mimelin.android.R;

/**
 * Binds the fragment_bime_bazaar_filter layout. It declares no variables.
 */
public class FilterSheetBindingImpl extends FilterSheetBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts includes;

  @Nullable
  public static final SparseIntArray viewIdsToIndex;

  static {
    includes = null;
    viewIdsToIndex = new SparseIntArray();
    // Slots 1 to 7 follow the parent constructor's parameter order; slot 0 stays free for the
    // root.
    viewIdsToIndex.put(R.id.icon, 1);
    viewIdsToIndex.put(R.id.titleView, 2);
    viewIdsToIndex.put(R.id.radioGroup, 3);
    viewIdsToIndex.put(R.id.subtitle, 4);
    viewIdsToIndex.put(R.id.slider, 5);
    viewIdsToIndex.put(R.id.caption, 6);
    viewIdsToIndex.put(R.id.chipGroup, 7);
  }

  /**
   * The root, kept here as well as in the base class.
   */
  @NonNull
  public final LinearLayout mboundView0;

  /**
   * Starts at -1 so hasPendingBindings is true from the start.
   */
  public long dirtyFlags = -1;

  public FilterSheetBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Eight slots: the root plus the seven ids. For example, R.id.slider goes to index 5 and is
    // cast to Slider in the next constructor.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includes, viewIdsToIndex));
  }

  public FilterSheetBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each cast must match the view type under that id; a mismatch throws ClassCastException while
    // the binding is being built.
    super(bindingComponent, root, 0,
        (ImageView) bindings[1],
        (TextView) bindings[2],
        (RadioGroup) bindings[3],
        (TextView) bindings[4],
        (Slider) bindings[5],
        (TextView) bindings[6],
        (ChipGroup) bindings[7]);
    this.mboundView0 = (LinearLayout) bindings[0];
    // Clears the root's layout tag after mapping, then stores this binding as the root tag.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Schedules the first pass, which is what ends the pending state.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Guarded by the binding's lock, which hasPendingBindings and executeBindings share.
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        // Both the starting -1 and the 1 set by invalidateAll count as pending.
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Reports every variable as accepted without storing it.
    return true;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      // The pass only clears the flag; no view is written.
      this.dirtyFlags = 0;
    }
  }
}
