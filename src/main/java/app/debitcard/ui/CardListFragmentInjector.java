package app.debitcard.ui;

/** Injects a {@link CardListFragment}; Hilt_CardListFragment casts the fragment component to this type. */
public interface CardListFragmentInjector {
  void injectCardListFragment(CardListFragment fragment);
}
