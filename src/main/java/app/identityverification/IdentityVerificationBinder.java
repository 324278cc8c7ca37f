/*
 * Static helper that writes the given TransferPresenter into the activity's mPresenter field, so
 * injection can fill it from outside the activity.
 */
package app.identityverification;

import ir.mimelin.android.ui.profile.sections.identityVerification.self.view.IdentityVerificationActivity;

import app.fragment.TransactionView;
import transfer.presenter.TransferPresenter;

public final class IdentityVerificationBinder {
    public static void bindCallback(IdentityVerificationActivity instance, TransferPresenter<TransactionView> callback) {
        instance.mPresenter = callback;
    }
}
