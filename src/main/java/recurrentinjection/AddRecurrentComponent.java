package recurrentinjection;

import ir.mimelin.android.ui.evrato.charities.recurrent.addRecurrent.view.AddRecurrentActivity;

/** Injects a {@link AddRecurrentActivity}; its Hilt base casts the activity component to this type. */
public interface AddRecurrentComponent {
  void inject(AddRecurrentActivity addRecurrentActivity);
}
