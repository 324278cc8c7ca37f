package ir.mimelin.android.ui.transactions.view;

/** Injects a {@link TransactionsFragment}; Hilt_TransactionsFragment casts the fragment component to this type. */
public interface TransactionsFragmentInjector {
  void injectTransactionsFragment(TransactionsFragment fragment);
}
