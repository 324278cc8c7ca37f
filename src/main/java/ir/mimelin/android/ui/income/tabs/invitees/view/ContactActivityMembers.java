/*
 * Sets the presenter field of a ContactActivity, the one member this class injects.
 */
package ir.mimelin.android.ui.income.tabs.invitees.view;

import income.presenter.InviteesPresenter;

/**
 * Field injection for {@link ContactActivity}.
 */
public final class ContactActivityMembers {
    /**
     * Writes the field directly, so the presenter must already be built by the caller.
     */
    public static void injectPresenter(ContactActivity activity, InviteesPresenter<InviteesView> presenter) {
        activity.mPresenter = presenter;
    }
}
