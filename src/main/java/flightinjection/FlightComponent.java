package flightinjection;

import ir.mimelin.android.ui.evrato.flight.FlightActivity;

/** Injects a {@link FlightActivity}; its Hilt base casts the activity component to this type. */
public interface FlightComponent {
  void inject(FlightActivity flightActivity);
}
