/*
 * Brings dependency injection to a tabbed activity based on BaseTabedActivity that is meant to be
 * a CardsListActivity. The constructor registers a listener, so inject runs once the activity's
 * context is available. inject builds or reuses a single ActivityComponentManager, casts its
 * component to CardsListComponent and passes this object to injectCardsListActivity. The default
 * view-model factory is replaced with one from Hilt's DefaultViewModelFactories.
 */
package ir.mimelin.android.ui.evrato.cards;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import ir.mimelin.android.ui.base.view.BaseTabedActivity;

import cardslistinjector.CardsListComponent;

public abstract class Hilt_CardsListActivity extends BaseTabedActivity
        implements GeneratedComponentManager<Object> {
    /**
     * Remains null until getComponentManager runs. The volatile modifier lets the unlocked read
     * see a fully constructed manager.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    /**
     * Is set before injection, so repeated calls to inject leave already injected fields
     * untouched.
     */
    public boolean injected = false;

    public Hilt_CardsListActivity() {
        super();
        // Added in the constructor, the listener exists before any context is attached, so
        // injection is not skipped.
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
            // Locks only while the manager is missing. The inner recheck keeps a racing thread
            // from building a second one.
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
            CardsListComponent componentImpl =
                    ((CardsListComponent) generatedComponent());
            // The unchecked cast throws ClassCastException unless this object is a
            // CardsListActivity.
            componentImpl.injectCardsListActivity((CardsListActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Passes the superclass default factory into Hilt's activity factory as the delegate.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
