/*
 * Hilt base class for NavigateToBankPortalFragment that creates its component, wraps its context
 * and injects its fields once on attach. Both onAttach overloads create the wrapped
 * componentContext and then call inject. inject reaches the component through generatedComponent
 * and the lazily created componentManager, and the injected flag stops a second attach from
 * injecting again. getContext and onGetLayoutInflater hand out wrapped contexts, so inflated views
 * and context lookups can reach the component.
 */
package app.moneytransfer;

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

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

import ir.mimelin.android.ui.evrato.moneytransfer.navigateToBankPortal.NavigateToBankPortalFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class NavigateToBankPortalFragmentBase extends BaseFragment implements
        GeneratedComponentManager<Object> {
  public ContextWrapper componentContext;

  public volatile FragmentComponentManager componentManager;

  public final Object lock = new Object();

  public boolean injected = false;

  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @MainThread
  @CallSuper
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = componentContext;
    // Rejects a reattach to a different activity, because componentContext and the injected fields
    // were made for the first one.
    Preconditions.checkState(
            wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
            "onAttach called multiple times with different Context! "
                    + "Hilt Fragments should not be retained.");
    initContext();
    inject();
  }

  @CallSuper
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initContext();
    inject();
  }

  public final void initContext() {
    if (componentContext == null) {
      // Built only on the first call, so later attaches reuse the same wrapper.
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
    }
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public Context getContext() {
    // Returns null only before the first attach, when neither the host context nor a wrapper
    // exists. Once the wrapper is built it is always returned.
    if (super.getContext() == null && componentContext == null) {
      return null;
    }
    initContext();
    return componentContext;
  }

  public final FragmentComponentManager getComponentManager() {
    // Double-checked locking on the volatile field and lock, so only one FragmentComponentManager
    // is created even when several threads call this together.
    if (componentManager == null) {
      synchronized (lock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public void inject() {
    if (!injected) {
      injected = true;
      ((NavigateToBankPortalFragmentInjector) generatedComponent())
              .injectNavigateToBankPortal(
                      (NavigateToBankPortalFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
