/*
 * Abstract binding for the fragment_reason_of_refund layout, exposing a MaterialButton and three
 * ListItemView rows as final fields. The static inflate methods inflate that layout through
 * ViewDataBinding.inflateInternal, which builds the concrete binding the data binding mapper
 * returns for it. That subclass supplies the views through the constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import ir.mimelin.android.widget.ListItemView;

public abstract class ListItemButtonsBinding extends ViewDataBinding {
    @NonNull
    public final MaterialButton button;
    @NonNull
    public final ListItemView firstItem;
    @NonNull
    public final ListItemView secondItem;
    @NonNull
    public final ListItemView thirdItem;

    /**
     * Called by subclasses after they have pulled the views out of the mapped bindings array;
     * localFieldCount goes straight to ViewDataBinding, and ListItemLayoutBinding passes 0.
     */
    public ListItemButtonsBinding(Object bindingComponent,
                                  View root,
                                  int localFieldCount,
                                  MaterialButton button,
                                  ListItemView firstItem,
                                  ListItemView secondItem,
                                  ListItemView thirdItem,
                                  TextView textView,
                                  View view,
                                  View view2) {
        super(bindingComponent, root, localFieldCount);
        this.button = button;

        this.firstItem = firstItem;
        this.secondItem = secondItem;
        this.thirdItem = thirdItem;
    }

    @NonNull
    public static ListItemButtonsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Uses whatever default component DataBindingUtil holds and otherwise behaves like
        // inflateWithComponent.
        return inflateWithComponent(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ListItemButtonsBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        // The cast fails with ClassCastException if the binding created for this layout is not a
        // ListItemButtonsBinding.
        return (ListItemButtonsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_reason_of_refund, parent, attachToParent, component);
    }
}
