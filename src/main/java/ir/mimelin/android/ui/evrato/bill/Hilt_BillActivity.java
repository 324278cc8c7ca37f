/*
 * Wires dependency injection into a BaseActivity subclass that is meant to be a BillActivity. The
 * constructor registers a listener, so inject runs once the activity's context becomes available.
 * inject takes the component from a lazily built ActivityComponentManager, casts it to
 * BillComponent and passes this object to injectBillActivity. The componentManager field is shared
 * by generatedComponent, inject and getComponentManager. View models come from a factory built by
 * Hilt's DefaultViewModelFactories.
 */
package ir.mimelin.android.ui.evrato.bill;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import billinjector.BillComponent;

import ir.mimelin.android.ui.base.view.BaseActivity;

public abstract class Hilt_BillActivity extends BaseActivity
        implements GeneratedComponentManager<Object> {
    /**
     * Stays null until getComponentManager first runs. It is volatile so that a thread which reads
     * it as non-null also sees the fully built manager.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    /**
     * Is set before injecting, so a repeated context callback or a direct call to inject leaves
     * the fields as they were.
     */
    public boolean injected = false;

    public Hilt_BillActivity() {
        super();
        // Adding the listener here puts it in place before the activity is created, so injection
        // follows as soon as a context exists.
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
            // The second null check inside the lock means two racing threads still create one
            // manager. The first check skips locking once it exists.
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
            BillComponent componentImpl =
                    ((BillComponent) generatedComponent());
            // The unchecked cast throws ClassCastException if this object is not a BillActivity.
            componentImpl.injectBillActivity((BillActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The superclass factory is passed in as the delegate that Hilt's activity factory wraps.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
