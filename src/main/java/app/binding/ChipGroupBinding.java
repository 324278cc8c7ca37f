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

/**
 * Base for a row of six chips above a list, with a text view for the empty case.
 */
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
    public static ChipGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup viewGroup, boolean z) {
        // z is passed as the attach-to-parent flag, with the default binding component.
        return inflate(inflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ChipGroupBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z, @Nullable Object obj) {
        return (ChipGroupBinding) ViewDataBinding.inflateInternal(layoutInflater, 2131558527, viewGroup, z, obj);
    }

    /**
     * The first Chip argument becomes chipOne and the sixth chipSix. A subclass must pass them in
     * that order, or the fields point at the wrong chips.
     */
    public ChipGroupBinding(Object obj, View view, int i, ChipGroup chipGroup, Chip chip, Chip chip2, Chip chip3, Chip chip4, Chip chip5, Chip chip6, HorizontalScrollView horizontalScrollView, LinearLayoutCompat linearLayoutCompat, RecyclerView recyclerView, TextView textView) {
        super(obj, view, i);
        this.chipOne = chip;
        this.chipTwo = chip2;
        this.chipThree = chip3;
        this.chipFour = chip4;
        this.chipFive = chip5;
        this.chipSix = chip6;
        this.llEmptyState = linearLayoutCompat;
        this.recycler = recyclerView;
        this.tvDesc = textView;
    }
}
