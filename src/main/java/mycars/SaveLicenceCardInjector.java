package mycars;

import ir.mimelin.android.ui.venesh.myCars.SaveLicenceCardFragment;

/**
 * SaveLicenceCardFragmentHilt casts the generatedComponent() component to this type before injecting.
 */
public interface SaveLicenceCardInjector {
    void inject(SaveLicenceCardFragment fragment);
}
