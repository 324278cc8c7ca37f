/*
 * Supplies Hilt dependencies to the subcategories screen. Injection runs once, from a listener
 * added in the constructor, after the context is available. It casts the component from
 * generatedComponent to SubcategoriesActivity_GeneratedInjector and passes this instance. The
 * activity component manager is lazily created under componentManagerLock and reused for injection
 * and view-model creation.
 */
package ir.mimelin.android.ui.profile.tabs.user_ids.subcategories.view;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import subcategories.SubcategoriesActivity_GeneratedInjector;

import ir.mimelin.android.ui.base.view.BaseActivity;

public abstract class Hilt_SubcategoriesActivity extends BaseActivity
    implements GeneratedComponentManager<Object> {

  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  public Hilt_SubcategoriesActivity() {
    // Registering in the constructor puts the listener in place before onCreate fires the
    // context-available event.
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

  /**
   * The unlocked null check is the fast path once the manager exists; only the first callers
   * contend for the lock.
   */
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
    if (!injected) {
      injected = true;
      ((SubcategoriesActivity_GeneratedInjector) generatedComponent()).injectSubcategoriesActivity(UnsafeCasts.<SubcategoriesActivity>unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Keeps the superclass factory as the fallback while letting Hilt create the view models it
    // binds.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
