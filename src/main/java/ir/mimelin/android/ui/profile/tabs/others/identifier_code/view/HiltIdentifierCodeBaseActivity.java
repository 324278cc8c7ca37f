/*
 * Once the activity has a context, the listener added in the constructor calls inject(). inject()
 * takes the component from a manager created on first use, casts it to
 * IdentifierCodeActivityInjector and passes this activity. generatedComponent() and the view model
 * factory go through the same manager, so the activity instance works with a single component.
 */
package ir.mimelin.android.ui.profile.tabs.others.identifier_code.view;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import ir.mimelin.android.ui.base.view.BaseActivity;

/**
 * Hilt base of IdentifierCodeActivity: builds the activity component and injects the activity once, when its
 * context becomes available.
 */
public abstract class HiltIdentifierCodeBaseActivity extends BaseActivity implements GeneratedComponentManager<Object> {
  /**
   * Volatile, so the null check made outside the lock sees either null or a manager that is fully
   * constructed.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  public HiltIdentifierCodeBaseActivity() {
    super();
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

  public final ActivityComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new ActivityComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  public void inject() {
    if (!injected) {
      // Marked before the injector call, so a second call does nothing, even if the first
      // injection threw.
      injected = true;
      ((IdentifierCodeActivityInjector) generatedComponent()).injectIdentifierCodeActivity(UnsafeCasts.<IdentifierCodeActivity>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The default factory is passed in as the delegate for view models the component does not
    // supply.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
