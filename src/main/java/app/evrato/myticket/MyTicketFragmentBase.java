/*
 * Gives a fragment its Hilt wiring: a FragmentComponentManager built on first use, a
 * ContextWrapper bound to that manager, and a single injection of members into MyTicketFragment.
 * Each onAttach overload calls super first, then builds the wrapper from the host context, then
 * injects. getContext, the layout inflater and the default view model factory all go through the
 * same manager or wrapper.
 */
package app.evrato.myticket;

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

import ir.mimelin.android.ui.evrato.flight.myTickets.MyTicketFragment;

public abstract class MyTicketFragmentBase extends BaseFragment implements GeneratedComponentManager<Object> {
  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  /**
   * volatile so that a thread passing the unlocked null check also sees a fully built manager.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentLock = new Object();

  /** Lazily creates the component manager using double-checked locking. */
  public final FragmentComponentManager componentManager() {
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
    // The flag is set before the injector call, so when both onAttach overloads run for one attach
    // only the first one injects. The component must implement MyTicketFragmentInjector and this
    // object must be a MyTicketFragment, or a ClassCastException follows.
    if (!injected) {
      injected = true;
      ((MyTicketFragmentInjector) generatedComponent()).injectMyTicketFragment((MyTicketFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  public ContextWrapper contextWrapper;

  public boolean injected = false;

  private void initContextWrapperIfNeeded() {
    if (contextWrapper == null) {
      // Reads super.getContext(), so it only works once super.onAttach has run; later calls keep
      // the first wrapper.
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
    }
  }

  @Override
  @CallSuper
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedActivity = contextWrapper;
    // Throws IllegalStateException if an earlier wrapper belongs to another activity, as happens
    // when one instance is attached to a new host.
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
    // Null only while unattached with no wrapper yet; once a wrapper exists it is returned even
    // after the fragment loses its host.
    if (super.getContext() == null && contextWrapper == null) {
      return null;
    } else {
      initContextWrapperIfNeeded();
      return contextWrapper;
    }
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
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
