/*
 * Declares the call through which an IdentityVerificationActivity receives its injected
 * dependencies.
 */
package app.identityverification;

import ir.mimelin.android.ui.profile.sections.identityVerification.self.view.IdentityVerificationActivity;

public interface IdentityVerificationInjector {
  void injectIdentityVerification(IdentityVerificationActivity activity);
}
