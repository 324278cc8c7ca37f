package ir.mimelin.android.ui.evrato.flight.refund.list_of_person;

/** Injects a {@link ListOfPersonFragment}; Hilt_ListOfPersonFragment casts the fragment component to this type. */
public interface ListOfPersonFragmentInjector {
  void injectListOfPersonFragment(ListOfPersonFragment fragment);
}
