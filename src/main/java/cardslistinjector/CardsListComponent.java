package cardslistinjector;

import ir.mimelin.android.ui.evrato.cards.CardsListActivity;

/** Injects a {@link CardsListActivity}; its Hilt base casts the activity component to this type. */
public interface CardsListComponent {
  void injectCardsListActivity(CardsListActivity cardsListActivity);
}
