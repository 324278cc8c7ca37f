package app.identityverification;

import ir.mimelin.android.ui.profile.sections.identityVerification.self.view.IdentityVerificationActivity;

import transfer.presenter.TransferPresenter;

public final class IdentityVerificationBinder {
    /**
     * Assigns the presenter field directly. The field must stay visible to this package.
     */
    public static void bindCallback(IdentityVerificationActivity instance, TransferPresenter<Object> callback) {
        instance.presenter = callback;
    }
}
