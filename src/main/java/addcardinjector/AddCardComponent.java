package addcardinjector;

import ir.mimelin.android.ui.evrato.cards.cards.add.view.AddCardActivity;

/** Injects a {@link AddCardActivity}; its Hilt base casts the activity component to this type. */
public interface AddCardComponent {
  void injectAddCardActivity(AddCardActivity addCardActivity);
}
