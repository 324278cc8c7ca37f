/*
 * Concrete binding for the buttons layout. The constructor finds the root and three child views in
 * one mapBindings pass and hands the children to the abstract parent. There are no variables or
 * observed fields, so binding work reduces to one dirty bit. invalidateAll sets that bit and
 * requests a rebind, and executeBindings clears it without touching any view.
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

public class ButtonsBindingImpl extends ButtonsBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts includes;

  @Nullable
  public static final SparseIntArray viewIdsToIndex;

  static {
    includes = null;
    viewIdsToIndex = new SparseIntArray();
    // Ids mapped here fill slots 1 to 3 of the array mapBindings returns. Slot 0 is the root
    // container, which is why the constructor asks for 4 slots.
    viewIdsToIndex.put(R.id.leftContainer, 1);
    viewIdsToIndex.put(R.id.rightContainer, 2);
    viewIdsToIndex.put(R.id.button, 3);
  }

  @NonNull
  public final LinearLayout container;

  public long dirtyFlags = -1;

  public ButtonsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewIdsToIndex));
  }

  public ButtonsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots are passed by position: button gets slot 3, leftContainer slot 1 and rightContainer
    // slot 2.
    super(bindingComponent, root, 0, (MaterialButton) bindings[3],
        (LinearLayout) bindings[1], (LinearLayout) bindings[2]);

    this.container = (LinearLayout) bindings[0];
    this.container.setTag(null);

    // The root is tagged with this binding before invalidateAll so the first rebind request finds
    // a fully built object.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Overwrites the initial -1 with the single bit this binding uses, so hasPendingBindings
      // reports true until executeBindings runs.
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
    // Returns true for any id while storing nothing.
    return true;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      // Nothing is bound, so clearing the flag under the same lock as invalidateAll is the whole
      // pass.
      this.dirtyFlags = 0;
    }
  }
}
