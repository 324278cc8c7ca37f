package ir.mimelin.android.ui.income.self.view;

/** Injects a {@link IncomeFragment}; Hilt_IncomeFragment casts the fragment component to this type. */
public interface IncomeFragmentInjector {
  void injectIncomeFragment(IncomeFragment fragment);
}
