/*
 * Sets a VerificationStatusFragment's mPresenter field to the given AuthView<VerificationView> by
 * direct assignment, with no null check, replacing any earlier value.
 */
package app.profile.verificationstatus;

import app.authentication.AuthView;

import ir.mimelin.android.ui.profile.sections.identityVerification.verificationStatus.view.VerificationStatusFragment;

/** Sets injected members on a {@link VerificationStatusFragment}. */
public final class VerificationStatusFragmentInjections {
  public static void setFragmentInjector(VerificationStatusFragment fragment,
      AuthView<VerificationView> injector) {
    fragment.mPresenter = injector;
  }
}
