package ir.mimelin.android.ui.evrato.flight.refund.pay_way;

/** Injects a {@link PayWayFragment}; Hilt_PayWayFragment casts the fragment component to this type. */
public interface PayWayFragmentInjector {
  void injectPayWayFragment(PayWayFragment fragment);
}
