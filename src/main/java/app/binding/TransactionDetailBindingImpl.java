/*
 * Concrete binding that fills the detail screen from its two variables. The setters store the
 * value, set a dirty bit (0x1 for the transaction, 0x2 for the detail) and request a rebind, and
 * invalidateAll sets 0x4. executeBindings snapshots and clears the bits under the lock. It then
 * reads the company name and code through the transaction's insurance, and the price texts from
 * the invoice. Each group is written only when its own bit or 0x4 is set, so changing one variable
 * leaves the other's views alone.
 */
package app.binding;

import android.text.SpannableStringBuilder;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import app.booking.Insurance;
import app.booking.Invoice;
import app.credit.BindingAdaptersKt;
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.Company;
import ir.mimelin.android.data.model.api.transaction.Transaction;
import ir.mimelin.android.widget.SpannableTextView;

public class TransactionDetailBindingImpl extends TransactionDetailBinding {
  
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;
  
  @Nullable
  public static final SparseIntArray sViewsWithIds;
  
  /**
   * Starts with every bit set. The constructor's invalidateAll replaces it with 0x4, so the first
   * executeBindings fills every bound view.
   */
  public long mDirtyFlags = -1L;
  
  @NonNull
  public final ScrollView mboundView0;
  
  /**
   * Slot 8 is absent from the id table, so it is kept only here; executeBindings writes the
   * invoice's payable amount into it.
   */
  @NonNull
  public final TextView mboundView8;
  
  static {
    sIncludes = null;
    // Slots 9 to 30 belong to views found by id. Slots 0 to 8 hold the root and the eight text
    // views that executeBindings writes.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.label3, 9);
    sViewsWithIds.put(R.id.divider2, 10);
    sViewsWithIds.put(R.id.label2, 11);
    sViewsWithIds.put(R.id.priceText, 12);
    sViewsWithIds.put(R.id.divider1, 13);
    sViewsWithIds.put(R.id.divider8, 14);
    sViewsWithIds.put(R.id.label9, 15);
    sViewsWithIds.put(R.id.cardView, 16);
    sViewsWithIds.put(R.id.label6, 17);
    sViewsWithIds.put(R.id.divider5, 18);
    sViewsWithIds.put(R.id.label7, 19);
    sViewsWithIds.put(R.id.divider6, 20);
    sViewsWithIds.put(R.id.label8, 21);
    sViewsWithIds.put(R.id.divider7, 22);
    sViewsWithIds.put(R.id.tvDiscount, 23);
    sViewsWithIds.put(R.id.divider4, 24);
    sViewsWithIds.put(R.id.label4, 25);
    sViewsWithIds.put(R.id.divider3, 26);
    sViewsWithIds.put(R.id.label1, 27);
    sViewsWithIds.put(R.id.checkBox, 28);
    sViewsWithIds.put(R.id.tvTerms, 29);
    sViewsWithIds.put(R.id.btnSubmit, 30);
  }
  
  public TransactionDetailBindingImpl(@Nullable DataBindingComponent component, @NonNull View root) {
    // Thirty-one slots: the root, eight written text views and twenty-two id-mapped views.
    this(component, root, mapBindings(component, root, 31, sIncludes, sViewsWithIds));
  }
  
