/*
 * Concrete ThreeButtonsBinding for a ScrollView root holding a guideline, an image, a description
 * text and three buttons, with no bound data. mapBindings collects seven slots through viewIds.
 * The array constructor passes six of them to ThreeButtonsBinding and keeps slot 0 as scrollView,
 * then tags the root and requests the first rebind. dirtyFlags, guarded by the binding's lock,
 * only marks a pending rebind.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.R;

public class ScrollButtonsBinding extends ThreeButtonsBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray viewIds = new SparseIntArray();
    @NonNull
    public final ScrollView scrollView;
    public long dirtyFlags = -1L;

    public ScrollButtonsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includedLayouts, viewIds));
    }

    public ScrollButtonsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Buttons are passed from slots 6, 5 and 4, which viewIds assigns to firstButton,
        // secondButton and thirdButton, followed by the guideline, image and text from slots 1, 2
        // and 3.
        super(bindingComponent, root, 0,
                (Button) bindings[6],
                (Button) bindings[5],
                (Button) bindings[4],
                (Guideline) bindings[1],
                (ImageView) bindings[2],
                (TextView) bindings[3]);
        // Assigned after super because the field belongs to this class; the ScrollView is the root
        // in slot 0.
        this.scrollView = (ScrollView) bindings[0];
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
        // Filled at class load, before any constructor passes the table to mapBindings.
        viewIds.put(R.id.guideline, 1);
        viewIds.put(R.id.ivNoInternet, 2);
        viewIds.put(R.id.tvDescription, 3);
        viewIds.put(R.id.thirdButton, 4);
        viewIds.put(R.id.secondButton, 5);
        viewIds.put(R.id.firstButton, 6);
    }
}
