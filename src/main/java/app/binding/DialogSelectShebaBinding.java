/*
 * Binds the dialog_select_sheba layout, whose only mapped child is the list view handed to the
 * parent. The constructor maps the views, tags the root with this binding and marks it dirty.
 * executeBindings then clears that mark, because nothing is bound from variables.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import ir.mimelin.android.R;

/**
 * Binds the dialog_select_sheba layout. It declares no variables.
 */
public class DialogSelectShebaBinding extends LayoutBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts includes;

  @Nullable
  public static final SparseIntArray viewIdsToIndex;

  static {
    includes = null;
    viewIdsToIndex = new SparseIntArray();
    // The list gets slot 1; slot 0 is the root.
    viewIdsToIndex.put(R.id.recyclerView, 1);
  }

  @NonNull
  public final LinearLayout mboundView0;

  /**
   * -1 means every bit is dirty before the first pass.
   */
  public long dirtyFlags = -1;

  public DialogSelectShebaBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Two slots: the root and the one mapped id.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, includes, viewIdsToIndex));
  }

  public DialogSelectShebaBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 1 is cast to RecyclerView for the parent's field.
    super(bindingComponent, root, 0,
        (RecyclerView) bindings[1]);
    this.mboundView0 = (LinearLayout) bindings[0];
    // The root's tag is cleared after mapping, then this binding is set as the root tag.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Schedules the first pass so hasPendingBindings turns false only after it runs.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Written under the lock that hasPendingBindings and executeBindings also take.
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        // Any nonzero value, including the starting -1, counts as pending.
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Accepts any id without storing it.
    return true;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      // Resets the flag; no view is written.
      this.dirtyFlags = 0;
    }
  }
}
