package adduserid;

import ir.mimelin.android.ui.profile.tabs.user_ids.add.view.AddUserIdActivity;

/** Injects a {@link AddUserIdActivity}; its Hilt base casts the activity component to this type. */
public interface AddUserIdActivity_GeneratedInjector {
  void injectAddUserIdActivity(AddUserIdActivity addUserIdActivity);
}
