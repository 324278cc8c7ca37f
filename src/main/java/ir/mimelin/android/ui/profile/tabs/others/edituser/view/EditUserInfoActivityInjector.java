package ir.mimelin.android.ui.profile.tabs.others.edituser.view;

/** Injects a {@link EditUserInfoActivity}; HiltEditUserInfoBaseActivity casts the activity component to this type. */
public interface EditUserInfoActivityInjector {
  void injectEditUserInfoActivity(EditUserInfoActivity activity);
}
