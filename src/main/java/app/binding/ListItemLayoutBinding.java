/*
 * Concrete binding for a constraint layout holding a title, three ListItemView rows, two plain
 * views and a button, none bound to data. mapBindings fills an eight-slot array from viewIds. The
 * array constructor passes the slots to ListItemButtonsBinding in that class's parameter order and
 * keeps the root itself as layout. Rebind state is a single dirtyFlags value, set by invalidateAll
 * and cleared by executeBindings.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import ir.mimelin.android.widget.ListItemView;

public class ListItemLayoutBinding extends ListItemButtonsBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray viewIds = new SparseIntArray();
    @NonNull
    public final ConstraintLayout layout;
    public long dirtyFlags = -1L;

    public ListItemLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includedLayouts, viewIds));
    }

    public ListItemLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from argument order: by viewIds, firstItem is slot 4, secondItem 6
        // and thirdItem 2, and btnSubmit in slot 7 becomes the button.
        super(bindingComponent, root, 0,
                (MaterialButton) bindings[7],
                (ListItemView) bindings[4],
                (ListItemView) bindings[6],
                (ListItemView) bindings[2],
                (TextView) bindings[1],
                (View) bindings[3],
                (View) bindings[5]);
        this.layout = (ConstraintLayout) bindings[0];
        // Clears the root's mapping tag; setRootTag then stores this binding on the root view so
        // it can be looked up from the view later.
        this.layout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    static {
        viewIds.put(R.id.tvReasonTitle, 1);
        viewIds.put(R.id.thirdItem, 2);
        viewIds.put(R.id.view, 3);
        viewIds.put(R.id.firstItem, 4);
        viewIds.put(R.id.view2, 5);
        viewIds.put(R.id.secondItem, 6);
        viewIds.put(R.id.btnSubmit, 7);
    }
}
