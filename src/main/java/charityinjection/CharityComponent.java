package charityinjection;

import ir.mimelin.android.ui.evrato.charities.institutes.charity.view.CharityActivity;

/** Injects a {@link CharityActivity}; its Hilt base casts the activity component to this type. */
public interface CharityComponent {
  void inject(CharityActivity charityActivity);
}
