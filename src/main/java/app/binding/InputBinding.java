/*
 * Abstract binding for a layout with a submit button and a text input field. The constructor
 * stores two views as final fields. The static inflate methods create the concrete instance
 * through the data binding library, with or without an explicit binding component.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class InputBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton button;

  @NonNull
  public final TextInputEditText input;

  /**
   * Subclasses call this with views already located. The local field count passes straight to
   * ViewDataBinding.
   */
  public InputBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton button, TextInputEditText input, TextInputLayout inputContainer,
      TextView inputLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.input = input;
  }

  @NonNull
  public static InputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Delegates to the four-argument overload using the default component held by DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static InputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates ir.mimelin.android.R.layout.fragment_car_value and returns its binding.
    return ViewDataBinding.<InputBinding>inflateInternal(inflater, ir.mimelin.android.R.layout.fragment_car_value, root, attachToRoot, component);
  }
}
