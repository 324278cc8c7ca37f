/*
 * Binds the main toolbar view tree to ToolbarBinding's typed fields. mapBindings finds the root
 * and eleven views by id into twelve slots; the array constructor casts slots 1 to 11 and passes
 * them to the base constructor in slot order, keeping the root as mboundView0. With no variables,
 * the dirty flag only tells hasPendingBindings whether executeBindings has run since the last
 * invalidateAll.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ir.mimelin.android.R;

/**
 * Binds the main_toolbar layout. It declares no variables.
 */
public class MainToolbarBinding extends ToolbarBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts includes;

  @Nullable
  public static final SparseIntArray viewIdsToIndex;

  static {
    includes = null;
    viewIdsToIndex = new SparseIntArray();
    // Slot order here must match the base constructor's parameter order, since the views are
    // passed by position.
    viewIdsToIndex.put(R.id.toolbarContainer, 1);
    viewIdsToIndex.put(R.id.rightIconContainer, 2);
    viewIdsToIndex.put(R.id.rightActionIcon, 3);
    viewIdsToIndex.put(R.id.textContainer, 4);
    viewIdsToIndex.put(R.id.titleText, 5);
    viewIdsToIndex.put(R.id.subtitleText, 6);
    viewIdsToIndex.put(R.id.walletAmountText, 7);
    viewIdsToIndex.put(R.id.profileContainer, 8);
    viewIdsToIndex.put(R.id.profileImage, 9);
    viewIdsToIndex.put(R.id.leftActionIcon, 10);
    viewIdsToIndex.put(R.id.selectMessageLayout, 11);
  }

  @NonNull
  public final LinearLayout mboundView0;

  public long dirtyFlags = -1;

  public MainToolbarBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Twelve slots: the root plus the eleven ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, includes, viewIdsToIndex));
  }

  public MainToolbarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Several slots share a type (LinearLayouts at 1, 4 and 11, TextViews at 5 to 7, ImageViews at
    // 3, 9 and 10), so reordering among them passes every cast and still hands the wrong views on.
    super(bindingComponent, root, 0,
        (LinearLayout) bindings[1],
        (FrameLayout) bindings[2],
        (ImageView) bindings[3],
        (LinearLayout) bindings[4],
        (TextView) bindings[5],
        (TextView) bindings[6],
        (TextView) bindings[7],
        (FrameLayout) bindings[8],
        (ImageView) bindings[9],
        (ImageView) bindings[10],
        (LinearLayout) bindings[11]);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
    // Returns true for any variable id and stores nothing.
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
