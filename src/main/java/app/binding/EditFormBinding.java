/*
 * Abstract ViewDataBinding base for a form layout with two buttons, two CustomEditText fields, a
 * frame, an image and three text views.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import ir.mimelin.android.widget.CustomEditText;

public abstract class EditFormBinding extends ViewDataBinding {

    /**
     * Passes only the binding component, root view and local field count on to ViewDataBinding.
     * The view arguments are positional, so a subclass must supply them in this order.
     */
    public EditFormBinding(Object _bindingComponent, View _root, int _localFieldCount, MaterialButton btnCancel, MaterialButton btnSubmit, CustomEditText editText, CustomEditText editText2, FrameLayout frameLayout, ImageView imageView, TextView textCaption, TextView textMessage, TextView textMessageType) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
