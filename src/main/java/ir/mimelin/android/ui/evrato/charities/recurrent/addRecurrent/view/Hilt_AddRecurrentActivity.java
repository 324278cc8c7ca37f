/*
 * Injects the add-recurrent screen's dependencies through a Hilt activity component. The
 * constructor registers a listener. Once a context exists, that listener calls injectActivity,
 * which gets the component from a lazily created ActivityComponentManager, casts it to
 * AddRecurrentComponent and injects the AddRecurrentActivity subclass. The manager is the one
 * piece of shared state.
 */
package ir.mimelin.android.ui.evrato.charities.recurrent.addRecurrent.view;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import recurrentinjection.AddRecurrentComponent;

import dagger.hilt.internal.UnsafeCasts;

import ir.mimelin.android.ui.base.view.BaseActivity;

public abstract class Hilt_AddRecurrentActivity extends BaseActivity implements dagger.hilt.internal.GeneratedComponentManager<Object> {
  /**
   * Volatile so that a thread skipping the lock still sees a completely constructed manager.
   */
  public volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  // Set once field injection has run.
  public boolean injected = false;

  public Hilt_AddRecurrentActivity() {
    super();
    // Injection is deferred to the listener because the activity has no context during
    // construction.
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
        // Rechecked under the lock so that two threads racing past the outer test cannot create
        // two managers.
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Runs at most once per instance, through getComponentManager. It is not final, so a subclass
   * may supply another manager.
   */
  public dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
    return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
  }

  /** Injects this activity's fields the first time it is called. */
  public void injectActivity() {
    if (!injected) {
      // Marked before injecting, so if inject throws, later calls skip injection.
      injected = true;
      AddRecurrentComponent addRecurrentComponent = (AddRecurrentComponent) generatedComponent();
      AddRecurrentActivity addRecurrentActivity = (AddRecurrentActivity) UnsafeCasts.unsafeCast(this);
      addRecurrentComponent.inject(addRecurrentActivity);
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's factory receives the superclass factory for view models it does not provide itself.
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
