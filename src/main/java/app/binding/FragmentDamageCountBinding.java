/*
 * Binds the fragment_damage_count layout: a radio group, a scroll view, three minus/value/plus
 * rows and a next button, mapped by id into slots and passed to the parent's fields. The root is a
 * FrameLayout kept in a field of its own. As in the other variable-free bindings, the constructor
 * marks the binding dirty and schedules a pass, and that pass only clears the mark.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import binding.DamageCountBinding;
import com.google.android.material.button.MaterialButton;

import ir.mimelin.android.R;

/**
 * Binds the fragment_damage_count layout. It declares no variables.
 */
public class FragmentDamageCountBinding extends DamageCountBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts includes;

  @Nullable
  public static final SparseIntArray viewIdsToIndex;

  static {
    includes = null;
    viewIdsToIndex = new SparseIntArray();
    // Slots 1 to 12 match the order of the parent's parameters; slot 0 is the root.
    viewIdsToIndex.put(R.id.radioGroup, 1);
    viewIdsToIndex.put(R.id.nsv, 2);
    // Each counter row takes three slots in a row, minus then value then plus: property 3 to 5,
    // life 6 to 8, driver 9 to 11.
    viewIdsToIndex.put(R.id.ivMinusProperty, 3);
    viewIdsToIndex.put(R.id.tvProperty, 4);
    viewIdsToIndex.put(R.id.ivPlusProperty, 5);
    viewIdsToIndex.put(R.id.ivMinusLife, 6);
    viewIdsToIndex.put(R.id.tvLife, 7);
    viewIdsToIndex.put(R.id.ivPlusLife, 8);
    viewIdsToIndex.put(R.id.ivMinusDriver, 9);
    viewIdsToIndex.put(R.id.tvDriver, 10);
    viewIdsToIndex.put(R.id.ivPlusDriver, 11);
    viewIdsToIndex.put(R.id.nextButton, 12);
  }

  /**
   * The root is a FrameLayout, unlike the other layouts here.
   */
  @NonNull
  public final FrameLayout mboundView0;

  /**
   * -1 keeps the binding pending until its first pass.
   */
  public long dirtyFlags = -1;

  public FragmentDamageCountBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Thirteen slots: the root plus twelve ids. For example, tvLife goes to index 7 and is passed
    // as the seventh view argument.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, includes, viewIdsToIndex));
  }

  public FragmentDamageCountBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The casts must match the view types under those ids; a mismatch throws ClassCastException
    // while the binding is being built.
    super(bindingComponent, root, 0,
        (RadioGroup) bindings[1],
        (NestedScrollView) bindings[2],
        (ImageView) bindings[3],
        (TextView) bindings[4],
        (ImageView) bindings[5],
        (ImageView) bindings[6],
        (TextView) bindings[7],
        (ImageView) bindings[8],
        (ImageView) bindings[9],
        (TextView) bindings[10],
        (ImageView) bindings[11],
        (MaterialButton) bindings[12]);
    this.mboundView0 = (FrameLayout) bindings[0];
    // Clears the root's layout tag after mapping, then tags the root with this binding.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Schedules the first pass.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Set under the lock that the other two flag methods also take.
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Pending while the flag is nonzero.
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Accepts any variable id and value without storing them.
    return true;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      // Only resets the flag; no view takes its value from a variable.
      this.dirtyFlags = 0;
    }
  }
}
