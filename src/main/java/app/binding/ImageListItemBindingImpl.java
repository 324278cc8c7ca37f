/*
 * Concrete binding for the list layout. A static id table tells mapBindings which slot of a
 * ten-slot array each view goes into, and the constructor casts those slots into the parent's
 * fields. A single dirty bit tells the data-binding framework whether a rebind is pending. No
 * variables are stored, so executeBindings only clears that bit.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ImageListItemBindingImpl extends ImageListItemBinding {
  
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;
  
  @Nullable
  public static final SparseIntArray sViewsWithIds;
  
  /**
   * Starts with every bit set; the constructor's invalidateAll narrows it to 1.
   */
  public long mDirtyFlags = -1L;
  
  @NonNull
  public final RelativeLayout mboundView0;
  
  static {
    sIncludes = null;
    // Maps each view id to its slot in the bindings array; slot 0 is kept for the root.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.toolbar, 1);
    sViewsWithIds.put(R.id.contentLayout, 2);
    sViewsWithIds.put(R.id.extraIcon, 3);
    sViewsWithIds.put(R.id.firstIcon, 4);
    sViewsWithIds.put(R.id.tvPayWay, 5);
    sViewsWithIds.put(R.id.secondIcon, 6);
    sViewsWithIds.put(R.id.tvRefundAmount, 7);
    sViewsWithIds.put(R.id.thirdIcon, 8);
    sViewsWithIds.put(R.id.fourthIcon, 9);
  }
  
  public ImageListItemBindingImpl(@Nullable DataBindingComponent component, @NonNull View root) {
    // Ten slots: the root at 0 plus the nine ids listed above.
    this(component, root, mapBindings(component, root, 10, sIncludes, sViewsWithIds));
  }
  
  public ImageListItemBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
    // Slot 1, the toolbar id, is cast to LinearLayout and becomes rootLayout. Slot 2 becomes
    // contentLayout, and slots 5 and 7 become tvPayWay and tvRefundAmount.
    super(component, root, 0, (LinearLayout)bindings[1], (AppCompatImageView)bindings[3], (AppCompatImageView)bindings[4], (AppCompatImageView)bindings[6], (AppCompatImageView)bindings[8], (AppCompatImageView)bindings[9], (ConstraintLayout)bindings[2], (AppCompatTextView)bindings[5], (AppCompatTextView)bindings[7]);
    this.mboundView0 = (RelativeLayout)bindings[0];
    // Resets the root's tag before setRootTag attaches this binding to the root view.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Marks the binding dirty and requests a rebind, so executeBindings runs once for the fresh
    // views.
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
    // Returns true for any id without storing the value.
    return true;
  }
}
