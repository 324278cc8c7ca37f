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
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * The type Form input binding.
 */
public abstract class FormInputBinding extends ViewDataBinding {
  /**
   * The Check box.
   */
  @NonNull
  public final MaterialCheckBox checkBox;
  /**
   * The Edit text.
   */
  @NonNull
  public final TextInputEditText textInputEditText;
  /**
   * The Button.
   */
  @NonNull
  public final MaterialButton button;

  /**
   * Instantiates a new Form input binding.
   *
   * @param _bindingComponent the binding component
   * @param _root              the root
   * @param _localFieldCount  the local field count
   * @param button            the button
   * @param checkBox           the check box
   * @param editText          the edit text
   * @param editTextLayout    the edit text layout
   * @param label             the label
   */
  public FormInputBinding(@Nullable Object _bindingComponent, @NonNull View _root,
      int _localFieldCount, @NonNull MaterialButton button, @NonNull MaterialCheckBox checkBox,
      @NonNull TextInputEditText editText, @NonNull TextInputLayout editTextLayout,
      @NonNull TextView label) {
    // Only button, checkBox and editText (as textInputEditText) become fields. Subclasses must pass the views in this
    // exact parameter order.
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.checkBox = checkBox;
    this.textInputEditText = editText;
  }

  /**
   * Inflate form input binding.
   *
   * @param inflater the inflater
   * @param root     the root
   * @param attachToRoot  the attach to root
   * @return the form input binding
   */
  @NonNull
  public static FormInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component set for the whole app.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflate form input binding.
   *
   * @param inflater           the inflater
   * @param root                the root
   * @param attachToRoot        the attach to root
   * @param bindingComponent the binding component
   * @return the form input binding
   */
  @NonNull
  @Deprecated
  public static FormInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // inflateInternal inflates this class's fixed layout and returns its binding. When
    // attachToRoot is false, root only supplies layout parameters and the view is not added to it.
    return ViewDataBinding.<FormInputBinding>inflateInternal(inflater, R.layout.fragment_car_accessories_value, root, attachToRoot, bindingComponent);
  }
}
