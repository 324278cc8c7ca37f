package ir.mimelin.android.ui.evrato.moneytransfer.moneyTransferInitiate.view;

/** Injects a {@link MoneyTransferInitiateFragment}; debitcard.DebitCardBaseFragment casts the fragment component to this type. */
public interface MoneyTransferInitiateFragmentInjector {
  void injectMoneyTransferInitiateFragment(MoneyTransferInitiateFragment fragment);
}
