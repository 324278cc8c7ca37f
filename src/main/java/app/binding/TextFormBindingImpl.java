/*
 * Maps the layout's views onto the fields of PaymentFormBinding and keeps a single dirty bit. The
 * first constructor has mapBindings fill a nine-slot array, with the root in slot 0 and each id of
 * viewIdsToIndex in its own slot. The second constructor casts those slots into the base
 * constructor. invalidateAll sets the bit and schedules a rebind. executeBindings has no values to
 * push, so it only clears the bit that hasPendingBindings reads.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import ir.mimelin.android.R;

/**
 * Binds the fragment_devlivery_option layout. It declares no variables.
 */
public class TextFormBindingImpl extends PaymentFormBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts includes;

  @Nullable
  public static final SparseIntArray viewIdsToIndex;

  static {
    includes = null;
    // Slot 0 is kept for the root view, so the ids start at 1. The size given to mapBindings is 9,
    // the highest index (8) plus one.
    viewIdsToIndex = new SparseIntArray();
    viewIdsToIndex.put(R.id.submitButton, 1);
    viewIdsToIndex.put(R.id.fieldAddress, 2);
    viewIdsToIndex.put(R.id.secondField, 3);
    viewIdsToIndex.put(R.id.fieldPostalCode, 4);
    viewIdsToIndex.put(R.id.fourthField, 5);
    viewIdsToIndex.put(R.id.firstFrame, 6);
    viewIdsToIndex.put(R.id.secondFrame, 7);
    viewIdsToIndex.put(R.id.llAdress, 8);
  }

  /**
   * Starts at -1, with all bits set, so the binding counts as pending before invalidateAll runs.
   * After construction, every read and write of it happens inside synchronized(this).
   */
  public long dirtyFlags = -1;

  public TextFormBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includes, viewIdsToIndex));
  }

  public TextFormBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 0 means nothing is observed, which is why onFieldChange returns
    // false. The null fills a base-class view slot that has no entry in viewIdsToIndex.
    super(bindingComponent, root, 0,
        (MaterialButton) bindings[1],
        (TextInputEditText) bindings[2],
        (TextInputEditText) bindings[3],
        (TextInputEditText) bindings[4],
        (TextInputEditText) bindings[5],
        (FrameLayout) bindings[6],
        null,
        (FrameLayout) bindings[7],
        (LinearLayout) bindings[8],
        (NestedScrollView) bindings[0]);
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    // Marks the binding dirty and asks for a rebind, so executeBindings runs once the views are
    // first drawn.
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
