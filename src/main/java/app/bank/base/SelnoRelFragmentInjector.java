package app.bank.base;

/** Injects a {@link SelnoRelFragment}; Hilt_SelnoRelFragment casts the fragment component to this type. */
public interface SelnoRelFragmentInjector {
  void injectSelnoRelFragment(SelnoRelFragment fragment);
}
