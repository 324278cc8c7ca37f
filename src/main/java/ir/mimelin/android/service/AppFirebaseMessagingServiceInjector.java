package ir.mimelin.android.service;

/**
 * Injects an {@link AppFirebaseMessagingService}; its Hilt base casts the service component to this
 * type.
 */
public interface AppFirebaseMessagingServiceInjector {
  void injectAppFirebaseMessagingService(AppFirebaseMessagingService service);
}
