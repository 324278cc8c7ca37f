package topup.ui;

/** Injects a {@link TopUpFragment}; Hilt_TopUpFragment casts the fragment component to this type. */
public interface TopUpFragmentInjector {
  void injectTopUpFragment(TopUpFragment fragment);
}
