package mycars;

import ir.mimelin.android.ui.venesh.myCars.SaveLicenceCardFragment;

/**
 * SaveLicenceCardFragmentHilt casts the b0() component to this type before injecting.
 */
public interface SaveLicenceCardInjector {
    void inject(SaveLicenceCardFragment fragment);
}
