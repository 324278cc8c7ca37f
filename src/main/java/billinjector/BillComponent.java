package billinjector;

import ir.mimelin.android.ui.evrato.bill.BillActivity;

/** Injects a {@link BillActivity}; its Hilt base casts the activity component to this type. */
public interface BillComponent {
  void injectBillActivity(BillActivity billActivity);
}
