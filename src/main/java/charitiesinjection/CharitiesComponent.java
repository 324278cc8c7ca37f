package charitiesinjection;

import ir.mimelin.android.ui.evrato.charities.view.CharitiesActivity;

/** Injects a {@link CharitiesActivity}; its Hilt base casts the activity component to this type. */
public interface CharitiesComponent {
  void inject(CharitiesActivity charitiesActivity);
}
