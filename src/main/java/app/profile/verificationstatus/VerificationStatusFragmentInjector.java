/*
 * Declares the one call that the fragment component must provide so that
 * VerificationStatusFragmentBase can inject a VerificationStatusFragment's members.
 */
package app.profile.verificationstatus;

import ir.mimelin.android.ui.profile.sections.identityVerification.verificationStatus.view.VerificationStatusFragment;

/** Injects dependencies into a {@link VerificationStatusFragment}. */
public interface VerificationStatusFragmentInjector {
  void injectVerificationStatusFragment(VerificationStatusFragment fragment);
}
