/*
 * Binds a list screen whose root is a linear layout and hands ten child views, found by id, to the
 * ContainerBinding constructor. The first constructor fills an eleven-slot array by mapping ids
 * from VIEW_IDS, and the second casts each slot to the type its parameter expects. No variables
 * are bound, so binding passes only clear a pending flag and never write to the views.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;

import ir.mimelin.android.widget.SpannableTextView;

public class ListScreenBinding2 extends ContainerBinding {
    @Nullable
    public static final IncludedLayouts INCLUDES = null;
    /**
     * Maps each view id to a slot from 1 to 10; slot 0 is the root layout.
     */
    @Nullable
    public static final SparseIntArray VIEW_IDS;
    @NonNull
    public final LinearLayout mboundView0;
    /**
     * Nonzero while a binding pass is pending; always accessed under synchronized (this).
     */
    public long mDirtyFlags;

    public ListScreenBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots: the root plus the ten ids in VIEW_IDS.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, INCLUDES, VIEW_IDS));
    }

    public ListScreenBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order: the button from slot 7
        // comes first, the swipe layout from slot 2 fifth and the invitee count text from slot 3
        // last.
        super(bindingComponent, root, 0, (MaterialButton) bindings[7], (LinearLayout) bindings[5], (LinearLayout) bindings[9], (RecyclerView) bindings[10], (SwipeRefreshLayout) bindings[2], (FrameLayout) bindings[1], (TextView) bindings[4], (SpannableTextView) bindings[8], (TextView) bindings[6], (TextView) bindings[3]);
        this.mDirtyFlags = -1;
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's tag after it is stored in a field.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Marks a pass as pending so hasPendingBindings returns true until executeBindings
            // runs.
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
        // Accepts any id without storing it, because this layout has no variables.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change triggers a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Clearing the flag is all a pass does here.
            this.mDirtyFlags = 0;
        }
    }

    static {
        // Built in a static initializer so the map is complete before any instance calls
        // mapBindings.
        SparseIntArray sparseIntArray = new SparseIntArray();
        VIEW_IDS = sparseIntArray;
        sparseIntArray.put(R.id.progressContainer, 1);
        VIEW_IDS.put(R.id.swipeRefreshLayout, 2);
        VIEW_IDS.put(R.id.tvInviteesCount, 3);
        VIEW_IDS.put(R.id.tvDescription, 4);
        VIEW_IDS.put(R.id.emptyStateLayout, 5);
        VIEW_IDS.put(R.id.tvEmptyStateTitle, 6);
        VIEW_IDS.put(R.id.btnInviteFriends, 7);
        VIEW_IDS.put(R.id.tvEmptyStateDescription, 8);
        VIEW_IDS.put(R.id.listLayout, 9);
        VIEW_IDS.put(R.id.rv, 10);
    }
}
