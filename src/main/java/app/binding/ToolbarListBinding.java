/*
 * Holds typed references to a screen with a toolbar, a recycler list and a swipe-to-refresh
 * layout. The static inflate methods take no parent, so the returned root is detached and the
 * caller must attach it. A concrete subclass supplies the three views through the constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ir.mimelin.android.widget.CustomToolbar;

public abstract class ToolbarListBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView recycler;
    @NonNull
    public final SwipeRefreshLayout refresh;
    @NonNull
    public final CustomToolbar toolbar;

    @NonNull
    public static ToolbarListBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the library's default component for callers without one.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ToolbarListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with a null parent and no attachment, so layout parameters of the root are not
        // resolved against any container.
        return (ToolbarListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_user_income_info, null, false, component);
    }

    /**
     * All three fields are final and set only here, in the order toolbar, recycler, refresh.
     */
    public ToolbarListBinding(Object bindingComponent, View root, int localFieldCount, CustomToolbar toolbar, RecyclerView recycler, SwipeRefreshLayout refresh) {
        super(bindingComponent, root, localFieldCount);
        this.toolbar = toolbar;
        this.recycler = recycler;
        this.refresh = refresh;
    }
}
