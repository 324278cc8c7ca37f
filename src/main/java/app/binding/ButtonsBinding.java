/*
 * Typed view binding for a layout holding one MaterialButton and two LinearLayout containers. The
 * constructor stores the three views in final fields once. The static inflate methods create a
 * concrete instance through the data binding library, with or without an explicit binding
 * component.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

public abstract class ButtonsBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton button;

  @NonNull
  public final LinearLayout leftContainer;

  @NonNull
  public final LinearLayout rightContainer;

  /**
   * Called by a concrete subclass once the three views have been located. The local field count is
   * handed to ViewDataBinding unchanged.
   */
  public ButtonsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton button, LinearLayout leftContainer, LinearLayout rightContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.leftContainer = leftContainer;
    this.rightContainer = rightContainer;
  }

  @NonNull
  public static ButtonsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Delegates to the four-argument overload, supplying whatever default component
    // DataBindingUtil currently holds.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ButtonsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates ir.mimelin.android.R.layout.dialog_choose_image_app. Root may be null, in which case the inflated view is not
    // attached anywhere.
    return ViewDataBinding.<ButtonsBinding>inflateInternal(inflater, ir.mimelin.android.R.layout.dialog_choose_image_app, root, attachToRoot, component);
  }
}
