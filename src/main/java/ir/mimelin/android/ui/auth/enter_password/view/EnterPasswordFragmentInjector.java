package ir.mimelin.android.ui.auth.enter_password.view;

/** Injects a {@link EnterPasswordFragment}; Hilt_EnterPasswordFragment casts the fragment component to this type. */
public interface EnterPasswordFragmentInjector {
  void injectEnterPasswordFragment(EnterPasswordFragment fragment);
}
