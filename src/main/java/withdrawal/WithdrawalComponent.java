package withdrawal;

import ir.mimelin.android.ui.wallet.withdrawal.view.WithdrawalActivity;

/** Injects a {@link WithdrawalActivity}; its Hilt base casts the activity component to this type. */
public interface WithdrawalComponent {
  void inject(WithdrawalActivity withdrawalActivity);
}
