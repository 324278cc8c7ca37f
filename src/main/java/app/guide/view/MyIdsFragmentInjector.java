package app.guide.view;

/** Injects a {@link MyIdsFragment}; Hilt_MyIdsFragment casts the fragment component to this type. */
public interface MyIdsFragmentInjector {
  void injectMyIdsFragment(MyIdsFragment fragment);
}
