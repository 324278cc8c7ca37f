package citiesinjection;

import ir.mimelin.android.ui.evrato.flight.cities.select_city.CitiesListActivity;

/** Injects a {@link CitiesListActivity}; its Hilt base casts the activity component to this type. */
public interface CitiesListComponent {
  void inject(CitiesListActivity citiesListActivity);
}
