/*
 * Abstract binding for a detail screen. It holds final references to a button, a checkbox, several
 * text views and a SpannableTextView, plus two bindable variables, an Invoice and a Transaction.
 * The concrete subclass implements setDetail and setTransaction to store the value, mark it dirty
 * and request a rebind. Its executeBindings then writes text from both objects into the views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import app.booking.Invoice;
import ir.mimelin.android.data.model.api.transaction.Transaction;
import ir.mimelin.android.widget.SpannableTextView;

public abstract class TransactionDetailBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton button;
  @NonNull
  public final CheckBox checkBox;
  @NonNull
  public final TextView codeText;
  @NonNull
  public final TextView companyText;
  @NonNull
  public final TextView dateText;
  @NonNull
  public final TextView descriptionText;
  @NonNull
  public final TextView priceText;
  @NonNull
  public final TextView referenceText;
  @NonNull
  public final SpannableTextView spannableText;
  @NonNull
  public final TextView statusText;
  @NonNull
  public final TextView titleText;
  
  /**
   * The concrete binding reads this field when it rebinds. Set it through setDetail, because a
   * direct field write marks nothing dirty and triggers no rebind.
   */
  @Bindable
  public Invoice detail;
  
  /**
   * Same rule as for detail: assign it through setTransaction so the change is picked up.
   */
  @Bindable
  public Transaction transaction;

  /**
   * Keeps eleven of the views it receives. The argument order must match the subclass call, which
   * casts each slot of its bindings array to the type at the same position.
   */
  public TransactionDetailBinding(Object bindingComponent, View root, int localFieldCount, MaterialButton button, CheckBox checkBox, MaterialCardView cardView, View divider1, View divider2, View divider3, View divider4, View divider5, View divider6, View divider7, View divider8, TextView label1, TextView label2, TextView priceText, TextView label3, TextView companyText, TextView dateText, TextView label4, TextView label5, TextView descriptionText, TextView label6, TextView statusText, TextView label7, TextView referenceText, TextView label8, TextView titleText, SpannableTextView spannableText, TextView codeText, TextView label9) {
    super(bindingComponent, root, localFieldCount);
    this.button = button;
    this.checkBox = checkBox;
    this.dateText = dateText;
    this.descriptionText = descriptionText;
    this.statusText = statusText;
    this.referenceText = referenceText;
    this.titleText = titleText;
    this.spannableText = spannableText;
    this.codeText = codeText;
    this.companyText = companyText;
    this.priceText = priceText;
  }
  
  @NonNull
  public static TransactionDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Fills in DataBindingUtil's default component. The four-argument overload hands the caller's
    // component and the layout id to inflateInternal.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }
  
  @Deprecated
  @NonNull
  public static TransactionDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return (TransactionDetailBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_bime_bazaar_finalize, parent, attachToParent, component);
  }
  
  /**
   * The implementation stores the value and schedules a rebind. A null detail is allowed and
   * clears the six text views fed from it.
   */
  public abstract void setDetail(@Nullable Invoice detail);
  
  /**
   * The implementation stores the value and schedules a rebind. A null transaction makes the
   * company name and code null before they reach bindText.
   */
  public abstract void setTransaction(@Nullable Transaction transaction);
}
