package app.listener;

/** Injects a {@link ElvaRexFragment}; Hilt_ElvaRexFragment casts the fragment component to this type. */
public interface ElvaRexFragmentInjector {
  void injectElvaRexFragment(ElvaRexFragment fragment);
}
