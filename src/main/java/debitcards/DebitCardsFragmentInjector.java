package debitcards;

/** Injects a {@link DebitCardsFragment}; Hilt_DebitCardsFragment casts the fragment component to this type. */
public interface DebitCardsFragmentInjector {
  void injectDebitCardsFragment(DebitCardsFragment fragment);
}
