package addnumber;

import ir.mimelin.android.ui.profile.tabs.others.numbers.add.view.AddNumberActivity;

/** Injects a {@link AddNumberActivity}; its Hilt base casts the activity component to this type. */
public interface AddNumberActivity_GeneratedInjector {
  void injectAddNumberActivity(AddNumberActivity addNumberActivity);
}
