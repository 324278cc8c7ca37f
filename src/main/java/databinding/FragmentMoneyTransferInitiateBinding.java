/*
 * Inflates R.layout.fragment_money_transfer_initiate and keeps its scroll view, three input fields
 * and submit button as final fields. The constructor receives those views from the inflated
 * layout. With no getRoot override, getRoot returns the root as a plain View.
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
import com.google.android.material.button.MaterialButton;
import ir.mimelin.android.R;
import ir.mimelin.android.widget.CustomEditText;

/**
 * Views of the card-to-card start form: source card, destination card, amount and submit, in a
 * scroll view.
 */
public abstract class FragmentMoneyTransferInitiateBinding extends ViewDataBinding {
  /**
   * Kept as a field, apart from getRoot, so callers can scroll the form directly.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final CustomEditText edtSourceCard;

  @NonNull
  public final CustomEditText edtDestinationCard;

  @NonNull
  public final CustomEditText edtAmount;

  @NonNull
  public final MaterialButton btnSubmit;

  /**
   * Each field is assigned exactly once, here, after ViewDataBinding is set up.
   */
  public FragmentMoneyTransferInitiateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NestedScrollView scrollView,
      CustomEditText edtSourceCard,
      CustomEditText edtDestinationCard,
      CustomEditText edtAmount,
      MaterialButton btnSubmit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.scrollView = scrollView;
    this.edtSourceCard = edtSourceCard;
    this.edtDestinationCard = edtDestinationCard;
    this.edtAmount = edtAmount;
    this.btnSubmit = btnSubmit;
  }

  @NonNull
  public static FragmentMoneyTransferInitiateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Delegates with the default component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMoneyTransferInitiateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root; with false, root only supplies
    // layout parameters.
    return ViewDataBinding.<FragmentMoneyTransferInitiateBinding>inflateInternal(inflater, R.layout.fragment_money_transfer_initiate, root, attachToRoot, component);
  }
}
