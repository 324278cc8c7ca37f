package ir.mimelin.android.ui.profile.tabs.others.identifier_code.view;

/** Injects a {@link IdentifierCodeActivity}; HiltIdentifierCodeBaseActivity casts the activity component to this type. */
public interface IdentifierCodeActivityInjector {
  void injectIdentifierCodeActivity(IdentifierCodeActivity activity);
}
