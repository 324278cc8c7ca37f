/*
 * Adds dependency injection to a BaseActivity subclass that is meant to be a BillPhoneActivity.
 * The constructor arranges for inject to run when the activity's context becomes available. inject
 * fetches the component from an ActivityComponentManager that is built once, on first use. It
 * casts that component to BillPhoneComponent and passes this object to injectBillPhoneActivity.
 * The default view-model factory is replaced by one from Hilt's DefaultViewModelFactories.
 */
package ir.mimelin.android.ui.evrato.bill.inquiry.phone;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import billphoneinjector.BillPhoneComponent;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import ir.mimelin.android.ui.base.view.BaseActivity;

public abstract class Hilt_BillPhoneActivity extends BaseActivity
        implements GeneratedComponentManager<Object> {
    /**
     * Created lazily by getComponentManager. It is volatile so the read outside the lock observes
     * a completely initialised manager.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    /**
     * Set first in inject, so a second context callback or explicit call injects nothing further.
     */
    public boolean injected = false;

    public Hilt_BillPhoneActivity() {
        super();
        // The listener is added during construction, so it already exists by the time a context is
        // attached.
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
            // Double-checked locking: the outer test skips the lock after creation, and the inner
            // test stops a second thread from replacing the manager.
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
            BillPhoneComponent componentImpl =
                    ((BillPhoneComponent) generatedComponent());
            // The unchecked cast throws ClassCastException if this object is not a
            // BillPhoneActivity.
            componentImpl.injectBillPhoneActivity((BillPhoneActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The superclass's default factory becomes the delegate inside Hilt's activity factory.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
