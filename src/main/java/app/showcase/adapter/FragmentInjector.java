package app.showcase.adapter;

/**
 * The component from generatedComponent() is cast to this type, so it must implement it.
 */
public interface FragmentInjector {
    void inject(MainShowcaseFragment fragment);
}
