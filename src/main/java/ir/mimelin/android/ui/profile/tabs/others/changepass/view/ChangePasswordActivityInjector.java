package ir.mimelin.android.ui.profile.tabs.others.changepass.view;

/** Injects a {@link ChangePasswordActivity}; Hilt_ChangePasswordActivity casts the activity component to this type. */
public interface ChangePasswordActivityInjector {
  void injectChangePasswordActivity(ChangePasswordActivity activity);
}
