/*
 * Abstract binding for the fragment_charity_recurrent layout that exposes a MaterialCardView and a
 * FrameLayout as final fields; inflate and inflateWithComponent create the concrete binding
 * through ViewDataBinding.inflateInternal.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

public abstract class MaterialCardBinding extends ViewDataBinding {
    @NonNull
    public final MaterialCardView card;
    @NonNull
    public final FrameLayout myRecurrentListFrame;

    /**
     * Subclasses pass the card and frame already cast from the mapped bindings array;
     * MaterialCardLayoutBinding passes slots 1 and 2.
     */
    public MaterialCardBinding(Object bindingComponent, View root, int localFieldCount, MaterialCardView materialCard, FrameLayout frame) {
        super(bindingComponent, root, localFieldCount);
        this.card = materialCard;
        this.myRecurrentListFrame = frame;
    }

    @NonNull
    public static MaterialCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return inflateWithComponent(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MaterialCardBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        // Throws ClassCastException if the binding built for this layout is not a
        // MaterialCardBinding.
        return (MaterialCardBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_charity_recurrent, parent, attachToParent, component);
    }
}
