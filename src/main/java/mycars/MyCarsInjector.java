package mycars;

import ir.mimelin.android.ui.venesh.myCars.MyCarsFragment;

/**
 * MyCarsFragmentHilt casts the generatedComponent() component to this type before injecting.
 */
public interface MyCarsInjector {
    void inject(MyCarsFragment fragment);
}
