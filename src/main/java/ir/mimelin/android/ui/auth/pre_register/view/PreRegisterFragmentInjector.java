package ir.mimelin.android.ui.auth.pre_register.view;

/** Injects a {@link PreRegisterFragment}; Hilt_PreRegisterFragment casts the fragment component to this type. */
public interface PreRegisterFragmentInjector {
  void injectPreRegisterFragment(PreRegisterFragment fragment);
}
