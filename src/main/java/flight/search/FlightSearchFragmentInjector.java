package flight.search;

/** Injects a {@link FlightSearchFragment}; Hilt_FlightSearchFragment casts the fragment component to this type. */
public interface FlightSearchFragmentInjector {
  void injectFlightSearchFragment(FlightSearchFragment fragment);
}
