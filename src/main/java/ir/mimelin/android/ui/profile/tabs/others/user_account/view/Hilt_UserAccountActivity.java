/*
 * Connects the user-account screen to Hilt. Construction calls registerContextListener, which
 * defers inject until ComponentActivity reports an available context. inject then resolves the
 * activity component through getComponentManager and injects this instance once. The same lazily
 * created manager also backs generatedComponent and the view-model factory.
 */
package ir.mimelin.android.ui.profile.tabs.others.user_account.view;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import useraccount.UserAccountActivity_GeneratedInjector;

import ir.mimelin.android.ui.base.view.BaseActivity;

  public abstract class Hilt_UserAccountActivity extends BaseActivity
          implements GeneratedComponentManager<Object> {

      public volatile ActivityComponentManager componentManager;

      public final Object componentManagerLock = new Object();

      public boolean injected = false;

      public Hilt_UserAccountActivity() {
          registerContextListener();
      }

      /**
       * Public and final here, so callers can reach it but subclasses cannot replace it. Each call
       * adds another listener, and the injected flag keeps extra callbacks from injecting again.
       */
      public final void registerContextListener() {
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
                  // Only the thread that finds the field still null under componentManagerLock
                  // creates the manager; later calls return the stored one.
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
          if (!injected) {
              injected = true;
              ((UserAccountActivity_GeneratedInjector) generatedComponent())
                  .injectUserAccountActivity(UnsafeCasts.<UserAccountActivity>unsafeCast(this));
          }
      }

      @Override
      public final Object generatedComponent() {
          // Every call goes through getComponentManager, so whichever caller comes first triggers
          // creation of the manager.
          return getComponentManager().generatedComponent();
      }

      @Override
      public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
          return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
      }
  }
