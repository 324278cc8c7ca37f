/*
 * Abstract binding for a layout that hosts a fragment, with typed access to its LinearLayout and
 * static inflate helpers. inflate builds R.layout.activity_car_services through ViewDataBinding
 * and returns a subclass such as FragmentHostImplBinding. That subclass's constructor fills
 * hostLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

/**
 * Base data-binding class for a fragment host layout that only exposes a
 * {@link LinearLayout} container.
 */
public abstract class FragmentHostBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout hostLayout;

    /**
     * Positional: FragmentHostImplBinding passes bindings[2] as host and bindings[1] as
     * hostLayout.
     */
    public FragmentHostBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  FragmentContainerView host,
                                  LinearLayout hostLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.hostLayout = hostLayout;
    }

    /**
     * Uses the default component, which is null unless DataBindingUtil.setDefaultComponent was
     * called.
     */
    @NonNull
    public static FragmentHostBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup root,
                                              boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentHostBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup root,
                                              boolean attachToRoot,
                                              @Nullable Object bindingComponent) {
        // The cast succeeds only if data binding maps activity_car_services to a
        // FragmentHostBinding subclass.
        return (FragmentHostBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.activity_car_services, root, attachToRoot, bindingComponent);
    }
}
