package app.evrato.billutility;

import ir.mimelin.android.ui.evrato.bill.inquiry.utility.BillUtilityActivity;

/** Injects dependencies into a {@link BillUtilityActivity}. */
public interface BillUtilityActivityInjector {
  /**
   * Called on the activity's component to fill the activity's injected members.
   */
  void injectBillUtilityActivity(BillUtilityActivity activity);
}
