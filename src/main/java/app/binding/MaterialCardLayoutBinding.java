/*
 * Concrete binding for a three-view layout of a FrameLayout root, a card and a frame, with no
 * bound data. mapBindings fills slots 1 and 2 from viewIds and slot 0 with the root. The
 * constructor then passes the card and frame to MaterialCardBinding, tags the root and requests
 * the first rebind. dirtyFlags only tracks whether a rebind is pending.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

public class MaterialCardLayoutBinding extends MaterialCardBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray viewIds = new SparseIntArray();
    /**
     * Holds -1 before construction, 1 after invalidateAll and 0 after executeBindings;
     * hasPendingBindings tests only for nonzero.
     */
    public long dirtyFlags = -1L;
    @NonNull
    public final FrameLayout frame2;

    public MaterialCardLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, viewIds));
    }

    public MaterialCardLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (MaterialCardView) bindings[1], (FrameLayout) bindings[2]);
        // frame2 is the root and is separate from the superclass field myRecurrentListFrame, which is slot 2.
        this.frame2 = (FrameLayout) bindings[0];
        this.frame2.setTag(null);
        // Stores this binding on the root view; invalidateAll then asks for a rebind, which here
        // only resets dirtyFlags.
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
            return dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any variable id without storing it.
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
        viewIds.put(R.id.card, 1);
        viewIds.put(R.id.myRecurrentListFrame, 2);
    }
}
