package provider;

/** Marks a class whose static getViewModelKey() names a Hilt view model for the view-model factory. */
public interface ViewModelKeyProvider {
}
