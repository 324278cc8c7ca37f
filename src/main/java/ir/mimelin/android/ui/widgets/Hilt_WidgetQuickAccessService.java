/*
 * Injects WidgetQuickAccessService during creation. onCreate() calls inject(), which obtains a
 * WidgetQuickAccessServiceComponent through a lazily made ServiceComponentManager that
 * generatedComponent() also reads.
 */
package ir.mimelin.android.ui.widgets;

import android.widget.RemoteViewsService;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ServiceComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import widgets.WidgetQuickAccessServiceComponent;

public abstract class Hilt_WidgetQuickAccessService extends RemoteViewsService implements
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
    // Double-checked locking on componentLock lets createComponentManager run at most once, and
    // the volatile field publishes the result.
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
      // Setting the flag first makes repeat calls no-ops, and the cast requires the object to be a
      // WidgetQuickAccessService.
      injected = true;
      ((WidgetQuickAccessServiceComponent) generatedComponent()).inject((WidgetQuickAccessService) UnsafeCasts.unsafeCast(this));
    }
  }

  @CallSuper
  @Override
  public void onCreate() {
    // Fields are injected before super.onCreate() runs, and @CallSuper makes overriding subclasses
    // keep this step.
    inject();
    super.onCreate();
  }
}
