package ir.mimelin.android.ui.evrato.flight.result;

/** Injects a {@link FlightResultFragment}; Hilt_FlightResultFragment casts the fragment component to this type. */
public interface FlightResultFragmentInjector {
  void injectFlightResultFragment(FlightResultFragment fragment);
}
