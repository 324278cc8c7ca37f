package addshebainjector;

import ir.mimelin.android.ui.evrato.cards.myCards.add.view.AddShebaActivity;

/** Injects a {@link AddShebaActivity}; its Hilt base casts the activity component to this type. */
public interface AddShebaComponent {
  void injectAddShebaActivity(AddShebaActivity addShebaActivity);
}
