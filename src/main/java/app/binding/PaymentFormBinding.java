/*
 * Abstract binding for a scrolling form. It stores the submit button, four TextInputEditText
 * fields, two frames, a LinearLayout and the NestedScrollView, and inflates
 * R.layout.fragment_devlivery_option. The constructor fills the fields once, receiving the views
 * positionally from a subclass. getRoot narrows the root's type so callers need no cast.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Binding for a form with four text fields and a submit button inside a
 * nested scroll view.
 */
public abstract class PaymentFormBinding extends ViewDataBinding {
    @NonNull
    public final MaterialButton submitButton;

    @NonNull
    public final FrameLayout firstFrame;

    /**
     * Set from the firstField constructor argument.
     */
    @NonNull
    public final TextInputEditText fieldAddress;

    @NonNull
    public final TextInputEditText secondField;

    /**
     * Set from the thirdField constructor argument.
     */
    @NonNull
    public final TextInputEditText fieldPostalCode;

    @NonNull
    public final TextInputEditText fourthField;

    @NonNull
    public final FrameLayout secondFrame;

    /**
     * Set from the optionsLayout constructor argument.
     */
    @NonNull
    public final LinearLayout llAdress;

    @NonNull
    public final NestedScrollView scrollContainer;

    /**
     * Parameter names differ from field names in places. A subclass must follow this parameter
     * order, not the field names.
     */
    public PaymentFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                 MaterialButton submitButton,
                                 TextInputEditText firstField,
                                 TextInputEditText secondField,
                                 TextInputEditText thirdField,
                                 TextInputEditText fourthField,
                                 FrameLayout firstFrame,
                                 FrameLayout extraFrame,
                                 FrameLayout secondFrame,
                                 LinearLayout optionsLayout,
                                 NestedScrollView scrollContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.submitButton = submitButton;
        this.fieldAddress = firstField;
        this.secondField = secondField;
        this.fieldPostalCode = thirdField;
        this.fourthField = fourthField;
        this.firstFrame = firstFrame;
        this.secondFrame = secondFrame;
        this.llAdress = optionsLayout;
        this.scrollContainer = scrollContainer;
    }

    @NonNull
    @Override
    public NestedScrollView getRoot() {
        // Narrows ViewDataBinding.getRoot to NestedScrollView; it throws ClassCastException if the
        // layout root is any other type.
        return (NestedScrollView) super.getRoot();
    }

    @NonNull
    public static PaymentFormBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup root,
                                             boolean attachToRoot) {
        // Uses the default component, which is null unless DataBindingUtil.setDefaultComponent was
        // called.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static PaymentFormBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup root,
                                             boolean attachToRoot,
                                             @Nullable Object bindingComponent) {
        // The cast holds only if fragment_devlivery_option maps to a PaymentFormBinding subclass.
        return (PaymentFormBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.fragment_devlivery_option, root, attachToRoot, bindingComponent);
    }
}
