/*
 * Binds the fragment_car_body_offers layout: six filter chips, an empty-state panel, a list and a
 * description text, all mapped into slots and passed to the parent's fields. Two of the parent's
 * view fields get null because this layout maps nothing for them. The dirty flag set in the
 * constructor is cleared by the first binding pass, which touches no views.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.chip.Chip;

import ir.mimelin.android.R;

/**
 * Binds the fragment_car_body_offers layout. It declares no variables.
 */
public class FragmentCarBodyOffersBinding extends ChipGroupBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts includes;

  @Nullable
  public static final SparseIntArray viewIdsToIndex;

  static {
    includes = null;
    viewIdsToIndex = new SparseIntArray();
    // Slot numbers run 1 to 9 in the order the views are passed to the parent; 0 is the root.
    viewIdsToIndex.put(R.id.chipOne, 1);
    viewIdsToIndex.put(R.id.chipTwo, 2);
    viewIdsToIndex.put(R.id.chipThree, 3);
    viewIdsToIndex.put(R.id.chipFour, 4);
    viewIdsToIndex.put(R.id.chipFive, 5);
    viewIdsToIndex.put(R.id.chipSix, 6);
    viewIdsToIndex.put(R.id.llEmptyState, 7);
    viewIdsToIndex.put(R.id.recycler, 8);
    viewIdsToIndex.put(R.id.tvDesc, 9);
  }

  @NonNull
  public final LinearLayout mboundView0;

  /**
   * -1 marks the binding dirty before the constructor's invalidateAll.
   */
  public long dirtyFlags = -1;

  public FragmentCarBodyOffersBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Ten slots: the root plus nine ids. For example, chipFour goes to index 4 and lands in the
    // fifth parent argument, after the leading null.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, includes, viewIdsToIndex));
  }

  public FragmentCarBodyOffersBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The first and eighth parent arguments are null, so the matching parent fields are null in
    // this binding; the rest are cast from the slots in order.
    super(bindingComponent, root, 0,
        null,
        (Chip) bindings[1],
        (Chip) bindings[2],
        (Chip) bindings[3],
        (Chip) bindings[4],
        (Chip) bindings[5],
        (Chip) bindings[6],
        null,
        (LinearLayoutCompat) bindings[7],
        (RecyclerView) bindings[8],
        (TextView) bindings[9]);
    this.mboundView0 = (LinearLayout) bindings[0];
    // Clears the root's layout tag and then tags the root with this binding so DataBindingUtil can
    // find it.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Schedules the first pass so the pending state ends after it runs.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Written under the lock shared with hasPendingBindings and executeBindings.
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any nonzero value counts as pending, including the starting -1.
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Accepts any variable id; nothing is stored.
    return true;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      // Only resets the flag.
      this.dirtyFlags = 0;
    }
  }
}
