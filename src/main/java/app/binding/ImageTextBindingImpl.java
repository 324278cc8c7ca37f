/*
 * Concrete binding for an image-and-text layout (ivBank, tvBank) with one observable slot for a
 * Bank object. Bit 0x1 of the dirty flags is set when the observed Bank reports that field 0
 * changed. Bit 0x2 is set by invalidateAll, and executeBindings clears both bits. setVariable
 * routes variable id 4 to setBank.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ir.mimelin.android.ui.evrato.moneytransfer.view.Bank;

public class ImageTextBindingImpl extends ImageTextBinding {
  
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;
  
  @Nullable
  public static final SparseIntArray sViewsWithIds;
  
  public long mDirtyFlags = -1L;
  
  @NonNull
  public final ConstraintLayout mboundView0;
  
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.ivBank, 1);
    sViewsWithIds.put(R.id.tvBank, 2);
  }
  
  public ImageTextBindingImpl(@Nullable DataBindingComponent component, @NonNull View root) {
    this(component, root, mapBindings(component, root, 3, sIncludes, sViewsWithIds));
  }
  
  public ImageTextBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
    // The local field count of 1 gives the framework one observable slot, which onFieldChange sees
    // as localFieldId 0. Slots 1 and 2 hold the image and text views.
    super(component, root, 1, (ImageView)bindings[1], (TextView)bindings[2]);
    this.mboundView0 = (ConstraintLayout)bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  
  public final boolean onBankChanged(Bank bank, int fieldId) {
    // Only fieldId 0 marks the binding dirty. For example, fieldId 3 returns false and leaves the
    // flags unchanged.
    if (fieldId == 0)
      synchronized (this) {
        this.mDirtyFlags |= 0x1L;
        return true;
      }  
    return false;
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
      // Bit 0x2 stands for a full invalidation and is kept separate from the 0x1 bit that
      // onBankChanged sets.
      this.mDirtyFlags = 2L;
    } 
    requestRebind();
  }
  
  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Changes reported for any slot other than 0 are ignored.
    if (localFieldId != 0)
      return false; 
    return onBankChanged((Bank)object, fieldId);
  }
  
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean bool;
    // Id 4 is the only variable id accepted; every other id returns false.
    if (4 == variableId) {
      setBank((Bank)variable);
      bool = true;
    } else {
      bool = false;
    } 
    return bool;
  }
  
  public void setBank(@Nullable Bank bank) {}
}
