package passengersinjection;

import ir.mimelin.android.ui.evrato.flight.passengers.info.SelectInformationActivity;

/** Injects a {@link SelectInformationActivity}; its Hilt base casts the activity component to this type. */
public interface SelectInformationComponent {
  void inject(SelectInformationActivity selectInformationActivity);
}
