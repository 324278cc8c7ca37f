/*
 * Injects dependencies into a BaseActivity subclass that is meant to be an AddShebaActivity. A
 * listener registered by the constructor fires inject once the activity's context is available.
 * inject reads the component from an ActivityComponentManager that is created on first use under
 * componentManagerLock. It casts the component to AddShebaComponent and calls
 * injectAddShebaActivity with this object. The default view-model factory is swapped for one from
 * Hilt's DefaultViewModelFactories.
 */
package ir.mimelin.android.ui.evrato.cards.myCards.add.view;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import ir.mimelin.android.ui.base.view.BaseActivity;

import addshebainjector.AddShebaComponent;

public abstract class Hilt_AddShebaActivity extends BaseActivity
        implements GeneratedComponentManager<Object> {
    /**
     * Stays null until getComponentManager creates it. Its volatile declaration makes the
     * lock-free read see a fully built manager.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    /**
     * Set before injecting, so any later inject call, from the listener or elsewhere, has no
     * effect.
     */
    public boolean injected = false;

    public Hilt_AddShebaActivity() {
        super();
        registerInjectListener();
    }

    /**
     * Private here, so subclasses cannot register an extra injection listener through it.
     */
    private void registerInjectListener() {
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
            // The second null check under the lock stops a racing thread from creating another
            // manager after the first one is stored.
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Creates a new component manager {@link ActivityComponentManager}.
     */
    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    public void inject() {
        if (!injected) {
            injected = true;
            // Throws ClassCastException if the component does not implement AddShebaComponent.
            AddShebaComponent componentImpl =
                    ((AddShebaComponent) generatedComponent());
            // The unchecked cast fails with ClassCastException unless this object is an
            // AddShebaActivity.
            componentImpl.injectAddShebaActivity((AddShebaActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's activity factory gets the superclass default factory as the delegate it wraps.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
