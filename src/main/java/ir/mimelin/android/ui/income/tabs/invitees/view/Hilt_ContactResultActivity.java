/*
 * Base class that ties ContactResultActivity into Hilt: its constructor adds a context-available
 * listener, and when that fires inject obtains the lazily created activity component and passes
 * the activity to ContactResultActivityInjector. The injected flag makes the injection happen at
 * most once per instance.
 */
package ir.mimelin.android.ui.income.tabs.invitees.view;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import ir.mimelin.android.ui.base.view.BaseActivity;

public abstract class Hilt_ContactResultActivity extends BaseActivity
        implements GeneratedComponentManager<Object> {
    public volatile ActivityComponentManager componentManager;

    public final Object componentManagerLock = new Object();

    public boolean injected = false;

    public Hilt_ContactResultActivity() {
        super();
        // Must run in the constructor so the listener is already registered when onCreate makes
        // the context available, injecting fields before subclass code that comes after
        // super.onCreate.
        registerContextListener();
    }

    public final void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    public final ActivityComponentManager getComponentManager() {
        // The volatile field is read without locking; only while it is null does the code lock and
        // check again, so concurrent first calls still share one manager.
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
            // Flag is set before the injector runs, so any later inject call returns without doing
            // anything.
            injected = true;
            ((ContactResultActivityInjector) generatedComponent())
                    .injectContactResultActivity((ContactResultActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hands Hilt the superclass default factory to wrap, and the wrapped factory becomes this
        // activity's default.
        return DefaultViewModelFactories.getActivityFactory(
                this,
                super.getDefaultViewModelProviderFactory());
    }
}
