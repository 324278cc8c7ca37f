package showcase.ui;

/** Injects a {@link ShowCaseFragment}; Hilt_ShowCaseFragment casts the fragment component to this type. */
public interface ShowCaseFragmentInjector {
  void injectShowCaseFragment(ShowCaseFragment fragment);
}
