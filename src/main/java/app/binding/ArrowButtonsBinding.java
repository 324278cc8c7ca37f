/*
 * Declares typed handles for the views of the arrow-button screen, plus static entry points that
 * inflate it. The inflate overloads go through ViewDataBinding.inflateInternal. That call builds
 * the layout and returns a concrete subclass such as ArrowButtonsContentBinding, whose constructor
 * looks up each view and passes it here in a fixed parameter order. Each public final field is set
 * once in the constructor. Screen code then reads the fields directly instead of searching the
 * view tree. The class holds no bound variables or observable state of its own; rebind tracking
 * lives in the subclass.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import ir.mimelin.android.widget.ItemArrowButton;

/**
 * Binding for a layout holding many arrow buttons, an image, a fragment
 * container and two horizontal scroll views.
 */
public abstract class ArrowButtonsBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout rootFrame;

    /**
     * Each arrow field from here on holds one ItemArrowButton. Which layout view lands in which
     * field is fixed by the subclass's index table: for example R.id.arrowLeft maps to slot 27,
     * and bindings[27] is passed as arrowLeft.
     */
    @NonNull
    public final ItemArrowButton arrowLeft;

    @NonNull
    public final ItemArrowButton arrowRight;

    @NonNull
    public final ItemArrowButton arrowUp;

    @NonNull
    public final ItemArrowButton arrowDown;

    @NonNull
    public final ItemArrowButton arrowA;

    @NonNull
    public final ItemArrowButton arrowB;

    @NonNull
    public final ItemArrowButton arrowC;

    @NonNull
    public final ItemArrowButton arrowD;

    @NonNull
    public final ItemArrowButton arrowE;

    @NonNull
    public final ItemArrowButton arrowF;

    @NonNull
    public final ItemArrowButton arrowG;

    @NonNull
    public final ItemArrowButton arrowH;

    @NonNull
    public final ItemArrowButton arrowI;

    @NonNull
    public final ItemArrowButton arrowJ;

    @NonNull
    public final ItemArrowButton arrowK;

    @NonNull
    public final ItemArrowButton arrowL;

    @NonNull
    public final ItemArrowButton arrowM;

    @NonNull
    public final ItemArrowButton arrowN;

    /**
     * The only ImageView among the fields, filled from bindings[30], the slot mapped to
     * R.id.imageView.
     */
    @NonNull
    public final ImageView imageView;

    @NonNull
    public final ItemArrowButton arrowO;

    @NonNull
    public final ItemArrowButton arrowP;

    @NonNull
    public final ItemArrowButton arrowQ;

    @NonNull
    public final ItemArrowButton arrowR;

    @NonNull
    public final ItemArrowButton arrowS;

    /**
     * The start and end scroll views. The constructor takes rootLayout between them, ahead of
     * scrollStart, so the parameter order differs from the order the fields are declared in.
     */
    @NonNull
    public final HorizontalScrollView scrollStart;

    /**
     * The layout root: the subclass passes bindings[0], where mapBindings puts the root view, cast
     * to ConstraintLayout. If the layout root is any other type, construction fails with a
     * ClassCastException.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final HorizontalScrollView scrollEnd;

    /**
     * Parameters are positional and must stay in step with the super(...) call in
     * ArrowButtonsContentBinding. Inserting or reordering one shifts every later argument. That
     * either throws ClassCastException or, between two ItemArrowButton slots, quietly puts a view
     * in the wrong field.
     */
    public ArrowButtonsBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                   FrameLayout rootFrame,
                                   ItemArrowButton arrowLeft,
                                   ItemArrowButton arrowRight,
                                   ItemArrowButton arrowUp,
                                   ItemArrowButton arrowDown,
                                   ItemArrowButton arrowA,
                                   ItemArrowButton arrowB,
                                   ItemArrowButton arrowC,
                                   ItemArrowButton arrowD,
                                   ItemArrowButton extraArrowButton,
                                   ItemArrowButton arrowE,
                                   ItemArrowButton arrowF,
                                   ItemArrowButton arrowG,
                                   ItemArrowButton arrowH,
                                   ItemArrowButton arrowI,
                                   ItemArrowButton arrowJ,
                                   ItemArrowButton arrowK,
                                   ItemArrowButton arrowL,
                                   ItemArrowButton secondExtraArrowButton,
                                   ItemArrowButton arrowM,
                                   ItemArrowButton arrowN,
                                   FrameLayout frameWelcome,
                                   ImageView imageView,
                                   FragmentContainerView fragmentContainer,
                                   ItemArrowButton arrowO,
                                   ItemArrowButton arrowP,
                                   ItemArrowButton arrowQ,
                                   ItemArrowButton arrowR,
                                   ItemArrowButton arrowS,
                                   ConstraintLayout rootLayout,
                                   HorizontalScrollView scrollStart,
                                   HorizontalScrollView scrollEnd) {
        // ViewDataBinding records the component, the root view and the number of observed local
        // fields. The subclass passes 0 for that number, so no field listeners are set up.
        super(_bindingComponent, _root, _localFieldCount);
        this.rootFrame = rootFrame;
        this.arrowLeft = arrowLeft;
        this.arrowRight = arrowRight;
        this.arrowUp = arrowUp;
        this.arrowDown = arrowDown;
        this.arrowA = arrowA;
        this.arrowB = arrowB;
        this.arrowC = arrowC;
        this.arrowD = arrowD;
        this.arrowE = arrowE;
        this.arrowF = arrowF;
        this.arrowG = arrowG;
        this.arrowH = arrowH;
        this.arrowI = arrowI;
        this.arrowJ = arrowJ;
        this.arrowK = arrowK;
        this.arrowL = arrowL;
        this.arrowM = arrowM;
        this.arrowN = arrowN;
        this.imageView = imageView;
        this.arrowO = arrowO;
        this.arrowP = arrowP;
        this.arrowQ = arrowQ;
        this.arrowR = arrowR;
        this.arrowS = arrowS;
        this.rootLayout = rootLayout;
        this.scrollStart = scrollStart;
        this.scrollEnd = scrollEnd;
    }

    /**
     * Uses the process-wide default DataBindingComponent, which is null unless
     * DataBindingUtil.setDefaultComponent was called.
     */
    @NonNull
    public static ArrowButtonsBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup root,
                                            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with an explicit binding component. attachToRoot behaves as in LayoutInflater: when
     * true, the new view is added to root.
     */
    @Deprecated
    @NonNull
    public static ArrowButtonsBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup root,
                                            boolean attachToRoot,
                                            @Nullable Object bindingComponent) {
        // inflateInternal inflates R.layout.activity_bime_bazaar and returns the binding that data
        // binding maps to that layout. The cast holds only when that binding is an
        // ArrowButtonsBinding subclass.
        return (ArrowButtonsBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.activity_bime_bazaar, root, attachToRoot, bindingComponent);
    }
}
