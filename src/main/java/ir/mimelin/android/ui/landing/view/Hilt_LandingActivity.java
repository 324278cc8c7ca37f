/*
 * Base class that connects LandingActivity to Hilt: the constructor registers a context-available
 * listener, and when it fires inject casts the lazily built activity component to LandingComponent
 * and hands it the activity. The injected flag keeps that to one injection per instance.
 */
package ir.mimelin.android.ui.landing.view;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import app.ui.loading.LandingComponent;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import ir.mimelin.android.ui.base.view.BaseActivity;

public abstract class Hilt_LandingActivity extends BaseActivity
    implements GeneratedComponentManager<Object> {
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  public Hilt_LandingActivity() {
    super();
    // Done in the constructor so the listener is present when onCreate makes the context
    // available, before subclass code after super.onCreate.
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
    // Double-checked locking: the volatile read avoids the lock once the manager exists, and the
    // inner null check keeps racing first calls from creating two.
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
    // Set before injecting, so a repeated listener callback leaves the fields as they are.
    if (!injected) {
      injected = true;
      ((LandingComponent) generatedComponent()).injectLandingActivity((LandingActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The superclass default factory is wrapped by Hilt's and returned as this activity's default.
    return DefaultViewModelFactories.getActivityFactory(
        this,
        super.getDefaultViewModelProviderFactory());
  }
}
