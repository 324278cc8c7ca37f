/*
 * Binds a screen whose root is a linear layout and passes its toolbar, recycler and refresh views
 * to ToolbarListBinding. The first constructor maps three ids into a four-slot array, and the
 * second casts each slot into the superclass parameter order. There are no bound variables, so
 * binding passes only clear a pending flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ir.mimelin.android.widget.CustomToolbar;

public class ToolbarRecyclerBinding extends ToolbarListBinding {
    @Nullable
    public static final IncludedLayouts INCLUDES = null;
    /**
     * Maps the toolbar to slot 1, the refresh layout to slot 2 and the list to slot 3; slot 0 is
     * the root.
     */
    @Nullable
    public static final SparseIntArray VIEW_IDS;
    @NonNull
    public final LinearLayout mboundView0;
    /**
     * Pending-pass flag, guarded by synchronized (this).
     */
    public long mDirtyFlags;

    public ToolbarRecyclerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root plus the three mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, INCLUDES, VIEW_IDS));
    }

    public ToolbarRecyclerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The recycler from slot 3 is passed before the refresh layout from slot 2 to match the
        // superclass parameter order.
        super(bindingComponent, root, 0, (CustomToolbar) bindings[1], (RecyclerView) bindings[3], (SwipeRefreshLayout) bindings[2]);
        this.mDirtyFlags = -1;
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's tag once it is held in a field.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Marks a pass as pending so hasPendingBindings reports true.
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
        // Accepts any id and stores nothing, since no variables are declared.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // The pass only resets the flag.
            this.mDirtyFlags = 0;
        }
    }

    static {
        // Built statically so mapBindings finds the ids when the first instance is created.
        SparseIntArray sparseIntArray = new SparseIntArray();
        VIEW_IDS = sparseIntArray;
        sparseIntArray.put(R.id.toolbar, 1);
        VIEW_IDS.put(R.id.swipeRefreshLayout, 2);
        VIEW_IDS.put(R.id.rv, 3);
    }
}
