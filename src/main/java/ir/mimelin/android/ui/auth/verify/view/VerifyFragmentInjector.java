package ir.mimelin.android.ui.auth.verify.view;

/** Injects a {@link VerifyFragment}; Hilt_VerifyFragment casts the fragment component to this type. */
public interface VerifyFragmentInjector {
  void injectVerifyFragment(VerifyFragment fragment);
}
