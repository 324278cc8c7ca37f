/*
 * Adds Hilt wiring to a fragment: a FragmentComponentManager created on first use, a
 * ContextWrapper tied to it, and one injection of members into VerificationStatusFragment. Attach
 * runs in a fixed order: super.onAttach, then the wrapper built from the host context, then
 * injection. getContext, onGetLayoutInflater and getDefaultViewModelProviderFactory all rely on
 * that same manager or wrapper.
 */
package app.profile.verificationstatus;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import app.fragment.BaseFragment;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import ir.mimelin.android.ui.profile.sections.identityVerification.verificationStatus.view.VerificationStatusFragment;

public abstract class VerificationStatusFragmentBase extends BaseFragment implements GeneratedComponentManager<Object> {
  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  /**
   * volatile makes a non-null value seen outside the lock point to a fully constructed manager.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentLock = new Object();

  /** Lazily creates the component manager using double-checked locking. */
  public final FragmentComponentManager componentManager() {
    // The second check inside the lock stops two threads that both saw null from each building a
    // manager.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /** Injects the fragment's dependencies once. */
  public void inject() {
    // Setting the flag before the call means a second onAttach overload in the same attach skips
    // injection. The component must implement VerificationStatusFragmentInjector and this object
    // must really be a VerificationStatusFragment, or the casts throw ClassCastException.
    if (!injected) {
      injected = true;
      ((VerificationStatusFragmentInjector) generatedComponent()).injectVerificationStatusFragment((VerificationStatusFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  public ContextWrapper contextWrapper;

  public boolean injected = false;

  private void initContextWrapperIfNeeded() {
    if (contextWrapper == null) {
      // Depends on super.getContext(), so it must follow super.onAttach; after the first call the
      // cached wrapper is kept.
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
    }
  }

  @Override
  @CallSuper
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedActivity = contextWrapper;
    // Fails with IllegalStateException when a wrapper from an earlier attach points at a different
    // activity.
    Preconditions.checkState(
        wrappedActivity == null || FragmentComponentManager.findActivity(wrappedActivity) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be"
            + " retained.");
    initContextWrapperIfNeeded();
    inject();
  }

  @CallSuper
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initContextWrapperIfNeeded();
    inject();
  }

  @Override
  public Context getContext() {
    // Returns null only before attach with no wrapper; after that the cached wrapper is returned
    // even once the host is gone.
    if (super.getContext() == null && contextWrapper == null) {
      return null;
    } else {
      initContextWrapperIfNeeded();
      return contextWrapper;
    }
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    // Wraps the inflater's own context on each call instead of reusing the cached contextWrapper.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }
}
