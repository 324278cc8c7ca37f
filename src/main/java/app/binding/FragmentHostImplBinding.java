/*
 * Concrete fragment-host binding. The two-argument constructor maps the view tree into a
 * three-slot array. The three-argument constructor casts the slots into the base class and keeps
 * the root as hostLayout2. It then stores the binding on the root and requests the first, empty
 * bind pass. The dirty flag only records whether that pass is still pending.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

/**
 * Binding implementation for the fragment host layout.
 */
public class FragmentHostImplBinding extends FragmentHostBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    public static final SparseIntArray viewsWithIds;
    /**
     * The layout's root view, taken from slot 0 rather than found by id. The base field hostLayout
     * comes from R.id.hostLayout at slot 1.
     */
    @NonNull
    public final LinearLayout hostLayout2;

    public long dirtyFlags = -1;

    static {
        includes = null;
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.hostLayout, 1);
        viewsWithIds.put(R.id.host, 2);
    }

    public FragmentHostImplBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots: the root at 0, hostLayout at 1 and host at 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }

    public FragmentHostImplBinding(DataBindingComponent bindingComponent,
                                    View root,
                                    Object[] bindings) {
        // host comes first in the base signature, so slot 2 is passed before slot 1.
        super(bindingComponent, root, 0
                , (FragmentContainerView) bindings[2]
                , (LinearLayout) bindings[1]);
        this.hostLayout2 = (LinearLayout) bindings[0];
        // Clears the root's tag so setRootTag can store this binding there.
        this.hostLayout2.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Set to 1 under the lock that hasPendingBindings and executeBindings also take.
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Nonzero, including the initial -1, means a pass is still pending.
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
        // Nothing is observed, so no change causes a rebind.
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
