/*
 * Abstract binding that holds typed references to a form's label, input layout, edit text, frame
 * and submit button. It also has inflate helpers that create R.layout.fragment_select_from_list.
 * The concrete TextInputFormBinding finds the views by id and passes them to the constructor. The
 * constructor stores each in a public final field for screen code to read.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binding class for a form layout with a text view, a single text input
 * field (wrapped in a Material TextInputLayout), a frame layout and a button.
 */
public abstract class InputFormBinding extends ViewDataBinding {
    @NonNull
    public final MaterialButton submitButton;

    @NonNull
    public final FrameLayout container;

    /**
     * The edit text that sits inside inputLayout; TextInputLayout is the wrapper that can show
     * hint and error text for it.
     */
    @NonNull
    public final TextInputEditText inputField;

    @NonNull
    public final TextView label;

    @NonNull
    public final TextInputLayout inputLayout;

    /**
     * Positional, and not in field order: the button comes first and the label last.
     * TextInputFormBinding passes slots 5, 3, 2, 4 and 1.
     */
    public InputFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
                            MaterialButton submitButton,
                            TextInputEditText inputField,
                            TextInputLayout inputLayout,
                            FrameLayout container,
                            TextView label) {
        super(_bindingComponent, _root, _localFieldCount);
        this.submitButton = submitButton;
        this.inputField = inputField;
        this.inputLayout = inputLayout;
        this.container = container;
        this.label = label;
    }

    @NonNull
    public static InputFormBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup root,
                                           boolean attachToRoot) {
        // Uses the default DataBindingComponent, which is null unless one was set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static InputFormBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup root,
                                           boolean attachToRoot,
                                           @Nullable Object bindingComponent) {
        // The cast holds only if fragment_select_from_list maps to an InputFormBinding subclass.
        return (InputFormBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_select_from_list, root, attachToRoot, bindingComponent);
    }
}
