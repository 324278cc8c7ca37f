package ir.mimelin.android.ui.auth.self.view;

/** Injects a {@link AuthActivity}; Hilt_AuthActivity casts the activity component to this type. */
public interface AuthActivityInjector {
  void injectAuthActivity(AuthActivity activity);
}
