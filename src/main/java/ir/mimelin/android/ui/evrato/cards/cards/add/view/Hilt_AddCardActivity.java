/*
 * Sets up dependency injection for a BaseActivity subclass that is meant to be an AddCardActivity.
 * The constructor registers a listener that calls inject when the activity's context becomes
 * available. inject obtains the component via a lazily created ActivityComponentManager and casts
 * it to AddCardComponent. It then passes this object to injectAddCardActivity. View models are
 * created through a factory from Hilt's DefaultViewModelFactories.
 */
package ir.mimelin.android.ui.evrato.cards.cards.add.view;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import ir.mimelin.android.ui.base.view.BaseActivity;

import addcardinjector.AddCardComponent;

public abstract class Hilt_AddCardActivity extends BaseActivity
        implements GeneratedComponentManager<Object> {
    /**
     * Null until first requested. It is volatile so that the check outside the lock sees a
     * completely built manager.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    /**
     * The flag is raised before the component call, so a second inject call returns without doing
     * anything.
     */
    public boolean injected = false;

    public Hilt_AddCardActivity() {
        super();
        registerInjectListener();
    }

    /**
     * Kept private, so only this class's constructor adds the injection listener.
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
            // Double-checked locking ensures one manager per activity even if two threads ask at
            // once.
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
            AddCardComponent componentImpl =
                    ((AddCardComponent) generatedComponent());
            // The unchecked cast throws ClassCastException if this object is not an
            // AddCardActivity.
            componentImpl.injectAddCardActivity((AddCardActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's activity factory wraps the superclass's default factory, given here as its
        // delegate.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
