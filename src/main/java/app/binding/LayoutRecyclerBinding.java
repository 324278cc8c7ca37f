/*
 * Holds typed references to a layout with a container and a recycler list. The static inflate
 * methods inflate the layout through the data binding library and cast the result to this type. A
 * concrete subclass passes the two views to the constructor.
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
import androidx.recyclerview.widget.RecyclerView;

public abstract class LayoutRecyclerBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final RecyclerView recycler;

    @NonNull
    public static LayoutRecyclerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Uses the library's default component, so this is the overload for callers without one.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static LayoutRecyclerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        // The cast requires the binding registered for this layout resource to extend this class.
        return (LayoutRecyclerBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_car_accidents_result, parent, attachToParent, component);
    }

    /**
     * Both fields are final and set only here, so a subclass must pass the container first and the
     * recycler second.
     */
    public LayoutRecyclerBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout container, RecyclerView recycler) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.recycler = recycler;
    }
}
