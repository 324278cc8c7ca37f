/*
 * Injects dependencies into a BaseActivity subclass that is meant to be an AddBillActivity. The
 * constructor hooks inject to the moment the activity's context becomes available. inject obtains
 * the component from an ActivityComponentManager that is created on first use under a lock. It
 * casts the component to AddBillComponent and hands this object to injectAddBillActivity. The
 * default view-model factory is replaced with one built by Hilt's DefaultViewModelFactories.
 */
package ir.mimelin.android.ui.evrato.bill.add_bill;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import addbillinjector.AddBillComponent;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import ir.mimelin.android.ui.base.view.BaseActivity;

public abstract class Hilt_AddBillActivity extends BaseActivity
        implements GeneratedComponentManager<Object> {
    /**
     * Null until first requested. Being volatile lets the unlocked read in getComponentManager see
     * a completely constructed manager.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    /**
     * Guards inject: the flag is flipped before the component call, so later calls return without
     * injecting again.
     */
    public boolean injected = false;

    public Hilt_AddBillActivity() {
        super();
        registerInjectListener();
    }

    /**
     * Unlike some sibling classes this is private, so subclasses cannot call it to add a second
     * listener.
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
            synchronized (componentManagerLock) {
                // The null check is repeated under componentManagerLock so that only the first
                // thread to enter builds the manager.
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
            AddBillComponent componentImpl =
                    ((AddBillComponent) generatedComponent());
            // The unchecked cast fails with ClassCastException unless the runtime object is an
            // AddBillActivity.
            componentImpl.injectAddBillActivity((AddBillActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's activity factory receives the superclass's default factory as its delegate.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
