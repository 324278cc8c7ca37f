/*
 * Returns one fixed string: the fully qualified name of BillUtilityViewModel.
 */
package app.evrato.billutility;

public final class BillUtilityViewModelName {
  public static String getViewModelClassName() {
    return "ir.mimelin.android.ui.evrato.bill.inquiry.utility.BillUtilityViewModel";
  }
}
