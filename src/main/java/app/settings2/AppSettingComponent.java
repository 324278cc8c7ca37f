package app.settings2;

import ir.mimelin.android.ui.main.sections.profile.appSetting.AppSettingActivity;

/** Injects a {@link AppSettingActivity}; its Hilt base casts the activity component to this type. */
public interface AppSettingComponent {
  void injectAppSettingActivity(AppSettingActivity appSettingActivity);
}
