/*
 * Injects the city list screen's dependencies through a Hilt activity component. The constructor
 * registers a listener. Once a context exists, that listener runs injectActivity, which obtains
 * the component from a lazily created ActivityComponentManager, casts it to CitiesListComponent
 * and injects the CitiesListActivity subclass. The manager is the one piece of shared state, and
 * the view-model factory also routes through Hilt.
 */
package ir.mimelin.android.ui.evrato.flight.cities.select_city;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import citiesinjection.CitiesListComponent;

import dagger.hilt.internal.UnsafeCasts;

import ir.mimelin.android.ui.base.view.BaseActivity;

public abstract class Hilt_CitiesListActivity extends BaseActivity implements dagger.hilt.internal.GeneratedComponentManager<Object> {
  /**
   * Volatile so that the outer null check in getComponentManager reads a fully published manager.
   */
  public volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  // Set once field injection has run.
  public boolean injected = false;

  public Hilt_CitiesListActivity() {
    super();
    // No context is attached yet, so injection is deferred to the listener.
    registerContextListener();
  }

  // Field injection runs once a context is available.
  private void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        injectActivity();
      }
    });
  }

  /** Lazily creates the component manager, guarded by {@link #componentManagerLock}. */
  public final dagger.hilt.android.internal.managers.ActivityComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        // The second test under the lock stops duplicate managers when two threads arrive at once.
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
    return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
  }

  /** Injects this activity's fields the first time it is called. */
  public void injectActivity() {
    if (!injected) {
      // Set before injecting, so a failed injection is not repeated on a later call.
      injected = true;
      CitiesListComponent citiesListComponent = (CitiesListComponent) generatedComponent();
      // A ClassCastException results if this object is not a CitiesListActivity.
      CitiesListActivity citiesListActivity = (CitiesListActivity) UnsafeCasts.unsafeCast(this);
      citiesListComponent.inject(citiesListActivity);
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's factory wraps the superclass factory and uses it for view models Hilt does not
    // provide.
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
