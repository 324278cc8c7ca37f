package ir.mimelin.android.ui.auth.password.reset.view;

/** Injects a {@link ResetPassFragment}; Hilt_ResetPassFragment casts the fragment component to this type. */
public interface ResetPassFragmentInjector {
  void injectResetPassFragment(ResetPassFragment fragment);
}
