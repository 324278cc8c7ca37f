/*
 * Concrete binding for a search screen with a ConstraintLayout root, a nested scroll view, an
 * icon, a RecyclerView, a CustomEditText and a search button; it extends SearchListBinding. The
 * two-argument constructor maps five ids plus the root into a six-slot array. The three-argument
 * constructor passes the five views to the base and keeps the root as rootLayout. It then stores
 * the binding on the root and requests the first bind pass.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class SearchFieldBinding extends SearchListBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    public static final SparseIntArray viewsWithIds;
    @NonNull
    public final ConstraintLayout rootLayout;

    public long dirtyFlags = -1;

    static {
        includes = null;
        viewsWithIds = new SparseIntArray();
        // scrollRoot here is a view id inside the layout, not the root; the root lands at slot 0.
        viewsWithIds.put(R.id.scrollRoot, 1);
        viewsWithIds.put(R.id.icon, 2);
        viewsWithIds.put(R.id.rv, 3);
        viewsWithIds.put(R.id.editText, 4);
        viewsWithIds.put(R.id.btnSearch, 5);
    }

    public SearchFieldBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 slots: the root plus five ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
    }

    public SearchFieldBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go out as 5, 4, 2, 1 and 3 to match SearchListBinding's order: button, edit text,
        // image, scroll view, list.
        super(bindingComponent, root, 0
                , (com.google.android.material.button.MaterialButton) bindings[5]
                , (ir.mimelin.android.widget.CustomEditText) bindings[4]
                , (android.widget.ImageView) bindings[2]
                , (androidx.core.widget.NestedScrollView) bindings[1]
                , (androidx.recyclerview.widget.RecyclerView) bindings[3]);
        // Slot 0, the root, cast to ConstraintLayout.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag so setRootTag can store this binding there.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 1 marks the pending pass; it is guarded by the same lock as the reads.
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Starts at -1, so this is true until executeBindings runs.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any variable id without storing it.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so changes never trigger a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        // Resets the flag; there is nothing else to bind.
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
}
