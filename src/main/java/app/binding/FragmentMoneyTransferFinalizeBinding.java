/*
 * Maps the fifteen child views of the card-to-card confirmation form into slots and passes them to
 * the parent's fields, together with the root scroll view. Two parent view fields are left null
 * because no slot feeds them. The constructor tags the root, marks the binding dirty and schedules
 * one pass. That pass only clears the flag, since the form has no bindable variables.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.button.MaterialButton;
import ir.mimelin.android.widget.CustomEditText;
import ir.mimelin.android.widget.ExpireDateEditText;

import ir.mimelin.android.R;

/**
 * Binding of the card-to-card confirmation form: the source and destination cards, the amount and
 * the card security inputs.
 */
public class FragmentMoneyTransferFinalizeBinding extends CardFormBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts includes;

  @Nullable
  public static final SparseIntArray viewIdsToIndex;

  static {
    includes = null;
    viewIdsToIndex = new SparseIntArray();
    // Slots 1 to 15 cover the form's child views; slot 0 is the root, which is not in this map.
    viewIdsToIndex.put(R.id.btnSubmit, 1);
    viewIdsToIndex.put(R.id.btnResend, 2);
    viewIdsToIndex.put(R.id.etCvv2, 3);
    viewIdsToIndex.put(R.id.etPin, 4);
    viewIdsToIndex.put(R.id.etExpireDate, 5);
    viewIdsToIndex.put(R.id.btnExpireDate, 6);
    viewIdsToIndex.put(R.id.ivSourceBankLogo, 7);
    viewIdsToIndex.put(R.id.tvSourceBank, 8);
    viewIdsToIndex.put(R.id.tvSourceCardNumber, 9);
    viewIdsToIndex.put(R.id.tvSourceOwner, 10);
    viewIdsToIndex.put(R.id.tvMessage, 11);
    viewIdsToIndex.put(R.id.tvDestinationBank, 12);
    viewIdsToIndex.put(R.id.tvDestinationCardNumber, 13);
    viewIdsToIndex.put(R.id.tvDestinationOwner, 14);
    viewIdsToIndex.put(R.id.tvAmount, 15);
  }

  /**
   * -1 keeps the binding pending until the first pass.
   */
  public long dirtyFlags = -1;

  public FragmentMoneyTransferFinalizeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Sixteen slots: the root plus the fifteen mapped ids. For example, tvAmount goes to index 15
    // and is the last view passed before the trailing null.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 16, includes, viewIdsToIndex));
  }

  public FragmentMoneyTransferFinalizeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The root in slot 0 is passed to the parent as its NestedScrollView argument, between the
    // bank logo and the source bank text. The third and last parent arguments are null.
    super(bindingComponent, root, 0,
        (MaterialButton) bindings[1],
        (MaterialButton) bindings[2],
        null,
        (CustomEditText) bindings[3],
        (CustomEditText) bindings[4],
        (ExpireDateEditText) bindings[5],
        (FrameLayout) bindings[6],
        (ImageView) bindings[7],
        (NestedScrollView) bindings[0],
        (TextView) bindings[8],
        (TextView) bindings[9],
        (TextView) bindings[10],
        (TextView) bindings[11],
        (TextView) bindings[12],
        (TextView) bindings[13],
        (TextView) bindings[14],
        (TextView) bindings[15],
        null);
    ((View) bindings[0]).setTag(null);
    // Stores this binding on the root after its layout tag has been cleared, so DataBindingUtil
    // can find the binding from the view.
    setRootTag(root);
    // Schedules the first pass, which ends the pending state.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Written under the binding's lock, shared with hasPendingBindings and executeBindings.
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Both -1 and 1 count as pending.
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Accepts any variable without storing it.
    return true;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      // The pass only resets the flag; no view is written.
      this.dirtyFlags = 0;
    }
  }
}
