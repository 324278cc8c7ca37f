/*
 * Contract with one method that injects dependencies into an InviteesFragment.
 */
package ir.mimelin.android.ui.income.tabs.invitees.view;

public interface InviteesFragmentInjector {
    void injectInviteesFragment(InviteesFragment inviteesFragment);
}
