/*
 * Contract with one method that injects dependencies into a ContactActivity.
 */
package ir.mimelin.android.ui.income.tabs.invitees.view;

public interface ContactActivityInjector {
    void injectContactActivity(ContactActivity activity);
}
