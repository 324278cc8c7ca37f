package selnorel;

/** Injects a {@link BillInquiryFragment}; Hilt_BillInquiryFragment casts the fragment component to this type. */
public interface BillInquiryFragmentInjector {
  void injectBillInquiryFragment(BillInquiryFragment fragment);
}
