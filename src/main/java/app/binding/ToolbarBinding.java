/*
 * Gives typed access to the views of the main_toolbar layout, so callers need no findViewById. The
 * class is abstract, so an instance comes from a subclass that passes the found views to the
 * constructor. The constructor stores each view in its final field. The static inflate methods
 * inflate main_toolbar through ViewDataBinding and return the binding. getRoot then hands back the
 * layout's root already typed as LinearLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ir.mimelin.android.R;

/**
 * Views of the main toolbar: title and subtitle, wallet amount, profile photo, the two action icons
 * and the message-selection bar.
 */
public abstract class ToolbarBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout toolbarContainer;

  @NonNull
  public final FrameLayout rightIconContainer;

  @NonNull
  public final ImageView rightActionIcon;

  @NonNull
  public final LinearLayout textContainer;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView walletAmountText;

  @NonNull
  public final FrameLayout profileContainer;

  @NonNull
  public final ImageView profileImage;

  @NonNull
  public final ImageView leftActionIcon;

  @NonNull
  public final LinearLayout selectMessageLayout;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks. It goes to
   * ViewDataBinding together with the component and the root, before any view field is set.
   */
  public ToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout toolbarContainer,
      FrameLayout rightIconContainer,
      ImageView rightActionIcon,
      LinearLayout textContainer,
      TextView titleText,
      TextView subtitleText,
      TextView walletAmountText,
      FrameLayout profileContainer,
      ImageView profileImage,
      ImageView leftActionIcon,
      LinearLayout selectMessageLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbarContainer = toolbarContainer;
    this.rightIconContainer = rightIconContainer;
    this.rightActionIcon = rightActionIcon;
    this.textContainer = textContainer;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.walletAmountText = walletAmountText;
    this.profileContainer = profileContainer;
    this.profileImage = profileImage;
    this.leftActionIcon = leftActionIcon;
    this.selectMessageLayout = selectMessageLayout;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    // The cast narrows the return type for callers. If the inflated root were anything but a
    // LinearLayout, it would throw ClassCastException here.
    return (LinearLayout) super.getRoot();
  }

  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Takes whatever component was set as the default in DataBindingUtil, which may be null when
    // none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.main_toolbar and attaches it to root only when attachToRoot is true. The
    // result is the binding that data binding creates for that layout, returned as this type.
    return ViewDataBinding.<ToolbarBinding>inflateInternal(inflater, R.layout.main_toolbar, root, attachToRoot, component);
  }
}
