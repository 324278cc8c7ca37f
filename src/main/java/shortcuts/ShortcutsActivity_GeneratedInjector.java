package shortcuts;

import ir.mimelin.android.ui.profile.tabs.others.shortcuts.view.ShortcutsActivity;

/** Injects a {@link ShortcutsActivity}; its Hilt base casts the activity component to this type. */
public interface ShortcutsActivity_GeneratedInjector {
  void injectShortcutsActivity(ShortcutsActivity shortcutsActivity);
}
