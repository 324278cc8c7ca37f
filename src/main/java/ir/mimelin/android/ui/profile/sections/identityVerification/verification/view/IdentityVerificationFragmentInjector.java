package ir.mimelin.android.ui.profile.sections.identityVerification.verification.view;

/** Injects a {@link IdentityVerificationFragment}; Hilt_IdentityVerificationFragment casts the fragment component to this type. */
public interface IdentityVerificationFragmentInjector {
  void injectIdentityVerificationFragment(IdentityVerificationFragment fragment);
}
