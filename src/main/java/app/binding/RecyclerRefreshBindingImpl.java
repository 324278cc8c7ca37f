/*
 * Wires the list screen's views to the base binding's fields: the root frame, the swipe-refresh
 * layout, two recycler views, a content layout and two text views. No data is bound. As in the
 * sibling bindings, invalidateAll sets a dirty bit and executeBindings clears it.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RecyclerRefreshBindingImpl extends RecyclerRefreshBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludedLayouts = null;

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.swipeRefreshLayout, 1);
        sViewsWithIds.put(com.pelvolor.mpg.core.R.id.primary_list, 2);
        sViewsWithIds.put(com.pelvolor.mpg.core.R.id.secondary_list, 3);
        sViewsWithIds.put(com.pelvolor.mpg.core.R.id.content_layout, 4);
        sViewsWithIds.put(com.pelvolor.mpg.core.R.id.top_account_text, 5);
        sViewsWithIds.put(com.pelvolor.mpg.core.R.id.authenticate_text, 6);
    }

    public RecyclerRefreshBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root at 0 plus the six ids mapped in the static block.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludedLayouts, sViewsWithIds));
    }

    public RecyclerRefreshBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root FrameLayout in slot 0 becomes progressContainer, matching getRoot's cast to
        // FrameLayout. Slot 6 (the authenticate_text id) fills subTitleText, which the base class
        // does not keep, and slot 5 (top_account_text) becomes titleText.
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[4]
                , (android.widget.FrameLayout) bindings[0]
                , (androidx.recyclerview.widget.RecyclerView) bindings[2]
                , (androidx.recyclerview.widget.RecyclerView) bindings[3]
                , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[1]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[5]
        );
        this.progressContainer.setTag(null);
        setRootTag(root);
        // Bit 0x1 leaves the binding pending until the next executeBindings clears it.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any id returns true, and no variable is stored.
        boolean variableSet = true;
        return variableSet;
    }


    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Nothing is bound, so this pass only resets the flags under the lock shared with
        // hasPendingBindings.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
