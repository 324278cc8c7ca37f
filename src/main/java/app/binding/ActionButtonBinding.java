/*
 * Typed view holder, built on the data-binding library, for a layout with a Material button, an
 * icon and a title text. Callers get it from either inflate overload. Both overloads inflate the
 * layout resource and cast the result to this type. The three view references then stay fixed for
 * the binding's lifetime.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

public abstract class ActionButtonBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton actionButton;
  @NonNull
  public final ImageView iconView;
  @NonNull
  public final TextView titleText;

  /**
   * Stores the three views that the concrete subclass passes in. The component, root and local
   * field count go to ViewDataBinding.
   */
  public ActionButtonBinding(Object bindingComponent, View root, int localFieldCount, MaterialButton actionButton, ImageView iconView, TextView titleText) {
    super(bindingComponent, root, localFieldCount);
    this.actionButton = actionButton;
    this.iconView = iconView;
    this.titleText = titleText;
  }
  
  @NonNull
  public static ActionButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplies DataBindingUtil's default component, so callers need not pass one.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }
  
  @Deprecated
  @NonNull
  public static ActionButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return (ActionButtonBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_bime_bazaar_start, parent, attachToParent, component);
  }
}
