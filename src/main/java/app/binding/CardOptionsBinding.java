/*
 * Concrete binding for a layout with a scrolling root, a card, a radio group, a chip group, text
 * views, two plain views and a submit button; it extends FragmentDeliveryTimeBinding. It maps nine
 * view ids to array slots and casts each slot into the superclass constructor's parameter order.
 * It follows a dirty, rebind and clear cycle: it is dirty on creation and executeBindings clears
 * it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.media.R;

public class CardOptionsBinding extends databinding.FragmentDeliveryTimeBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    public static final SparseIntArray viewsWithIds;

    public long dirtyFlags = -1;

    static {
        includes = null;
        viewsWithIds = new SparseIntArray();
        // Ids map to slots 1 to 9; slot 0 is kept for the root.
        viewsWithIds.put(R.id.tvDeliveryTime, 1);
        viewsWithIds.put(R.id.cardDeliveryTime, 2);
        viewsWithIds.put(R.id.label, 3);
        viewsWithIds.put(R.id.line1, 4);
        viewsWithIds.put(R.id.rgDays, 5);
        viewsWithIds.put(R.id.dividerLine, 6);
        viewsWithIds.put(R.id.tvDays, 7);
        viewsWithIds.put(R.id.chipGroup, 8);
        viewsWithIds.put(R.id.btnSubmit, 9);
    }

    public CardOptionsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 slots: the root at 0 plus the nine ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, includes, viewsWithIds));
    }

    public CardOptionsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order follows the superclass constructor, not this table. btnSubmit's slot 9 goes
        // first, bindings[0] (the root) is passed as a NestedScrollView, and the three TextViews
        // come from slots 7, 1 and 3.
        super(bindingComponent, root, 0
                , (com.google.android.material.button.MaterialButton) bindings[9]
                , (com.google.android.material.card.MaterialCardView) bindings[2]
                , (com.google.android.material.chip.ChipGroup) bindings[8]
                , (android.view.View) bindings[4]
                , (android.view.View) bindings[6]
                , (android.widget.RadioGroup) bindings[5]
                , (androidx.core.widget.NestedScrollView) bindings[0]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[3]);
        // scrollRoot is a superclass field. Its tag is cleared before setRootTag stores this
        // binding on root.
        this.scrollRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 1 marks the single pending pass; executeBindings resets it.
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True until the first executeBindings, because the field starts at -1.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any variable id without keeping the value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so no change ever requests a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        // Clearing the pending flag is the whole bind pass.
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
}
