package addbillinjector;

import ir.mimelin.android.ui.evrato.bill.add_bill.AddBillActivity;

/** Injects a {@link AddBillActivity}; its Hilt base casts the activity component to this type. */
public interface AddBillComponent {
  void injectAddBillActivity(AddBillActivity addBillActivity);
}
