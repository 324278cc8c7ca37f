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

/**
 * Base for a scrollable screen with a title, subtitle, icon, button, list and pull-to-refresh.
 */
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
    public static ContentScrollBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup viewGroup, boolean z) {
        // z is passed as the attach-to-parent flag, with the default binding component.
        return inflate(inflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ContentScrollBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z, @Nullable Object obj) {
        return (ContentScrollBinding) ViewDataBinding.inflateInternal(layoutInflater, 2131558554, viewGroup, z, obj);
    }

    /**
     * Parameter order is not field order. textView becomes title and textView2 becomes subtitle,
     * so subclasses must pass them in these positions.
     */
    public ContentScrollBinding(Object obj, View view, int i, MaterialButton materialButton, LinearLayout linearLayout, TextView textView, ImageView imageView, LinearLayout linearLayout2, NestedScrollView nestedScrollView, RecyclerView recyclerView, SwipeRefreshLayout swipeRefreshLayout, TextView textView2) {
        super(obj, view, i);
        this.button = materialButton;
        this.title = textView;
        this.icon = imageView;
        this.layout = linearLayout2;
        this.recycler = recyclerView;
        this.refresh = swipeRefreshLayout;
        this.subtitle = textView2;
    }
}
