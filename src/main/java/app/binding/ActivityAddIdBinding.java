/*
 * Binds the views of the activity_add_id layout to the fields of AddUserIdBinding. A static table
 * maps each view id to a slot in the array that mapBindings fills, with slot 0 being the root
 * LinearLayout. The second constructor hands slots 1 to 6 to the base class. The layout has no
 * variables, so a bind pass only clears the dirty flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.button.MaterialButton;

import ir.mimelin.android.R;

/**
 * Binds the activity_add_id layout. It declares no variables.
 */
public class ActivityAddIdBinding extends AddUserIdBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts includes;

  @Nullable
  public static final SparseIntArray viewIdsToIndex;

  static {
    includes = null;
    // Slot numbers must match the casts in the second constructor; for example, R.id.etId goes to
    // slot 2 and is cast to EditText there.
    viewIdsToIndex = new SparseIntArray();
    viewIdsToIndex.put(R.id.toolbar, 1);
    viewIdsToIndex.put(R.id.etId, 2);
    viewIdsToIndex.put(R.id.cbLength, 3);
    viewIdsToIndex.put(R.id.cbPattern, 4);
    viewIdsToIndex.put(R.id.btnMarkups, 5);
    viewIdsToIndex.put(R.id.btnSubmit, 6);
  }

  @NonNull
  public final LinearLayout mboundView0;

  public long dirtyFlags = -1;

  public ActivityAddIdBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 7 is the slot count: the root plus the six mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includes, viewIdsToIndex));
  }

  public ActivityAddIdBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0,
        (FrameLayout) bindings[1],
        (EditText) bindings[2],
        (CheckBox) bindings[3],
        (CheckBox) bindings[4],
        (MaterialButton) bindings[5],
        (MaterialButton) bindings[6]);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // A single bit is enough, because there are no variables to mark dirty one by one.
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
    // Any variable id is accepted and ignored, since this layout binds nothing.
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
