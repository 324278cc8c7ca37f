/*
 * Sets the presenter field of a SendInvitationFragment, the one member this class injects.
 */
package ir.mimelin.android.ui.income.tabs.invitees.view;

import income.presenter.EarningsPresenter;

/**
 * Field injection for {@link SendInvitationFragment}.
 */
public final class SendInvitationFragmentMembers {
    /**
     * Assigns the given presenter directly to the fragment's field, replacing whatever was there.
     */
    public static void injectPresenter(SendInvitationFragment fragment, EarningsPresenter<ContactIdsView> presenter) {
        fragment.mPresenter = presenter;
    }
}
