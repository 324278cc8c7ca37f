/*
 * Concrete form binding. It walks the inflated tree into a six-slot array using the id table and
 * passes five slots to InputFormBinding. It keeps the root as rootLayout, stores itself on the
 * root and asks for the first bind pass. With no variables and no observed fields, the dirty flag
 * only records whether that pass is still pending.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding implementation for the text input form layout.
 */
public class TextInputFormBinding extends InputFormBinding {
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
        // Each id gets a slot from 1 up; slot 0 is left for the root.
        viewsWithIds.put(R.id.label, 1);
        viewsWithIds.put(R.id.inputLayout, 2);
        viewsWithIds.put(R.id.inputField, 3);
        // The view with this id becomes InputFormBinding.container.
        viewsWithIds.put(R.id.inputFrame, 4);
        // The view with this id becomes submitButton.
        viewsWithIds.put(R.id.btnSubmit, 5);
    }

    public TextInputFormBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 slots: the root plus five ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
    }

    public TextInputFormBinding(DataBindingComponent bindingComponent,
                                View root,
                                Object[] bindings) {
        // Passed as 5, 3, 2, 4, 1, following InputFormBinding's parameter order of button, edit
        // text, input layout, frame, label.
        super(bindingComponent, root, 0
                , (com.google.android.material.button.MaterialButton) bindings[5]
                , (com.google.android.material.textfield.TextInputEditText) bindings[3]
                , (com.google.android.material.textfield.TextInputLayout) bindings[2]
                , (android.widget.FrameLayout) bindings[4]
                , (android.widget.TextView) bindings[1]);
        // Slot 0, the root, cast to ConstraintLayout; any other root type throws
        // ClassCastException.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root after its tag was cleared, so
        // DataBindingUtil.getBinding(root) can return it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 1 marks one pending pass; the lock is shared with hasPendingBindings and
            // executeBindings.
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Nonzero, including the starting -1, reports a pending pass.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts every variable id and keeps nothing.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no change requests a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        // The bind pass only resets the flag to 0.
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
}
