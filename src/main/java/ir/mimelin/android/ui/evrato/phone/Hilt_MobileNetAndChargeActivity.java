/*
 * Injects MobileNetAndChargeActivity when a context becomes available. A context listener added in
 * the constructor triggers inject(), which uses a MobileNetAndChargeComponent from a lazily made
 * ActivityComponentManager. The view-model factory is wrapped so it resolves through the same
 * component.
 */
package ir.mimelin.android.ui.evrato.phone;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import ir.mimelin.android.ui.base.view.BaseActivity;

import mobilenetandcharge.MobileNetAndChargeComponent;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_MobileNetAndChargeActivity extends BaseActivity implements GeneratedComponentManager<Object> {
  public volatile ActivityComponentManager componentManager;

  public final Object componentLock = new Object();

  public boolean injected = false;

  public Hilt_MobileNetAndChargeActivity() {
    super();
    // Injection is delayed to the listener because the activity has no context during
    // construction.
    registerContextListener();
  }

  /**
   * This method is public, so further calls add more listeners, but the injected flag turns every
   * injection after the first into a no-op.
   */
  public final void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  public final ActivityComponentManager getComponentManager() {
    // Double-checked locking under componentLock ensures createComponentManager runs at most once
    // per instance, and the volatile field publishes the result to other threads.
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
      // The flag is marked before injecting, and the cast requires the runtime type to be
      // MobileNetAndChargeActivity.
      injected = true;
      ((MobileNetAndChargeComponent) generatedComponent()).inject((MobileNetAndChargeActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // View models the Hilt factory does not handle fall back to the superclass factory.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
