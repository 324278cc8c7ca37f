package ir.mimelin.android.ui.onboarding;

/** Injects a {@link OnBoardingActivity}; Hilt_OnBoardingActivity casts the activity component to this type. */
public interface OnBoardingActivityInjector {
  void injectOnBoardingActivity(OnBoardingActivity activity);
}
