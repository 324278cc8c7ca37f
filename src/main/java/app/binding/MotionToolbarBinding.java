/*
 * Abstract binding for the view_tabed_activity layout, exposing its MotionLayout, back image,
 * toolbar and two frames as final fields. The static inflate methods create the concrete binding
 * through ViewDataBinding.inflateInternal, and subclasses hand the cast views to the constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ir.mimelin.android.widget.CustomToolbar;

public abstract class MotionToolbarBinding extends ViewDataBinding {
    @NonNull
    public final MotionLayout motionLayout;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final FrameLayout mTabLayoutFrame;
    @NonNull
    public final CustomToolbar mToolbar;
    @NonNull
    public final FrameLayout mViewPagerFrame;

    /**
     * Parameters map to fields by position: image becomes ivBack, frame becomes mTabLayoutFrame,
     * toolbar becomes mToolbar and footerFrame becomes mViewPagerFrame.
     */
    public MotionToolbarBinding(Object bindingComponent, View root, int localFieldCount, MotionLayout motionLayout, ImageView image, FrameLayout frame, CustomToolbar toolbar, FrameLayout footerFrame) {
        super(bindingComponent, root, localFieldCount);
        this.motionLayout = motionLayout;
        this.ivBack = image;
        this.mTabLayoutFrame = frame;
        this.mToolbar = toolbar;
        this.mViewPagerFrame = footerFrame;
    }

    @NonNull
    public static MotionToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Same as inflateWithComponent, using DataBindingUtil's default component.
        return inflateWithComponent(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MotionToolbarBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        // A ClassCastException results if the binding built for this layout is not a
        // MotionToolbarBinding.
        return (MotionToolbarBinding) ViewDataBinding.inflateInternal(inflater, R.layout.view_tabed_activity, parent, attachToParent, component);
    }
}
