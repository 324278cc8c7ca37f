package mycars;

import ir.mimelin.android.ui.venesh.myCars.SaveVehicleCardFragment;

/**
 * SaveVehicleCardFragmentHilt casts the generatedComponent() component to this type before injecting.
 */
public interface SaveVehicleCardInjector {
    void inject(SaveVehicleCardFragment fragment);
}
