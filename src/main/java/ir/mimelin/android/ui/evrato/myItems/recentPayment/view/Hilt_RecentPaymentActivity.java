/*
 * Injects RecentPaymentActivity once its context is available. The constructor adds a listener
 * that calls inject(), and inject() pulls a RecentPaymentComponent from an
 * ActivityComponentManager built on first use. generatedComponent() and the default view-model
 * factory both go through that manager.
 */
package ir.mimelin.android.ui.evrato.myItems.recentPayment.view;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import ir.mimelin.android.ui.base.view.BaseActivity;

import recentpayment.RecentPaymentComponent;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_RecentPaymentActivity extends BaseActivity implements GeneratedComponentManager<Object> {
  public volatile ActivityComponentManager componentManager;

  public final Object componentLock = new Object();

  public boolean injected = false;

  public Hilt_RecentPaymentActivity() {
    super();
    // No context exists during construction, so injection waits for the context-available
    // callback.
    registerContextListener();
  }

  private void registerContextListener() {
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
    // The unlocked volatile check is the fast path, and the recheck inside componentLock
    // guarantees a single manager per instance even when threads race.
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
      // Because the flag flips before injection, a second call injects nothing, and the cast
      // requires this object to be a RecentPaymentActivity.
      injected = true;
      ((RecentPaymentComponent) generatedComponent()).inject((RecentPaymentActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The superclass factory is kept as the delegate for view models the Hilt factory does not
    // cover.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
