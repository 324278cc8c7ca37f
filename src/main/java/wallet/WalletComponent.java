package wallet;

import ir.mimelin.android.ui.wallet.wallet.view.WalletActivity;

/** Injects a {@link WalletActivity}; its Hilt base casts the activity component to this type. */
public interface WalletComponent {
  void inject(WalletActivity walletActivity);
}
