/*
 * Wires the add-number screen into Hilt. The constructor registers a listener that runs field
 * injection once the activity's context is available. Injection pulls the activity component from
 * a component manager that is built lazily, once per instance. getComponentManager,
 * generatedComponent and inject form one chain, and the view-model factory override routes view
 * models through the same component.
 */
package ir.mimelin.android.ui.profile.tabs.others.numbers.add.view;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import addnumber.AddNumberActivity_GeneratedInjector;

import ir.mimelin.android.ui.base.view.BaseActivity;

public abstract class Hilt_AddNumberActivity extends BaseActivity
        implements GeneratedComponentManager<Object> {

    public volatile ActivityComponentManager componentManager;

    public final Object componentManagerLock = new Object();

    /**
     * Set before the injector call so later context callbacks skip injection; it stays true even
     * if that call throws.
     */
    public boolean injected = false;

    public Hilt_AddNumberActivity() {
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
        // Double-checked locking: the volatile read avoids the lock once the manager is set, and
        // the second check under the lock keeps two threads from building two managers.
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
            injected = true;
            ((AddNumberActivity_GeneratedInjector) generatedComponent())
                .injectAddNumberActivity(UnsafeCasts.<AddNumberActivity>unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory so Hilt-provided view models come from this activity's
        // component.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
