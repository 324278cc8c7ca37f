package ir.mimelin.android.ui.profile.tabs.others.crisp;

/** Injects a {@link CrispActivity}; HiltCrispBaseActivity casts the activity component to this type. */
public interface CrispActivityInjector {
  void injectCrispActivity(CrispActivity activity);
}
