package ir.mimelin.android.ui.evrato.moneytransfer.moneyTransferFinalize.view;

/** Injects a {@link MoneyTransferFinalizeFragment}; Hilt_MoneyTransferFinalizeFragment casts the fragment component to this type. */
public interface MoneyTransferFinalizeFragmentInjector {
  void injectMoneyTransferFinalizeFragment(MoneyTransferFinalizeFragment fragment);
}
