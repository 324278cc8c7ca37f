package yb;

import ir.mimelin.android.Base;

/** Injects a {@link Base}; its Hilt base casts the application component to this type. */
public interface ApplicationInjector {
  void inject(Base application);
}
