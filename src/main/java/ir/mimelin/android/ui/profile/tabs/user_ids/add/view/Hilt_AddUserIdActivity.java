/*
 * Provides Hilt injection for the add-user-id screen. A context-available listener registered in
 * the constructor calls inject. inject asks the lazily built ActivityComponentManager for the
 * activity component and injects this activity through AddUserIdActivity_GeneratedInjector. The
 * manager, its lock and the injected flag are the state shared across these calls.
 */
package ir.mimelin.android.ui.profile.tabs.user_ids.add.view;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import adduserid.AddUserIdActivity_GeneratedInjector;

import ir.mimelin.android.ui.base.view.BaseActivity;

public abstract class Hilt_AddUserIdActivity extends BaseActivity
    implements GeneratedComponentManager<Object> {

  public volatile ActivityComponentManager componentManager;

  /**
   * A final, dedicated monitor for building componentManager, so the lock never changes identity
   * between threads.
   */
  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  public Hilt_AddUserIdActivity() {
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

  public final ActivityComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  public void inject() {
    // A false flag means no injection has happened yet; flipping it first stops any repeat call
    // from injecting twice.
    if (!injected) {
      injected = true;
      ((AddUserIdActivity_GeneratedInjector) generatedComponent()).injectAddUserIdActivity(UnsafeCasts.<AddUserIdActivity>unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // DefaultViewModelFactories combines Hilt's view-model bindings with the superclass default
    // factory.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
