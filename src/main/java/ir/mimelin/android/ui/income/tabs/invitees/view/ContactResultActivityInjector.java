/*
 * Contract with one method that injects dependencies into a ContactResultActivity.
 */
package ir.mimelin.android.ui.income.tabs.invitees.view;

public interface ContactResultActivityInjector {
    void injectContactResultActivity(ContactResultActivity activity);
}
