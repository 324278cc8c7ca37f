package app.ui.loading;

import ir.mimelin.android.ui.landing.view.LandingActivity;

/** Injects a {@link LandingActivity}; its Hilt base casts the activity component to this type. */
public interface LandingComponent {
  void injectLandingActivity(LandingActivity landingActivity);
}
