/*
 * Holds typed references to the views of one layout: six chips, a recycler list, a description
 * text and an empty-state container. Callers get an instance only through the static inflate
 * methods, which pass the layout resource to the data binding library and cast what it returns.
 * Because the class is abstract, that result is a concrete subclass, which hands the views to the
 * constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

public abstract class ChipGroupBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayoutCompat llEmptyState;
    @NonNull
    public final Chip chipOne;
    @NonNull
    public final Chip chipTwo;
    @NonNull
    public final Chip chipThree;
    @NonNull
    public final Chip chipFour;
    @NonNull
    public final Chip chipFive;
    @NonNull
    public final Chip chipSix;
    @NonNull
    public final RecyclerView recycler;
    @NonNull
    public final TextView tvDesc;

    @NonNull
    public static ChipGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Uses the library's default binding component, so callers with no component of their own
        // can use this shorter overload.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ChipGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        // inflateInternal returns the binding the library has registered for this layout resource,
        // and the cast only succeeds if that binding extends this class.
        return (ChipGroupBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_car_body_offers, parent, attachToParent, component);
    }

    /**
     * The view fields are final, so they can only be set here; subclasses must pass each view in
     * this parameter position.
     */
    public ChipGroupBinding(Object bindingComponent, View root, int localFieldCount, ChipGroup chipGroup, Chip chipOne, Chip chipTwo, Chip chipThree, Chip chipFour, Chip chipFive, Chip chipSix, HorizontalScrollView horizontalScrollView, LinearLayoutCompat llEmptyState, RecyclerView recycler, TextView tvDesc) {
        super(bindingComponent, root, localFieldCount);
        this.chipOne = chipOne;
        this.chipTwo = chipTwo;
        this.chipThree = chipThree;
        this.chipFour = chipFour;
        this.chipFive = chipFive;
        this.chipSix = chipSix;
        this.llEmptyState = llEmptyState;
        this.recycler = recycler;
        this.tvDesc = tvDesc;
    }
}
