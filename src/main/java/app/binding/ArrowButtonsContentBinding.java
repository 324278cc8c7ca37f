package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import ir.mimelin.android.widget.ItemArrowButton;

/**
 * Binding implementation for the arrow buttons layout.
 */
public class ArrowButtonsContentBinding extends ArrowButtonsBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    public static final SparseIntArray viewsWithIds;

    public long dirtyFlags = -1;

    static {
        includes = null;
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(2131361985, 1);
        viewsWithIds.put(2131362417, 2);
        viewsWithIds.put(2131363007, 3);
        viewsWithIds.put(2131362150, 4);
        viewsWithIds.put(2131362140, 5);
        viewsWithIds.put(2131362142, 6);
        viewsWithIds.put(2131362145, 7);
        viewsWithIds.put(2131362853, 8);
        viewsWithIds.put(2131362178, 9);
        viewsWithIds.put(2131362147, 10);
        viewsWithIds.put(2131362879, 11);
        viewsWithIds.put(2131362883, 12);
        viewsWithIds.put(2131362882, 13);
        viewsWithIds.put(2131362809, 14);
        viewsWithIds.put(2131362313, 15);
        viewsWithIds.put(2131362253, 16);
        viewsWithIds.put(2131363008, 17);
        viewsWithIds.put(2131362138, 18);
        viewsWithIds.put(2131362139, 19);
        viewsWithIds.put(2131362127, 20);
        viewsWithIds.put(2131362135, 21);
        viewsWithIds.put(2131362125, 22);
        viewsWithIds.put(2131362124, 23);
        viewsWithIds.put(2131362129, 24);
        viewsWithIds.put(2131362121, 25);
        viewsWithIds.put(2131362130, 26);
        viewsWithIds.put(2131362120, 27);
        viewsWithIds.put(2131362137, 28);
        viewsWithIds.put(2131362136, 29);
        viewsWithIds.put(2131362524, 30);
        viewsWithIds.put(2131362794, 31);
    }

    public ArrowButtonsContentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 32, includes, viewsWithIds));
    }

    public ArrowButtonsContentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (FrameLayout) bindings[1]
                , (ItemArrowButton) bindings[27]
                , (ItemArrowButton) bindings[25]
                , (ItemArrowButton) bindings[23]
                , (ItemArrowButton) bindings[22]
                , (ItemArrowButton) bindings[20]
                , (ItemArrowButton) bindings[24]
                , (ItemArrowButton) bindings[26]
                , (ItemArrowButton) bindings[21]
                , (ItemArrowButton) bindings[29]
                , (ItemArrowButton) bindings[28]
                , (ItemArrowButton) bindings[18]
                , (ItemArrowButton) bindings[19]
                , (ItemArrowButton) bindings[5]
                , (ItemArrowButton) bindings[6]
                , (ItemArrowButton) bindings[7]
                , (ItemArrowButton) bindings[10]
                , (ItemArrowButton) bindings[4]
                , (ItemArrowButton) bindings[9]
                , (ItemArrowButton) bindings[16]
                , (ItemArrowButton) bindings[15]
                , (FrameLayout) bindings[2]
                , (ImageView) bindings[30]
                , (FragmentContainerView) bindings[31]
                , (ItemArrowButton) bindings[14]
                , (ItemArrowButton) bindings[8]
                , (ItemArrowButton) bindings[11]
                , (ItemArrowButton) bindings[13]
                , (ItemArrowButton) bindings[12]
                , (ConstraintLayout) bindings[0]
                , (HorizontalScrollView) bindings[3]
                , (HorizontalScrollView) bindings[17]);
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
}
