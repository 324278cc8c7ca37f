package ir.mimelin.android.ui.profile.sections.identityVerification.verifyIdentityInfo.view;

/** Injects a {@link VerifyIdentityInfoFragment}; Hilt_VerifyIdentityInfoFragment casts the fragment component to this type. */
public interface VerifyIdentityInfoFragmentInjector {
  void injectVerifyIdentityInfoFragment(VerifyIdentityInfoFragment fragment);
}
