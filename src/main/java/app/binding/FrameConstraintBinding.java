/*
 * Maps a layout root and eight id-tagged views onto ContentBinding, with no bound expressions. The
 * view-only constructor collects the views into a nine-slot array through viewIds. The array
 * constructor then casts each slot, hands them up, tags the root and requests a first rebind.
 * dirtyFlags, guarded by the binding's own lock, only marks a pending rebind.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.yalantis.ucrop.R;

public class FrameConstraintBinding extends ContentBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray viewIds = new SparseIntArray();
    /**
     * Starts at -1 so a pending rebind is reported even before the constructor's invalidateAll
     * sets it to 1; any nonzero value means pending.
     */
    public long dirtyFlags = -1L;

    public FrameConstraintBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, includedLayouts, viewIds));
    }

    public FrameConstraintBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The super call takes slots out of order: R.id.row sits in slot 7 and is cast to
        // LinearLayout as the fourth view argument.
        super(bindingComponent, root, 0,
                (FrameLayout) bindings[0],
                (ConstraintLayout) bindings[1],
                (ImageView) bindings[2],
                (LinearLayout) bindings[7],
                (TextView) bindings[3],
                (TextView) bindings[4],
                (TextView) bindings[6],
                (TextView) bindings[8],
                (TextView) bindings[5]);
        this.frame.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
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
        // Runs at class load, so the table is filled before any constructor passes it to
        // mapBindings.
        viewIds.put(R.id.container, 1);
        viewIds.put(R.id.ivCardLogo, 2);
        viewIds.put(R.id.title1, 3);
        viewIds.put(R.id.tvCardNumber, 4);
        viewIds.put(R.id.tvSheba, 5);
        viewIds.put(R.id.title3, 6);
        viewIds.put(R.id.row, 7);
        viewIds.put(R.id.title4, 8);
    }
}
