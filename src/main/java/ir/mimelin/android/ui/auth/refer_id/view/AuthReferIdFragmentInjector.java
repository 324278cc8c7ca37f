package ir.mimelin.android.ui.auth.refer_id.view;

/** Injects a {@link AuthReferIdFragment}; Hilt_AuthReferIdFragment casts the fragment component to this type. */
public interface AuthReferIdFragmentInjector {
  void injectAuthReferIdFragment(AuthReferIdFragment fragment);
}
