package ir.mimelin.android.ui.evrato.flight.refund.result_of_refund;

/** Injects a {@link ResultRefundFragment}; Hilt_ResultRefundFragment casts the fragment component to this type. */
public interface ResultRefundFragmentInjector {
  void injectResultRefundFragment(ResultRefundFragment fragment);
}
