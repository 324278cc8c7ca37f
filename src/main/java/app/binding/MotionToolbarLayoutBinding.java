/*
 * Concrete binding for a MotionLayout root holding a toolbar, a back image and two frames, with no
 * bound data. mapBindings collects five slots through viewIds. The array constructor passes them
 * to MotionToolbarBinding, tags the root and requests a first rebind, and dirtyFlags alone tracks
 * whether that rebind is pending.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ir.mimelin.android.widget.CustomToolbar;

public class MotionToolbarLayoutBinding extends MotionToolbarBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray viewIds = new SparseIntArray();
    public long dirtyFlags = -1L;

    public MotionToolbarLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: 0 for the MotionLayout root and 1 to 4 from the static viewIds table.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includedLayouts, viewIds));
    }

    public MotionToolbarLayoutBinding(DataBindingComponent bindingComponent, View root,
                                      Object[] bindings) {
        // Arguments follow the superclass's parameter order, so slots are taken 0, 3, 2, 1, 4:
        // ivBack from slot 3, mTabLayoutFrame from 2, mToolbar from 1 and mViewPagerFrame from 4.
        super(bindingComponent, root, 0,
                (MotionLayout) bindings[0],
                (ImageView) bindings[3],
                (FrameLayout) bindings[2],
                (CustomToolbar) bindings[1],
                (FrameLayout) bindings[4]);
        motionLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id and stores nothing.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    static {
        viewIds.put(R.id.mToolbar, 1);
        viewIds.put(R.id.mTabLayoutFrame, 2);
        viewIds.put(R.id.ivBack, 3);
        viewIds.put(R.id.mViewPagerFrame, 4);
    }
}
