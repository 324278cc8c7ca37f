package app.ui;

/** Injects a {@link CharityListFragment}; Hilt_CharityListFragment casts the fragment component to this type. */
public interface CharityListFragmentInjector {
  void injectCharityListFragment(CharityListFragment fragment);
}
