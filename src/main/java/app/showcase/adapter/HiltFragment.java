/*
 * Gives a fragment base its Hilt wiring: on attach it wraps the host context with the fragment's
 * component, then injects the concrete MainShowcaseFragment once, through the component cast to
 * FragmentInjector. The component manager is built lazily under a lock and reached through
 * generatedComponent(). getContext and onGetLayoutInflater hand out wrapped contexts, so later
 * lookups see the same component. super.onAttach must run before the wrapping step, because the
 * wrapper is built from super.getContext().
 */
package app.showcase.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import app.fragment.BaseFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base for the fragment: wraps its context with the fragment component and injects the
 * fragment once it is attached.
 */
 public abstract class HiltFragment extends BaseFragment implements GeneratedComponentManager<Object> {
  /**
   * Kept after detach, so getContext still returns it and a later onAttach(Activity) can compare
   * its activity with the new one.
   */
  public ContextWrapper componentContext;

    /**
     * Volatile so the unlocked first read in getComponentManager sees a fully built manager.
     */
    public volatile FragmentComponentManager componentManager;

    public final Object componentLock = new Object();

    // Set once the fragment has been injected.
    public boolean injected = false;

    public final void initializeComponentContext() {
      if (componentContext == null) {
        componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      }
    }

    /**
     * Both onAttach overloads call this; the object from UnsafeCasts.unsafeCast(this) must be a
     * MainShowcaseFragment or the cast throws.
     */
    public void injectIfNecessary() {
      // The flag flips before inject runs, so a later attach never injects again, even when the
      // first inject call threw.
      if (!injected) {
        injected = true;
        ((FragmentInjector) generatedComponent()).inject((MainShowcaseFragment) UnsafeCasts.unsafeCast(this)
        );
      }
    }

    @Override
    public final Object generatedComponent() {
      return getComponentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
      // Returns null until the first attach, when neither the host nor an earlier wrapper gives a
      // context; after that the saved wrapper is returned.
      if (super.getContext() == null && componentContext == null) {
        return null;
      }
      initializeComponentContext();
      return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      // View models from the default factory come from Hilt's fragment factory, with the
      // superclass factory passed in as its delegate.
      return DefaultViewModelFactories.getFragmentFactory((this), super.getDefaultViewModelProviderFactory());
    }

    @Override
    @CallSuper
    public void onAttach(Context context) {
      super.onAttach(context);
      initializeComponentContext();
      injectIfNecessary();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
      return LayoutInflater.from(FragmentComponentManager.createContextWrapper(
          super.onGetLayoutInflater(savedInstanceState), this));
    }

    public final FragmentComponentManager getComponentManager() {
      // Double-checked: the outer test skips the lock once the manager exists, and the inner test
      // stops two threads that both saw null from each building one.
      if (componentManager == null) {
        synchronized (componentLock) {
          if (componentManager == null) {
            componentManager = createComponentManager();
          }
        }
      }
      return componentManager;
    }

    /** This allows subclasses to override createComponentManager */
    public FragmentComponentManager createComponentManager() {
      return new FragmentComponentManager(this);
    }

    // Refuses to reattach to an activity other than the one the context was wrapped for.
    @Override
    @CallSuper
    @MainThread
    public void onAttach(Activity activity) {
      super.onAttach(activity);
      ContextWrapper wrapper = componentContext;
      // A null wrapper means this is the first attach, and the check passes. Otherwise the
      // activity behind the wrapper must be the very same object as the new one, or the check
      // throws.
      Preconditions.checkState(
          wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
          "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      // Repeating this after onAttach(Context) is harmless, because both steps act only the first
      // time.
      initializeComponentContext();
      injectIfNecessary();
    }
}
