/*
 * Binds a layout with a root frame, two images and a text, filling the fields of ImagePairBinding
 * from the views found in the inflated root. The first constructor finds the views and fills a
 * slot array, and the second unpacks that array by slot index. No variables are bound, so the
 * dirty flag only moves between "pending" and "done" and nothing is written to the views.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ImageFrameBinding extends ImagePairBinding {
    /**
     * Null because this layout includes no other binding layouts to map.
     */
    @Nullable
    public static final IncludedLayouts INCLUDES = null;
    /**
     * Maps view ids to slots in the bindings array; slot 0 is the root frame.
     */
    @Nullable
    public static final SparseIntArray VIEW_IDS;
    @NonNull
    public final FrameLayout mboundView0;
    /**
     * Nonzero while a binding pass is pending; reads and writes happen inside synchronized (this).
     */
    public long mDirtyFlags;

    public ImageFrameBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: root frame 0 plus the three ids from VIEW_IDS, so indices 0 to 3 are all
        // filled.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, INCLUDES, VIEW_IDS));
    }

    public ImageFrameBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 is startImage, 2 is endImage and 3 is tvDescription, which becomes label; the
        // order must match the superclass parameters.
        super(bindingComponent, root, 0, (ImageView) bindings[1], (ImageView) bindings[2], (TextView) bindings[3]);
        this.mDirtyFlags = -1;
        this.mboundView0 = (FrameLayout) bindings[0];
        // Clears the root frame's tag once it is held in a field.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets a single bit, so hasPendingBindings reports true until executeBindings clears
            // it.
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
        // Returns true for any id and stores nothing, since this binding has no variables.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Only clears the flag; there are no expressions to evaluate or views to update.
            this.mDirtyFlags = 0;
        }
    }

    static {
        // Filled in a static block so VIEW_IDS is ready before either constructor calls
        // mapBindings.
        SparseIntArray sparseIntArray = new SparseIntArray();
        VIEW_IDS = sparseIntArray;
        sparseIntArray.put(R.id.startImage, 1);
        VIEW_IDS.put(R.id.endImage, 2);
        VIEW_IDS.put(R.id.tvDescription, 3);
    }
}
