package ir.mimelin.android.ui.evrato.myItems.view;

/** Injects a {@link MyItemsFragment}; Hilt_MyItemsFragment casts the fragment component to this type. */
public interface MyItemsFragmentInjector {
  void injectMyItemsFragment(MyItemsFragment fragment);
}
