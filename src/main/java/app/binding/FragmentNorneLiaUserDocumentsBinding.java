/*
 * Binds a documents screen: a RecyclerView of images, an address field and a submit button inside
 * a NestedScrollView root. mapBindings fills four slots by id, the three named views go to the
 * base class constructor in slot order, and the root stays here. Since nothing is bound, the dirty
 * flag only records whether executeBindings has run since the last invalidateAll.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import databinding.DocumentUploadBinding;

import ir.mimelin.android.R;

/**
 * Binds the fragment_bime_bazaar_user_documents layout. It declares no variables.
 */
public class FragmentNorneLiaUserDocumentsBinding extends DocumentUploadBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts includes;

  @Nullable
  public static final SparseIntArray viewIdsToIndex;

  static {
    includes = null;
    viewIdsToIndex = new SparseIntArray();
    viewIdsToIndex.put(R.id.imageList, 1);
    viewIdsToIndex.put(R.id.fieldAddress, 2);
    viewIdsToIndex.put(R.id.submitButton, 3);
  }

  @NonNull
  public final NestedScrollView mboundView0;

  public long dirtyFlags = -1;

  public FragmentNorneLiaUserDocumentsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Four slots: the root in slot 0 and the three ids mapped above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewIdsToIndex));
  }

  public FragmentNorneLiaUserDocumentsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 1 must hold the RecyclerView, slot 2 the text field and slot 3 the button; another view
    // type in a slot throws ClassCastException.
    super(bindingComponent, root, 0,
        (RecyclerView) bindings[1],
        (TextInputEditText) bindings[2],
        (MaterialButton) bindings[3]);
    this.mboundView0 = (NestedScrollView) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Marks the binding dirty and asks for a rebind, so hasPendingBindings reports true until
    // executeBindings runs.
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
