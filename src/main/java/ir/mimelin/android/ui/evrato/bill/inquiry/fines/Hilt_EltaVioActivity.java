/*
 * Hooks dependency injection into a tabbed activity built on BaseTabedActivity. A listener added
 * in the constructor calls inject when the activity's context becomes available. inject lazily
 * creates the ActivityComponentManager through double-checked locking and casts its component to
 * EltaVioInjector. It then calls injectEltaVio with this object. generatedComponent and inject
 * both go through the shared componentManager field. The default view-model factory is rebuilt by
 * Hilt's DefaultViewModelFactories.
 */
package ir.mimelin.android.ui.evrato.bill.inquiry.fines;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import app.eltavio.EltaVioInjector;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import ir.mimelin.android.ui.base.view.BaseTabedActivity;

/**
 * Extends BaseTabedActivity. The cast in inject holds only when this object is a
 * EltaVioActivity.
 */
public abstract class Hilt_EltaVioActivity extends BaseTabedActivity
        implements GeneratedComponentManager<Object> {
    /**
     * Null until getComponentManager first runs. The volatile modifier makes the unlocked null
     * check see a fully built manager.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    /**
     * Flipped to true before the injector call, so any later call to inject does nothing.
     */
    public boolean injected = false;

    public Hilt_EltaVioActivity() {
        super();
        // Registering in the constructor places the listener before creation starts, so injection
        // happens as soon as a context exists.
        registerInjectListener();
    }

    public final void registerInjectListener() {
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
                // Rechecking inside the lock keeps two racing threads from each creating a
                // manager.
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
            // A ClassCastException is thrown here if the component does not implement
            // EltaVioInjector.
            EltaVioInjector componentImpl =
                    ((EltaVioInjector) generatedComponent());
            componentImpl.injectEltaVio((EltaVioActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hands the superclass default factory to Hilt's activity factory as the delegate it
        // wraps.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
