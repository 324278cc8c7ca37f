/*
 * Concrete binding for the input layout. It locates the root, a label, an input container, the
 * input field and a submit button in one mapBindings pass. The four children go to the parent
 * constructor, and the root is kept as container. With no variables, the only state is one dirty
 * bit: set by invalidateAll in the constructor, then cleared by executeBindings without any view
 * being written.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class InputFormBindingImpl2 extends InputBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts includes;

  @Nullable
  public static final SparseIntArray viewIdsToIndex;

  static {
    includes = null;
    viewIdsToIndex = new SparseIntArray();
    // Ids fill slots 1 to 4. Slot 0 is the root ConstraintLayout, which is why mapBindings is
    // given 5 slots.
    viewIdsToIndex.put(R.id.label, 1);
    viewIdsToIndex.put(R.id.inputLayout, 2);
    viewIdsToIndex.put(R.id.inputField, 3);
    viewIdsToIndex.put(R.id.btnSubmit, 4);
  }

  @NonNull
  public final ConstraintLayout container;

  public long dirtyFlags = -1;

  public InputFormBindingImpl2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewIdsToIndex));
  }

  public InputFormBindingImpl2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 4 becomes the button, slot 3 the input field, slot 2 the input container and slot 1 the
    // label, matching the parent's parameter order.
    super(bindingComponent, root, 0, (MaterialButton) bindings[4],
        (TextInputEditText) bindings[3], (TextInputLayout) bindings[2],
            (TextView) bindings[1]);

    this.container = (ConstraintLayout) bindings[0];
    this.container.setTag(null);

    // The root tag is set before invalidateAll so that the rebind request works on a fully built
    // binding.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Overwrites the initial -1 with the single bit in use.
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
    // Returns true for any id without storing it, because there is nothing to bind.
    return true;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      // No view reads a variable, so clearing the flag under the lock completes the pass.
      this.dirtyFlags = 0;
    }
  }
}
