package ir.mimelin.android.ui.main.view;

/** Injects a {@link MainActivity}; Hilt_MainActivity casts the activity component to this type. */
public interface MainActivityInjector {
  void injectMainActivity(MainActivity activity);
}
