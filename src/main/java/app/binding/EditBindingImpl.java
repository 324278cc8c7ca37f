/*
 * Concrete binding for a layout with two buttons, an edit field, a logo layout and a terms text
 * view. It finds these five views and the root in one mapBindings pass and passes all six to the
 * parent. There are no variables, so only a single dirty bit is tracked. The constructor's
 * invalidateAll sets that bit, and executeBindings clears it without writing to any view.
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

import ir.mimelin.android.widget.CustomEditText;
import ir.mimelin.android.widget.SpannableTextView;

public class EditBindingImpl extends EditBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts includes;

  @Nullable
  public static final SparseIntArray viewIdsToIndex;

  static {
    includes = null;
    viewIdsToIndex = new SparseIntArray();
    // Slots 1 to 5 come from these ids. Slot 0 is the root, so mapBindings is asked for 6 slots.
    viewIdsToIndex.put(R.id.layoutLogo, 1);
    viewIdsToIndex.put(R.id.edtPhone, 2);
    viewIdsToIndex.put(R.id.btnSubmit, 3);
    viewIdsToIndex.put(R.id.btnCheck, 4);
    viewIdsToIndex.put(R.id.tvTerms, 5);
  }

  public long dirtyFlags = -1;

  public EditBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includes, viewIdsToIndex));
  }

  public EditBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 3 is the submit button, slot 4 the check button, slot 2 the edit field, slot 1 the logo
    // layout, slot 0 the root and slot 5 the terms view.
    super(bindingComponent, root, 0, (MaterialButton) bindings[3],
        (MaterialButton) bindings[4], (CustomEditText) bindings[2],
        (LinearLayout) bindings[1], (LinearLayout) bindings[0],
            (SpannableTextView) bindings[5]);

    // container is not declared in this class, so it is the inherited field, already filled by the
    // parent constructor from the values passed above.
    this.container.setTag(null);

    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Replaces the initial -1 with the one bit in use, keeping hasPendingBindings true until the
      // first pass.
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
    // Accepts any id with true but keeps no value, since the layout declares no variables.
    return true;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      // Clearing the bit is all the pass does; no view depends on a variable.
      this.dirtyFlags = 0;
    }
  }
}
