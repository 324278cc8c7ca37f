package topup;

/** Injects a {@link TopupFragment}; Hilt_TopupFragment casts the fragment component to this type. */
public interface TopupFragmentInjector {
  void injectTopupFragment(TopupFragment fragment);
}
