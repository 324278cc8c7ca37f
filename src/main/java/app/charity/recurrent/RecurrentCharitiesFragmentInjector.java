package app.charity.recurrent;

/** Injects a {@link RecurrentCharitiesFragment}; Hilt_RecurrentCharitiesFragment casts the fragment component to this type. */
public interface RecurrentCharitiesFragmentInjector {
  void injectRecurrentCharitiesFragment(RecurrentCharitiesFragment fragment);
}
