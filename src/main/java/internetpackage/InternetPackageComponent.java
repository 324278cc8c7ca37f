package internetpackage;

import ir.mimelin.android.ui.evrato.phone.internet.packages.view.InternetPackageActivity;

/** Injects a {@link InternetPackageActivity}; its Hilt base casts the activity component to this type. */
public interface InternetPackageComponent {
  void inject(InternetPackageActivity internetPackageActivity);
}
