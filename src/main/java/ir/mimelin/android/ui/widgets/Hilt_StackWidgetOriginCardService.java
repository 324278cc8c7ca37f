/*
 * Injects StackWidgetOriginCardService when it is created. onCreate() calls inject(), which reads
 * a StackWidgetOriginCardServiceComponent from a ServiceComponentManager built lazily, the same
 * one generatedComponent() uses.
 */
package ir.mimelin.android.ui.widgets;

import android.widget.RemoteViewsService;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ServiceComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import widgets.StackWidgetOriginCardServiceComponent;

public abstract class Hilt_StackWidgetOriginCardService extends RemoteViewsService implements
    GeneratedComponentManager<Object> {
  public volatile ServiceComponentManager componentManager;

  public final Object componentLock = new Object();

  public boolean injected = false;

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  public ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  public final ServiceComponentManager getComponentManager() {
    // Only the first caller enters componentLock, and the second null check prevents a duplicate
    // manager under a race.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public void inject() {
    if (!injected) {
      // Injection runs once because the flag is set first, and the cast holds only if this is a
      // StackWidgetOriginCardService.
      injected = true;
      ((StackWidgetOriginCardServiceComponent) generatedComponent()).inject((StackWidgetOriginCardService) UnsafeCasts.unsafeCast(this));
    }
  }

  @CallSuper
  @Override
  public void onCreate() {
    // inject() runs before super.onCreate(), so the fields are set first, and @CallSuper obliges
    // subclasses that override onCreate to keep this call.
    inject();
    super.onCreate();
  }
}
