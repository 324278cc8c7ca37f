package ir.mimelin.android.ui.evrato.bill.inquiry.utility.fragment;

/** Injects a {@link BillUtilityInquiryFragment}; Hilt_BillUtilityInquiryFragment casts the fragment component to this type. */
public interface BillUtilityInquiryFragmentInjector {
  void injectBillUtilityInquiryFragment(BillUtilityInquiryFragment fragment);
}
