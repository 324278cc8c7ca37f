/*
 * Typed view binding for a row layout. It exposes nine views: a frame, a constraint container, an
 * icon, a linear row and five text views. Each is stored once by the constructor in a final field.
 * The static inflate methods build the concrete instance through the data binding library,
 * optionally with a binding component.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class ContentBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout row;

  @NonNull
  public final TextView title1;

  @NonNull
  public final TextView tvCardNumber;

  @NonNull
  public final TextView title3;

  @NonNull
  public final TextView title4;

  @NonNull
  public final TextView tvSheba;

  /**
   * Parameters are stored by position, so a subclass must pass views in exactly this order. title2
   * is stored as tvCardNumber and title5 as tvSheba. Every other parameter keeps its own name.
   */
  public ContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout frame, ConstraintLayout container, ImageView icon, LinearLayout row,
      TextView title1, TextView title2, TextView title3, TextView title4, TextView title5) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frame = frame;
    this.container = container;
    this.icon = icon;
    this.row = row;
    this.title1 = title1;
    this.tvCardNumber = title2;
    this.title3 = title3;
    this.title4 = title4;
    this.tvSheba = title5;
  }

  @NonNull
  public static ContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Delegates to the four-argument overload with the default component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates ir.mimelin.android.R.layout.row_debitcard and returns its binding.
    return ViewDataBinding.<ContentBinding>inflateInternal(inflater, ir.mimelin.android.R.layout.row_debitcard, root, attachToRoot, component);
  }
}
