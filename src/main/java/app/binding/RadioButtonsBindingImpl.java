/*
 * Concrete binding for the radio layout. It finds the RadioGroup root and its four radios in one
 * mapBindings pass, passes the radios to the parent in first-to-fourth order and keeps the group
 * as radioGroup. No variables exist, so the only state is a dirty bit. The constructor's
 * invalidateAll sets it, and executeBindings clears it without touching a view.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class RadioButtonsBindingImpl extends RadioButtonsBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts includes;

  @Nullable
  public static final SparseIntArray viewIdsToIndex;

  static {
    includes = null;
    viewIdsToIndex = new SparseIntArray();
    // Slot numbers do not follow radio order: fourth is 1, third is 2, first is 3 and second is 4.
    // Slot 0 is the RadioGroup, so 5 slots are needed.
    viewIdsToIndex.put(R.id.fourthRadio, 1);
    viewIdsToIndex.put(R.id.thirdRadio, 2);
    viewIdsToIndex.put(R.id.firstRadio, 3);
    viewIdsToIndex.put(R.id.secondRadio, 4);
  }

  @NonNull
  public final RadioGroup radioGroup;

  public long dirtyFlags = -1;

  public RadioButtonsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewIdsToIndex));
  }

  public RadioButtonsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The shuffled slots are reordered here: slot 3 becomes firstRadio, 4 becomes secondRadio, 2
    // becomes thirdRadio and 1 becomes fourthRadio.
    super(bindingComponent, root, 0, (AppCompatRadioButton) bindings[3],
        (AppCompatRadioButton) bindings[4], (AppCompatRadioButton) bindings[2],
            (AppCompatRadioButton) bindings[1]);

    this.radioGroup = (RadioGroup) bindings[0];
    this.radioGroup.setTag(null);

    // Tagging the root first lets the library map the view back to this binding before the first
    // rebind is requested.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Replaces the initial -1 with the single bit this binding tracks.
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
    // Returns true for every id while storing nothing, because the layout has no variables.
    return true;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      // Clearing the bit under the lock is the entire pass, since no view is bound.
      this.dirtyFlags = 0;
    }
  }
}
