package nornelia;

import ir.mimelin.android.ui.evrato.insurance.bime_bazaar.NorneLiaActivity;

/** Injects a {@link NorneLiaActivity}; its Hilt base casts the activity component to this type. */
public interface NorneLiaComponent {
  void inject(NorneLiaActivity activity);
}
