/*
 * Contract with one method that injects dependencies into an InviteActivity.
 */
package ir.mimelin.android.ui.income.tabs.invitees.view;

public interface InviteActivityInjector {
    void injectInviteActivity(InviteActivity activity);
}
