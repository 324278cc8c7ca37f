/*
 * Gives the shortcuts screen its Hilt dependencies. The constructor only registers a listener, and
 * the real work waits until the context exists. At that point inject casts the activity component
 * to this screen's injector interface and passes itself in. componentManager, guarded by
 * componentManagerLock, is built lazily and reused for every later generatedComponent call.
 */
package ir.mimelin.android.ui.profile.tabs.others.shortcuts.view;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import shortcuts.ShortcutsActivity_GeneratedInjector;

import ir.mimelin.android.ui.base.view.BaseActivity;

public abstract class Hilt_ShortcutsActivity extends BaseActivity
        implements GeneratedComponentManager<Object> {

    /**
     * Volatile so a manager published by one thread is seen fully built by other threads that read
     * it without the lock.
     */
    public volatile ActivityComponentManager componentManager;

    public final Object componentManagerLock = new Object();

    public boolean injected = false;

    public Hilt_ShortcutsActivity() {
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
        // Guarded by injected so only the first call injects. The component returned by
        // generatedComponent must implement ShortcutsActivity_GeneratedInjector or the cast throws
        // ClassCastException.
        if (!injected) {
            injected = true;
            ((ShortcutsActivity_GeneratedInjector) generatedComponent())
                .injectShortcutsActivity(UnsafeCasts.<ShortcutsActivity>unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Passes the superclass factory as the fallback for view models not bound through Hilt.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
