/*
 * Holds typed references to a screen of views: a button, an icon, title and subtitle texts, a
 * layout container, a recycler list and a swipe-to-refresh wrapper. The static inflate methods ask
 * the data binding library to inflate the layout and cast the result to this type. The views
 * themselves reach the fields only through the constructor of a concrete subclass.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;

public abstract class ContentScrollBinding extends ViewDataBinding {
    @NonNull
    public final MaterialButton button;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final LinearLayout layout;
    @NonNull
    public final RecyclerView recycler;
    @NonNull
    public final SwipeRefreshLayout refresh;
    @NonNull
    public final TextView subtitle;
    @NonNull
    public final TextView title;

    @NonNull
    public static ContentScrollBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Delegates with the library's default component, the usual entry point for callers that
        // have no custom component.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ContentScrollBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        // The cast requires the binding registered for this layout resource to be a subclass of
        // this type.
        return (ContentScrollBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_my_ids, parent, attachToParent, component);
    }

    /**
     * Parameter order is not field order: title comes third of the views and subtitle last, so
     * subclasses must pass them in these positions.
     */
    public ContentScrollBinding(Object bindingComponent, View root, int localFieldCount, MaterialButton button, LinearLayout linearLayout, TextView title, ImageView icon, LinearLayout layout, NestedScrollView nestedScrollView, RecyclerView recycler, SwipeRefreshLayout refresh, TextView subtitle) {
        // The superclass constructor runs first and records the root view and the number of
        // observed fields; the subclass shown passes 0 for that count.
        super(bindingComponent, root, localFieldCount);
        this.button = button;
        this.title = title;
        this.icon = icon;
        this.layout = layout;
        this.recycler = recycler;
        this.refresh = refresh;
        this.subtitle = subtitle;
    }
}
