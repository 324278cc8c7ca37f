/*
 * Hooks the numbers screen into Hilt dependency injection. Construction registers a
 * context-available callback, and that callback calls inject. inject obtains the activity
 * component through getComponentManager and hands this instance to the component's injector
 * method. The component manager is created once per activity and shared by injection and
 * view-model creation.
 */
package ir.mimelin.android.ui.profile.tabs.others.numbers.view;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import numbers.NumbersActivity_GeneratedInjector;

import ir.mimelin.android.ui.base.view.BaseActivity;

public abstract class Hilt_NumbersActivity extends BaseActivity
    implements GeneratedComponentManager<Object> {

  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  public Hilt_NumbersActivity() {
    registerContextListener();
  }

  private void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        // Runs when ComponentActivity signals during onCreate that its context is ready, so
        // injected fields are set before subclass code after super.onCreate reads them.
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

  /**
   * Non-final so a subclass can supply its own manager; getComponentManager calls it only while
   * componentManager is still null.
   */
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  public void inject() {
    if (!injected) {
      // Marking first makes inject idempotent; a second call returns without touching the
      // component.
      injected = true;
      ((NumbersActivity_GeneratedInjector) generatedComponent()).injectNumbersActivity(UnsafeCasts.<NumbersActivity>unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
