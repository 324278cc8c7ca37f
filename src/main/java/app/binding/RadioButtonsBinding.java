/*
 * Abstract binding for a layout of four AppCompatRadioButton views, each stored once by the
 * constructor in a final field. The static inflate methods build the concrete instance through the
 * data binding library, either with the default binding component or a supplied one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class RadioButtonsBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatRadioButton firstRadio;

  @NonNull
  public final AppCompatRadioButton secondRadio;

  @NonNull
  public final AppCompatRadioButton thirdRadio;

  @NonNull
  public final AppCompatRadioButton fourthRadio;

  /**
   * Subclasses must pass the radios in first-to-fourth order, since each parameter is stored in
   * the field of the same position.
   */
  public RadioButtonsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatRadioButton firstRadio, AppCompatRadioButton secondRadio,
      AppCompatRadioButton thirdRadio, AppCompatRadioButton fourthRadio) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstRadio = firstRadio;
    this.secondRadio = secondRadio;
    this.thirdRadio = thirdRadio;
    this.fourthRadio = fourthRadio;
  }

  @NonNull
  public static RadioButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with the component DataBindingUtil holds by default.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RadioButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates ir.mimelin.android.R.layout.rg_operator_list and returns its binding. When attachToRoot is true, the
    // inflated view is added to root.
    return ViewDataBinding.<RadioButtonsBinding>inflateInternal(inflater, ir.mimelin.android.R.layout.rg_operator_list, root, attachToRoot, component);
  }
}
