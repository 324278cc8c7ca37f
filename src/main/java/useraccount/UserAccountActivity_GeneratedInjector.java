package useraccount;

import ir.mimelin.android.ui.profile.tabs.others.user_account.view.UserAccountActivity;

/** Injects a {@link UserAccountActivity}; its Hilt base casts the activity component to this type. */
public interface UserAccountActivity_GeneratedInjector {
  void injectUserAccountActivity(UserAccountActivity userAccountActivity);
}
