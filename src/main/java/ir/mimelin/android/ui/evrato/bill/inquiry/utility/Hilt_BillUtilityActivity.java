/*
 * Connects a BaseActivity subclass, meant to be a BillUtilityActivity, to dependency injection. A
 * constructor-registered listener calls inject once the activity's context is available. inject
 * asks generatedComponent for the component, which comes from an ActivityComponentManager made
 * lazily under componentManagerLock. It then casts the component to BillUtilityActivityInjector
 * and calls injectBillUtilityActivity with this object. View models are supplied through a factory
 * from Hilt's DefaultViewModelFactories.
 */
package ir.mimelin.android.ui.evrato.bill.inquiry.utility;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import app.evrato.billutility.BillUtilityActivityInjector;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import ir.mimelin.android.ui.base.view.BaseActivity;

public abstract class Hilt_BillUtilityActivity extends BaseActivity
        implements GeneratedComponentManager<Object> {
    /**
     * Null until first needed. Being volatile lets the unsynchronised read return a manager whose
     * construction is complete.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    /**
     * Marks injection as done before it runs, making later inject calls no-ops.
     */
    public boolean injected = false;

    public Hilt_BillUtilityActivity() {
        super();
        // Registering here, during construction, means the listener cannot miss the point where
        // the context becomes available.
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
            // With the second null test inside the lock, only the first thread through creates the
            // manager and the others reuse it.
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
            // A ClassCastException occurs if the component does not implement
            // BillUtilityActivityInjector.
            BillUtilityActivityInjector componentImpl =
                    ((BillUtilityActivityInjector) generatedComponent());
            // The unchecked cast also throws ClassCastException unless this object is a
            // BillUtilityActivity.
            componentImpl.injectBillUtilityActivity((BillUtilityActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's activity factory wraps the superclass's default factory as its delegate.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
