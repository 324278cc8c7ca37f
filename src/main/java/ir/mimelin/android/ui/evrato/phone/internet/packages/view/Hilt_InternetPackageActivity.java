/*
 * Injects InternetPackageActivity after a context is attached. The constructor registers a
 * listener that runs inject(), and inject() gets an InternetPackageComponent from a lazily created
 * ActivityComponentManager. That manager also answers generatedComponent() and supports the
 * wrapped view-model factory.
 */
package ir.mimelin.android.ui.evrato.phone.internet.packages.view;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import ir.mimelin.android.ui.base.view.BaseActivity;

import internetpackage.InternetPackageComponent;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_InternetPackageActivity extends BaseActivity implements GeneratedComponentManager<Object> {
  public volatile ActivityComponentManager componentManager;

  public final Object componentLock = new Object();

  public boolean injected = false;

  public Hilt_InternetPackageActivity() {
    super();
    // Without a context the component cannot be reached, so this defers injection to the
    // context-available callback.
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
    // The volatile check avoids locking after the first creation, and the second check under
    // componentLock prevents duplicate managers when threads race.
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
      // The flag is raised first so injection happens once, and the unchecked cast requires this
      // to be an InternetPackageActivity.
      injected = true;
      ((InternetPackageComponent) generatedComponent()).inject((InternetPackageActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The superclass factory remains the delegate for any view model outside Hilt's handling.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
