/*
 * Binds the dialog_change_user_role layout by mapping its message text and its two buttons into
 * slots, then passing them to the parent's fields. The dirty flag is its only state. invalidateAll
 * sets the flag and schedules a rebind, and executeBindings only clears it, since no variable
 * feeds the views.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.button.MaterialButton;
import databinding.RoleDialogBinding;
import ir.mimelin.android.widget.SpannableTextView;

import ir.mimelin.android.R;

/**
 * Binds the dialog_change_user_role layout. It declares no variables.
 */
public class DialogChangeUserRoleBinding extends RoleDialogBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts includes;

  @Nullable
  public static final SparseIntArray viewIdsToIndex;

  static {
    includes = null;
    // Maps each view id to its slot in the bindings array; slot 0 is reserved for the root.
    viewIdsToIndex = new SparseIntArray();
    viewIdsToIndex.put(R.id.contentText, 1);
    viewIdsToIndex.put(R.id.positiveButton, 2);
    viewIdsToIndex.put(R.id.negativeButton, 3);
  }

  @NonNull
  public final LinearLayout mboundView0;

  /**
   * Starts at -1, so the binding counts as pending until its first pass.
   */
  public long dirtyFlags = -1;

  public DialogChangeUserRoleBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Four slots: the root at 0 plus the three ids mapped above at 1 to 3.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewIdsToIndex));
  }

  public DialogChangeUserRoleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The casts follow the slot numbers above; a view of another type under one of those ids would
    // throw ClassCastException here.
    super(bindingComponent, root, 0,
        (SpannableTextView) bindings[1],
        (MaterialButton) bindings[2],
        (MaterialButton) bindings[3]);
    this.mboundView0 = (LinearLayout) bindings[0];
    // Clears the root's layout tag once mapBindings has used it to find the views.
    this.mboundView0.setTag(null);
    // Stores this binding on the root view so DataBindingUtil can find it from the view.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Sets one bit under the lock, then asks the base class to schedule a pass.
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // True from construction until executeBindings resets the flag.
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Accepts any variable id and value, storing nothing.
    return true;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      // Only resets the flag; no view takes its value from a variable.
      this.dirtyFlags = 0;
    }
  }
}
