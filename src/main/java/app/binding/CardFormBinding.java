/*
 * Holds final references to the views of a form layout. These are source and destination text
 * views, an amount and a message text, CVV2, PIN and expiry-date inputs, an expiry-date frame, two
 * Material buttons and the root scroll view. A concrete subclass passes the views to the
 * constructor in positional order, and the constructor keeps them in final fields. inflate loads
 * the layout and casts the result, and getRoot narrows the root to the scroll view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import ir.mimelin.android.widget.CustomEditText;
import ir.mimelin.android.widget.DividerView;
import ir.mimelin.android.widget.ExpireDateEditText;

public abstract class CardFormBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnResend;
  @NonNull
  public final TextView tvDestinationOwner;
  @NonNull
  public final CustomEditText etCvv2;
  @NonNull
  public final FrameLayout btnExpireDate;
  @NonNull
  public final TextView tvMessage;
  @NonNull
  public final ExpireDateEditText etExpireDate;
  @NonNull
  public final CustomEditText etPin;
  @NonNull
  public final TextView tvAmount;
  @NonNull
  public final TextView tvSourceCardNumber;
  @NonNull
  public final ImageView ivSourceBankLogo;
  @NonNull
  public final TextView tvDestinationBank;
  @NonNull
  public final TextView tvSourceOwner;
  @NonNull
  public final TextView tvDestinationCardNumber;
  @NonNull
  public final NestedScrollView scrollView;
  @NonNull
  public final MaterialButton btnSubmit;
  @NonNull
  public final TextView tvSourceBank;

  /**
   * Argument position, not argument name, decides which field each view lands in. The second
   * button, cancelButton, becomes btnResend. cardNumberInput becomes etCvv2 and expiryInput
   * becomes etPin. The text views titleText through footerText fill tvSourceBank through tvAmount
   * in that order. Keep this order in step with the call site.
   */
  public CardFormBinding(Object bindingComponent, View root, int localFieldCount, MaterialButton submitButton, MaterialButton cancelButton, ConstraintLayout formLayout, CustomEditText cardNumberInput, CustomEditText expiryInput, ExpireDateEditText expireDateInput, FrameLayout container, ImageView iconView, NestedScrollView scrollView, TextView titleText, TextView hintText, TextView labelText, TextView errorText, TextView infoText, TextView noteText, TextView cardNoteText, TextView footerText, DividerView divider) {
    super(bindingComponent, root, localFieldCount);
    this.btnSubmit = submitButton;
    this.btnResend = cancelButton;
    this.etCvv2 = cardNumberInput;
    this.etPin = expiryInput;
    this.etExpireDate = expireDateInput;
    this.btnExpireDate = container;
    this.ivSourceBankLogo = iconView;
    this.scrollView = scrollView;
    this.tvSourceBank = titleText;
    this.tvSourceCardNumber = hintText;
    this.tvSourceOwner = labelText;
    this.tvMessage = errorText;
    this.tvDestinationBank = infoText;
    this.tvDestinationCardNumber = noteText;
    this.tvDestinationOwner = cardNoteText;
    this.tvAmount = footerText;
  }

  @NonNull
  @Override
  public NestedScrollView getRoot() {
    // The cast succeeds only when the inflated layout's root is a NestedScrollView; otherwise it
    // throws ClassCastException.
    return (NestedScrollView) super.getRoot();
  }
  
  @NonNull
  public static CardFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Fills in DataBindingUtil's default component. The four-argument overload hands the caller's
    // component and the layout id to inflateInternal.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }
  
  @Deprecated
  @NonNull
  public static CardFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return (CardFormBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_money_transfer_finalize, parent, attachToParent, component);
  }
}
