/*
 * Hilt uses this base for AppFirebaseMessagingService: onCreate fetches the service component and
 * injects the service's fields before FirebaseMessagingService starts. The component manager is
 * made lazily, double-checked under componentLock, and the injected flag limits injection to one
 * pass per instance.
 */
package ir.mimelin.android.service;

import androidx.annotation.CallSuper;

import com.google.firebase.messaging.FirebaseMessagingService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/** Hilt base of AppFirebaseMessagingService: injects the service before its onCreate runs. */
public abstract class Hilt_AppFirebaseMessagingService extends FirebaseMessagingService implements
    GeneratedComponentManager<Object> {
  public volatile ServiceComponentManager componentManager;

  public final Object componentLock = new Object();

  public boolean injected = false;

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  public final ServiceComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        // Checked again inside the lock, so two racing threads cannot each make a manager.
        if (componentManager == null) {
          componentManager = new ServiceComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  public void inject() {
    if (!injected) {
      // Set before the call, so a reentrant inject() returns at once.
      injected = true;
      ((AppFirebaseMessagingServiceInjector) generatedComponent())
          .injectAppFirebaseMessagingService(UnsafeCasts.<AppFirebaseMessagingService>unsafeCast(this));
    }
  }

  @CallSuper
  @Override
  public void onCreate() {
    inject();
    super.onCreate();
  }
}
