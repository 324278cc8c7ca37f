/*
 * Concrete ScrollViewBinding for a ScrollView root holding two text views and a button, with no
 * bound data. mapBindings collects four slots through viewIds, and the constructor passes them to
 * ScrollViewBinding. It then clears the root's tag, stores this binding on it and requests the
 * first rebind, which only clears dirtyFlags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ScrollButtonLayoutBinding extends ScrollViewBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray viewIds = new SparseIntArray();
    public long dirtyFlags = -1L;

    public ScrollButtonLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includedLayouts, viewIds));
    }

    public ScrollButtonLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order is button, scroll view, first text, second text, so slots are read 3, 0,
        // 2, 1; btnSubmit is slot 3 by viewIds.
        super(bindingComponent, root, 0, (Button) bindings[3],
                (ScrollView) bindings[0],
                (TextView) bindings[2],
                (TextView) bindings[1]);
        this.scrollView.setTag(null);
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
            // True from construction until executeBindings has run after the latest invalidateAll.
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
        // Slot numbers start at 1 since slot 0 is the root.
        viewIds.put(R.id.secondText, 1);
        viewIds.put(R.id.firstText, 2);
        viewIds.put(R.id.btnSubmit, 3);
    }
}
