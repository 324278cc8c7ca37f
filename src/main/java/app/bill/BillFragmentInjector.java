package app.bill;

/** Injects a {@link BillFragment}; Hilt_BillFragment casts the fragment component to this type. */
public interface BillFragmentInjector {
  void injectBillFragment(BillFragment fragment);
}
