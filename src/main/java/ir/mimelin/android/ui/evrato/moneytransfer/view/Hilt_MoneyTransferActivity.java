/*
 * Injects MoneyTransferActivity as soon as it has a context. A listener added in the constructor
 * calls inject(), which casts the component from a lazily created ActivityComponentManager to
 * MoneyTransferComponent. View models are served by a Hilt factory built over the inherited one.
 */
package ir.mimelin.android.ui.evrato.moneytransfer.view;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import ir.mimelin.android.ui.base.view.BaseActivity;

import moneytransfer.MoneyTransferComponent;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_MoneyTransferActivity extends BaseActivity implements GeneratedComponentManager<Object> {
  public volatile ActivityComponentManager componentManager;

  public final Object componentLock = new Object();

  public boolean injected = false;

  public Hilt_MoneyTransferActivity() {
    super();
    // The listener postpones injection until a context exists, which it does not while the
    // constructor runs.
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
    // Only the first caller takes componentLock; the second null check stops racing threads from
    // building two managers, and volatile publishes the finished one.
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
      // Setting the flag before injecting makes later calls no-ops, and the cast holds only when
      // this instance is a MoneyTransferActivity.
      injected = true;
      ((MoneyTransferComponent) generatedComponent()).inject((MoneyTransferActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The inherited factory stays as the fallback for view models the Hilt factory does not
    // supply.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
