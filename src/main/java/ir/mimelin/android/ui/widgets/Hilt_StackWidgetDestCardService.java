/*
 * Injects StackWidgetDestCardService at creation: onCreate() calls inject(), which takes a
 * StackWidgetDestCardServiceComponent from a ServiceComponentManager created on first request.
 * generatedComponent() reads the same manager.
 */
package ir.mimelin.android.ui.widgets;

import android.widget.RemoteViewsService;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ServiceComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import widgets.StackWidgetDestCardServiceComponent;

public abstract class Hilt_StackWidgetDestCardService extends RemoteViewsService implements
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
    // The volatile check skips locking once set, and the recheck under componentLock keeps the
    // manager single per instance.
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
      // The flag guards against double injection, and the cast requires this to be a
      // StackWidgetDestCardService.
      injected = true;
      ((StackWidgetDestCardServiceComponent) generatedComponent()).inject((StackWidgetDestCardService) UnsafeCasts.unsafeCast(this));
    }
  }

  @CallSuper
  @Override
  public void onCreate() {
    // Injecting before super.onCreate() fills fields before base-class creation runs, and
    // @CallSuper keeps overriding subclasses on this path.
    inject();
    super.onCreate();
  }
}
