package ir.mimelin.android.ui.evrato.flight.refund.reason;

/** Injects a {@link ReasonFragment}; Hilt_ReasonFragment casts the fragment component to this type. */
public interface ReasonFragmentInjector {
  void injectReasonFragment(ReasonFragment fragment);
}
