package moneytransfer;

import ir.mimelin.android.ui.evrato.moneytransfer.view.MoneyTransferActivity;

/** Injects a {@link MoneyTransferActivity}; its Hilt base casts the activity component to this type. */
public interface MoneyTransferComponent {
  void inject(MoneyTransferActivity moneyTransferActivity);
}
