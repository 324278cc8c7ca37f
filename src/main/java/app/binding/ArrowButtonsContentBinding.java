/*
 * Concrete binding for the arrow-button layout. It walks the inflated view tree once and places
 * each view in a 32-slot array according to the index table below. It then hands the slots to
 * ArrowButtonsBinding in that class's parameter order. No variables are bound, so the dirty flag
 * only tracks whether the initial, empty bind pass has run: the constructor marks it dirty and
 * requests a rebind, and executeBindings clears it. The two-argument constructor builds the array
 * and delegates to the three-argument one.
 */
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
    /**
     * Null, so mapBindings handles no included layouts for this binding.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes;
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is not listed because
     * mapBindings puts the root view there.
     */
    @Nullable
    public static final SparseIntArray viewsWithIds;

    /**
     * Pending-change bits. They start at -1 (all bits set); invalidateAll sets them to 1 and
     * executeBindings clears them to 0.
     */
    public long dirtyFlags = -1;

    static {
        includes = null;
        // Slots 1 to 31 are each used once. For example R.id.arrowLeft maps to 27, so bindings[27]
        // is what the super call passes as arrowLeft.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.rootFrame, 1);
        viewsWithIds.put(R.id.frameWelcome, 2);
        viewsWithIds.put(R.id.scrollStart, 3);
        viewsWithIds.put(R.id.arrowL, 4);
        viewsWithIds.put(R.id.arrowH, 5);
        viewsWithIds.put(R.id.arrowI, 6);
        viewsWithIds.put(R.id.arrowJ, 7);
        viewsWithIds.put(R.id.arrowP, 8);
        viewsWithIds.put(R.id.secondExtraArrowButton, 9);
        viewsWithIds.put(R.id.arrowK, 10);
        viewsWithIds.put(R.id.arrowQ, 11);
        viewsWithIds.put(R.id.arrowS, 12);
        viewsWithIds.put(R.id.arrowR, 13);
        viewsWithIds.put(R.id.arrowO, 14);
        viewsWithIds.put(R.id.arrowN, 15);
        viewsWithIds.put(R.id.arrowM, 16);
        viewsWithIds.put(R.id.scrollEnd, 17);
        viewsWithIds.put(R.id.arrowF, 18);
        viewsWithIds.put(R.id.arrowG, 19);
        viewsWithIds.put(R.id.arrowA, 20);
        viewsWithIds.put(R.id.arrowD, 21);
        viewsWithIds.put(R.id.arrowDown, 22);
        viewsWithIds.put(R.id.arrowUp, 23);
        viewsWithIds.put(R.id.arrowB, 24);
        viewsWithIds.put(R.id.arrowRight, 25);
        viewsWithIds.put(R.id.arrowC, 26);
        viewsWithIds.put(R.id.arrowLeft, 27);
        viewsWithIds.put(R.id.arrowE, 28);
        viewsWithIds.put(R.id.extraArrowButton, 29);
        viewsWithIds.put(R.id.imageView, 30);
        viewsWithIds.put(R.id.fragmentContainer, 31);
    }

    public ArrowButtonsContentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 32 is the array size: the root at index 0 plus the 31 ids in viewsWithIds. Adding an id
        // to the table needs this size raised as well, or the new slot falls outside the array.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 32, includes, viewsWithIds));
    }

    /**
     * Each cast index comes from viewsWithIds and is placed in ArrowButtonsBinding's parameter
     * order. For example, bindings[1] becomes rootFrame and bindings[0], the root, is cast to
     * ConstraintLayout.
     */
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
        // Clears the root view's tag before setRootTag stores this binding on the root. That lets
        // DataBindingUtil.getBinding(root) find the binding later.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first executeBindings pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // This lock matches the ones in hasPendingBindings and executeBindings, so reads and
        // writes of the flag do not interleave.
        synchronized (this) {
            dirtyFlags = 1;
        }
        // Called outside the lock. requestRebind schedules executeBindings rather than running it
        // at once.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any nonzero value counts as pending, including the initial -1.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports every variable id as accepted and stores nothing.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every field, so no field change triggers a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        // Only clears the flag. There are no expressions to evaluate, so the views stay as
        // inflated.
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
}
