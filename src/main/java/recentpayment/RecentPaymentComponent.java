package recentpayment;

import ir.mimelin.android.ui.evrato.myItems.recentPayment.view.RecentPaymentActivity;

/** Injects a {@link RecentPaymentActivity}; its Hilt base casts the activity component to this type. */
public interface RecentPaymentComponent {
  void inject(RecentPaymentActivity recentPaymentActivity);
}
