package billphoneinjector;

import ir.mimelin.android.ui.evrato.bill.inquiry.phone.BillPhoneActivity;

/** Injects a {@link BillPhoneActivity}; its Hilt base casts the activity component to this type. */
public interface BillPhoneComponent {
  void injectBillPhoneActivity(BillPhoneActivity billPhoneActivity);
}
