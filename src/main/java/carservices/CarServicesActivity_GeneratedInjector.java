package carservices;

import ir.mimelin.android.ui.venesh.view.CarServicesActivity;

/** Injects a {@link CarServicesActivity}; its Hilt base casts the activity component to this type. */
public interface CarServicesActivity_GeneratedInjector {
  void injectCarServicesActivity(CarServicesActivity carServicesActivity);
}
