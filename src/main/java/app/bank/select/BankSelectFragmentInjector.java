package app.bank.select;

/** Injects a {@link BankSelectFragment}; Hilt_BankSelectFragment casts the fragment component to this type. */
public interface BankSelectFragmentInjector {
  void injectBankSelectFragment(BankSelectFragment fragment);
}
