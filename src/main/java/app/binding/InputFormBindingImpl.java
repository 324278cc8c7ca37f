/*
 * Concrete binding for the personal-details form. A static table gives mapBindings a slot for each
 * of sixteen view ids, and the constructor casts those slots into the parent's fields. A single
 * dirty bit records whether a rebind is pending. No variables are bound, so executeBindings only
 * clears the bit, after which hasPendingBindings reports false.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class InputFormBindingImpl extends InputFormBinding2 {
  
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;
  
  @Nullable
  public static final SparseIntArray sViewsWithIds;
  
  /**
   * Starts with every bit set until the constructor's invalidateAll narrows it to 1.
   */
  public long mDirtyFlags = -1L;
  
  static {
    sIncludes = null;
    // Slot 0 is left for the root; the ids take slots 1 to 16.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tilLastName, 1);
    sViewsWithIds.put(R.id.fieldMonth, 2);
    sViewsWithIds.put(R.id.tilFirstName, 3);
    sViewsWithIds.put(R.id.fieldFirstName, 4);
    sViewsWithIds.put(R.id.tilDay, 5);
    sViewsWithIds.put(R.id.fieldDay, 6);
    sViewsWithIds.put(R.id.tilMonth, 7);
    sViewsWithIds.put(R.id.fieldLastName, 8);
    sViewsWithIds.put(R.id.tilYear, 9);
    sViewsWithIds.put(R.id.fieldYear, 10);
    sViewsWithIds.put(R.id.container, 11);
    sViewsWithIds.put(R.id.tilNationalId, 12);
    sViewsWithIds.put(R.id.fieldNationalId, 13);
    sViewsWithIds.put(R.id.tilPhone, 14);
    sViewsWithIds.put(R.id.fieldPhone, 15);
    sViewsWithIds.put(R.id.btnSubmit, 16);
  }
  
  public InputFormBindingImpl(@Nullable DataBindingComponent component, @NonNull View root) {
    // Seventeen slots: the root plus sixteen ids.
    this(component, root, mapBindings(component, root, 17, sIncludes, sViewsWithIds));
  }
  
  public InputFormBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
    // Slot 0, the root, is cast to NestedScrollView and becomes scrollView, which is why getRoot
    // can narrow its type. Ids still arrive at the matching field. For example, slot 6 (fieldDay)
    // travels as nameInput into fieldDay, and slot 16 (btnSubmit) goes into submitButton.
    super(component, root, 0, (MaterialButton)bindings[16], (TextInputEditText)bindings[6], (TextInputEditText)bindings[4], (TextInputEditText)bindings[8], (TextInputEditText)bindings[2], (TextInputEditText)bindings[13], (TextInputEditText)bindings[15], (TextInputEditText)bindings[10], (FrameLayout)bindings[11], (NestedScrollView)bindings[0], (TextInputLayout)bindings[5], (TextInputLayout)bindings[3], (TextInputLayout)bindings[7], (TextInputLayout)bindings[1], (TextInputLayout)bindings[12], (TextInputLayout)bindings[14], (TextInputLayout)bindings[9]);
    // Resets the root's tag before setRootTag attaches this binding to the root view.
    this.scrollView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  
  @Override
  public void executeBindings() {
    synchronized (this) {
      this.mDirtyFlags = 0L;
      return;
    } 
  }
  
  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (this.mDirtyFlags != 0L)
        return true; 
      return false;
    } 
  }
  
  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Any nonzero value makes hasPendingBindings true until executeBindings runs.
      this.mDirtyFlags = 1L;
    } 
    requestRebind();
  }
  
  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
  
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returns true for every id and stores nothing.
    return true;
  }
}
