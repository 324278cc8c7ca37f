/*
 * Binds a screen whose root is a swipe-to-refresh layout and fills the fields of
 * ContentScrollBinding from eight child views found by id. The first constructor maps ids into a
 * nine-slot array with the root in slot 0, and the second casts each slot into the superclass
 * parameter order. With no bound variables, the binding methods only set and clear a pending flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;

public class ScrollBinding extends ContentScrollBinding {
    @Nullable
    public static final IncludedLayouts INCLUDES = null;
    /**
     * Maps ids to slots 1 to 8; the root refresh layout occupies slot 0.
     */
    @Nullable
    public static final SparseIntArray VIEW_IDS;
    /**
     * Pending-pass flag, always read and written inside synchronized (this).
     */
    public long mDirtyFlags;

    public ScrollBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: the root plus the eight ids in VIEW_IDS.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, INCLUDES, VIEW_IDS));
    }

    public ScrollBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the superclass parameter order: the button is slot 8, the title is slot 7,
        // the recycler is slot 5, and the subtitle is slot 4 last; refresh is slot 0, the root
        // itself.
        super(bindingComponent, root, 0, (MaterialButton) bindings[8], (LinearLayout) bindings[3], (TextView) bindings[7], (ImageView) bindings[2], (LinearLayout) bindings[6], (NestedScrollView) bindings[1], (RecyclerView) bindings[5], (SwipeRefreshLayout) bindings[0], (TextView) bindings[4]);
        this.mDirtyFlags = -1;
        // The root is the refresh view, so clearing its tag here takes the place of a separate
        // root field.
        this.refresh.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Marks a pass as pending; the -1 set in the constructor is replaced here.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist, so any id is accepted and ignored.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so this never asks for a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Only resets the flag; no view is written.
            this.mDirtyFlags = 0;
        }
    }

    static {
        // Filled statically so the id-to-slot map exists before mapBindings runs.
        SparseIntArray sparseIntArray = new SparseIntArray();
        VIEW_IDS = sparseIntArray;
        sparseIntArray.put(R.id.nestedScrollView, 1);
        VIEW_IDS.put(R.id.icon, 2);
        VIEW_IDS.put(R.id.linearLayout, 3);
        VIEW_IDS.put(R.id.subtitle, 4);
        VIEW_IDS.put(R.id.rvIds, 5);
        VIEW_IDS.put(R.id.layout, 6);
        VIEW_IDS.put(R.id.title, 7);
        VIEW_IDS.put(R.id.btnAddId, 8);
    }
}
