package ir.mimelin.android.ui.income.tabs.earn_income.userIncomeInfo;

/** Injects a {@link UserIncomeInfoActivity}; Hilt_UserIncomeInfoActivity casts the activity component to this type. */
public interface UserIncomeInfoActivityInjector {
  void injectUserIncomeInfoActivity(UserIncomeInfoActivity activity);
}
