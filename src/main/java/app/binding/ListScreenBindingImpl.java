/*
 * Fills the contact result binding from an inflated view tree. mapBindings locates the root and
 * ten views by id into eleven slots, the array constructor casts slots 1 to 10 to their view types
 * and passes them to ListScreenBinding in field order, and the root is kept as mboundView0.
 * Because the layout declares no variables, executeBindings only resets the dirty flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.button.MaterialButton;

import ir.mimelin.android.R;

/**
 * Binds the activity_contact_result layout. It declares no variables.
 */
public class ListScreenBindingImpl extends ListScreenBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts includes;

  @Nullable
  public static final SparseIntArray viewIdsToIndex;

  static {
    includes = null;
    // Slot numbers follow the ListScreenBinding constructor's parameter order, from
    // mToolbarContainer at 1 to cancelButton at 10.
    viewIdsToIndex = new SparseIntArray();
    viewIdsToIndex.put(R.id.mToolbarContainer, 1);
    viewIdsToIndex.put(R.id.container, 2);
    viewIdsToIndex.put(R.id.headerLayout, 3);
    viewIdsToIndex.put(R.id.closeIcon, 4);
    viewIdsToIndex.put(R.id.rvAcceptedList, 5);
    viewIdsToIndex.put(R.id.footerLayout, 6);
    viewIdsToIndex.put(R.id.emptyIcon, 7);
    viewIdsToIndex.put(R.id.rvIgnoredList, 8);
    viewIdsToIndex.put(R.id.confirmButton, 9);
    viewIdsToIndex.put(R.id.cancelButton, 10);
  }

  @NonNull
  public final LinearLayout mboundView0;

  public long dirtyFlags = -1;

  public ListScreenBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Eleven slots: the root at 0 plus the ten ids above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, includes, viewIdsToIndex));
  }

  public ListScreenBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Swapping two slots of the same type, such as the two RecyclerViews at 5 and 8, would pass
    // every cast but bind the accepted and ignored lists the wrong way round.
    super(bindingComponent, root, 0,
        (LinearLayout) bindings[1],
        (LinearLayout) bindings[2],
        (LinearLayout) bindings[3],
        (ImageView) bindings[4],
        (RecyclerView) bindings[5],
        (LinearLayout) bindings[6],
        (ImageView) bindings[7],
        (RecyclerView) bindings[8],
        (MaterialButton) bindings[9],
        (MaterialButton) bindings[10]);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Sets the dirty flag to 0x1 and requests a rebind, so the new binding starts with a pending
    // pass.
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
