/*
 * Connects an inflated money-transfer form to typed view fields: the view constructor lets
 * mapBindings find the root and four views by id, and the array constructor hands them all to the
 * base class. The dirty flag tracks whether a rebind is still owed, and with no variables
 * executeBindings only clears it, so nothing is written to the views.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.button.MaterialButton;
import ir.mimelin.android.widget.CustomEditText;

import ir.mimelin.android.R;

/**
 * Binds the fragment_money_transfer_initiate layout. It declares no variables.
 */
public class FragmentMoneyTransferInitiateBinding extends databinding.FragmentMoneyTransferInitiateBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts includes;

  @Nullable
  public static final SparseIntArray viewIdsToIndex;

  static {
    includes = null;
    // Maps each view id to its slot in the array that mapBindings fills; slot 0 is the root, so
    // the four ids take slots 1 to 4.
    viewIdsToIndex = new SparseIntArray();
    viewIdsToIndex.put(R.id.edtSourceCard, 1);
    viewIdsToIndex.put(R.id.edtDestinationCard, 2);
    viewIdsToIndex.put(R.id.edtAmount, 3);
    viewIdsToIndex.put(R.id.btnSubmit, 4);
  }

  /**
   * Starts with every bit set; the constructor's invalidateAll replaces it with 0x1, and
   * executeBindings resets it to 0, which is what hasPendingBindings checks.
   */
  public long dirtyFlags = -1;

  public FragmentMoneyTransferInitiateBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The 5 is the slot count: the root plus the four mapped ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewIdsToIndex));
  }

  public FragmentMoneyTransferInitiateBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Argument order must match the slot numbers above, and a slot holding a different view type
    // fails its cast here; the root goes to the base class as well, so no separate mboundView0
    // field exists.
    super(bindingComponent, root, 0,
        (NestedScrollView) bindings[0],
        (CustomEditText) bindings[1],
        (CustomEditText) bindings[2],
        (CustomEditText) bindings[3],
        (MaterialButton) bindings[4]);
    ((View) bindings[0]).setTag(null);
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