  public TransactionDetailBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
    // Each slot is cast to the type at the same position of the parent constructor. For example,
    // slot 1 becomes companyText, slot 2 becomes codeText and slot 29 (tvTerms) becomes
    // spannableText.
    super(component, root, 0, (MaterialButton)bindings[30], (CheckBox)bindings[28], (MaterialCardView)bindings[16], (View)bindings[13], (View)bindings[10], (View)bindings[26], (View)bindings[24], (View)bindings[18], (View)bindings[20], (View)bindings[22], (View)bindings[14], (TextView)bindings[27], (TextView)bindings[11], (TextView)bindings[12], (TextView)bindings[9], (TextView)bindings[1], (TextView)bindings[7], (TextView)bindings[25], (TextView)bindings[23], (TextView)bindings[6], (TextView)bindings[17], (TextView)bindings[3], (TextView)bindings[19], (TextView)bindings[4], (TextView)bindings[21], (TextView)bindings[5], (SpannableTextView)bindings[29], (TextView)bindings[2], (TextView)bindings[15]);
    this.mboundView0 = (ScrollView)bindings[0];
    // Resets the tags on the root and on every view executeBindings writes to, before setRootTag
    // attaches this binding to the root.
    this.mboundView0.setTag(null);
    this.mboundView8 = (TextView)bindings[8];
    this.mboundView8.setTag(null);
    this.companyText.setTag(null);
    this.dateText.setTag(null);
    this.descriptionText.setTag(null);
    this.statusText.setTag(null);
    this.referenceText.setTag(null);
    this.titleText.setTag(null);
    this.codeText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  
  @Override
  public void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      // The snapshot and reset happen together under the lock. A setter running during this pass
      // then sets fresh bits for the next pass instead of having them wiped.
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    }
    Transaction transaction = this.transaction;
    Invoice invoice = this.detail;
    SpannableStringBuilder summary = null;
    String code;
    // Mask 0x5 covers the transaction bit and the 0x4 full-invalidation bit. For example, after
    // only setDetail the flags are 0x2, 0x2 & 0x5 is 0, and company and code stay untouched.
    String companyName;
    // bit 0x1: transaction changed
    if ((dirtyFlags & 0x5L) != 0L) {
      // Walks from the transaction to its details, insurance and insurance details, stopping at
      // the first null. Any missing link yields a null code and a null company name.
      Transaction.Info transactionDetails = null;
      if (transaction != null)
        transactionDetails = transaction.getDetails();
      Insurance insurance = null;
      if (transactionDetails != null)
        insurance = transactionDetails.getInsurance();
      Insurance.InsuranceDetails insuranceDetails = null;
      if (insurance != null)
        insuranceDetails = insurance.getDetails();
      Integer integer = null;
      Company company = null;
      if (insuranceDetails != null) {
        integer = insuranceDetails.getCode();
        company = insuranceDetails.getCompany();
      }
      // An Integer code such as 42 becomes the text "42"; a missing code stays null.
      code = integer != null ? integer.toString() : null;
      companyName = company != null ? company.getName() : null;
    } else {
      companyName = null;
      code = null;
    }
    SpannableStringBuilder reference;
    SpannableStringBuilder title;
    SpannableStringBuilder status;
    SpannableStringBuilder date;
    SpannableStringBuilder description;
    // bit 0x2: detail changed
    if ((dirtyFlags & 0x6L) != 0L && invoice != null) {
      // Mask 0x6 covers the detail bit and 0x4. With a null invoice every text stays null, so the
      // views below are cleared rather than left holding old values.
      reference = invoice.getDiscount();
      summary = invoice.getPayableAmount();
      title = invoice.getTaxCost();
      status = invoice.getPrice();
      date = invoice.getTotalPrice();
      description = invoice.getDeliveryCost();
    } else {
      reference = null;
      title = null;
      status = null;
      date = null;
      description = null;
    }
    // Repeats the mask test without the null check, so a null invoice still clears the six views.
    if ((dirtyFlags & 0x6L) != 0L) {
      // The views are fed by position, not by name. mboundView8 shows the payable amount, dateText
      // the total price, descriptionText the delivery cost, statusText the price, referenceText
      // the discount and titleText the tax cost.
      this.mboundView8.setText(summary);
      this.dateText.setText(date);
      this.descriptionText.setText(description);
      this.statusText.setText(status);
      this.referenceText.setText(reference);
      this.titleText.setText(title);
    } 
    if ((dirtyFlags & 0x5L) != 0L) {
      // Company name and code go through the shared bindText adapter, receiving null when any link
      // of the chain was missing.
      BindingAdaptersKt.bindText(this.companyText, companyName);
      BindingAdaptersKt.bindText(this.codeText, code);
    } 
  }
  
  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (this.mDirtyFlags != 0L)
        return true; 
      return false;
    } 
  }
  
  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Sets only 0x4, which both masks in executeBindings (0x5 and 0x6) include, so one pass
      // refreshes every bound view.
      this.mDirtyFlags = 4L;
    } 
    requestRebind();
  }
  
  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
  
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean bool = true;
    // Ids 1 and 2 match the ids the two setters pass to notifyPropertyChanged; any other id
    // returns false.
    if (1 == variableId) {
      setTransaction((Transaction)variable);
    } else if (2 == variableId) {
      setDetail((Invoice)variable);
    } else {
      bool = false;
    } 
    return bool;
  }
  
  @Override
  public void setTransaction(@Nullable Transaction transaction) {
    this.transaction = transaction;
    synchronized (this) {
      // The OR keeps a pending detail bit. Setting both variables before a rebind refreshes both
      // groups in one pass, since 0x1 | 0x2 = 0x3.
      this.mDirtyFlags |= 0x1L;
    } 
    // Notifies listeners of property id 1, then schedules executeBindings to pick up the new
    // value.
    notifyPropertyChanged(1);
    super.requestRebind();
  }
  
  @Override
  public void setDetail(@Nullable Invoice detail) {
    this.detail = detail;
    synchronized (this) {
      // The OR keeps any pending transaction bit, as in setTransaction.
      this.mDirtyFlags |= 0x2L;
    } 
    // Notifies listeners of property id 2, then schedules executeBindings.
    notifyPropertyChanged(2);
    super.requestRebind();
  }
}
