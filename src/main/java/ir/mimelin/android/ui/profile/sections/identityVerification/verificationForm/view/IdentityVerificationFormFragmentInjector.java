package ir.mimelin.android.ui.profile.sections.identityVerification.verificationForm.view;

/** Injects a {@link IdentityVerificationFormFragment}; Hilt_IdentityVerificationFormFragment casts the fragment component to this type. */
public interface IdentityVerificationFormFragmentInjector {
  void injectIdentityVerificationFormFragment(IdentityVerificationFormFragment fragment);
}
