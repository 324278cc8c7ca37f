package mobilenetandcharge;

import ir.mimelin.android.ui.evrato.phone.MobileNetAndChargeActivity;

/** Injects a {@link MobileNetAndChargeActivity}; its Hilt base casts the activity component to this type. */
public interface MobileNetAndChargeComponent {
  void inject(MobileNetAndChargeActivity mobileNetAndChargeActivity);
}
