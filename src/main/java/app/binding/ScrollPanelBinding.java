/*
 * Concrete binding for a layout with a message text view and two buttons under a ScrollView root;
 * it extends MainActivityBinding. It maps three ids to slots and passes the buttons and text view
 * to the base constructor. It keeps the root itself as scrollRoot. It then follows the dirty,
 * rebind and clear cycle: dirty on creation, cleared by executeBindings.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ScrollPanelBinding extends databinding.MainActivityBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    public static final SparseIntArray viewsWithIds;
    /**
     * Slot 0, the root view, cast to ScrollView.
     */
    @NonNull
    public final ScrollView scrollRoot;

    public long dirtyFlags = -1;

    static {
        includes = null;
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.tvMessage, 1);
        viewsWithIds.put(R.id.btnUpdate, 2);
        viewsWithIds.put(R.id.btnLater, 3);
    }

    public ScrollPanelBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots: the root plus three ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }

    public ScrollPanelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // btnLater (slot 3) is passed before btnUpdate (slot 2), then tvMessage (slot 1), in the
        // order the base constructor takes them.
        super(bindingComponent, root, 0
                , (com.google.android.material.button.MaterialButton) bindings[3]
                , (com.google.android.material.button.MaterialButton) bindings[2]
                , (android.widget.TextView) bindings[1]);
        this.scrollRoot = (android.widget.ScrollView) bindings[0];
        // Clears the root's tag so setRootTag can store this binding there.
        this.scrollRoot.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 1 means one pass is pending; executeBindings sets it back to 0.
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True until the first bind pass, since the field starts at -1.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variable id is reported as accepted; nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so no change requests a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        // The pass only clears the flag.
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
}
