package numbers;

import ir.mimelin.android.ui.profile.tabs.others.numbers.view.NumbersActivity;

/** Injects a {@link NumbersActivity}; its Hilt base casts the activity component to this type. */
public interface NumbersActivity_GeneratedInjector {
  void injectNumbersActivity(NumbersActivity numbersActivity);
}
