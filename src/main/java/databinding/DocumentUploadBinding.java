/*
 * Inflates R.layout.fragment_bime_bazaar_user_documents and keeps three of its views as final
 * fields, each set once in the constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ir.mimelin.android.R;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Views of the insurance document upload step: the image fields, the address and the submit button.
 */
public abstract class DocumentUploadBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView imageList;

  @NonNull
  public final TextInputEditText fieldAddress;

  @NonNull
  public final MaterialButton submitButton;

  /**
   * Receives views already found in the inflated layout; the first three arguments pass unchanged
   * to ViewDataBinding.
   */
  public DocumentUploadBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView imageList,
      TextInputEditText fieldAddress,
      MaterialButton submitButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageList = imageList;
    this.fieldAddress = fieldAddress;
    this.submitButton = submitButton;
  }

  @NonNull
  @Override
  public NestedScrollView getRoot() {
    // The cast holds only while the layout's root is a NestedScrollView; any other root makes it
    // throw ClassCastException.
    return (NestedScrollView) super.getRoot();
  }

  @NonNull
  public static DocumentUploadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Delegates to the four-argument inflate with the default component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DocumentUploadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, the inflated view is not added to root; root then only supplies
    // layout parameters.
    return ViewDataBinding.<DocumentUploadBinding>inflateInternal(inflater, R.layout.fragment_bime_bazaar_user_documents, root, attachToRoot, component);
  }
}
