/*
 * Inflates R.layout.dialog_update and keeps its message and two buttons as final fields. With no
 * getRoot override, the root comes back as a plain View.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ir.mimelin.android.R;
import com.google.android.material.button.MaterialButton;

/**
 * Views of the app update dialog: the message and the update and later buttons.
 */
public abstract class MainActivityBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton laterButton;

  @NonNull
  public final MaterialButton updateButton;

  @NonNull
  public final TextView message;

  /**
   * Stores the three views found in the inflated layout; the first three arguments go to
   * ViewDataBinding.
   */
  public MainActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton laterButton,
      MaterialButton updateButton,
      TextView message) {
    super(_bindingComponent, _root, _localFieldCount);
    this.laterButton = laterButton;
    this.updateButton = updateButton;
    this.message = message;
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Delegates with the default component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The layout id fixed here is the only place this binding names its layout.
    return ViewDataBinding.<MainActivityBinding>inflateInternal(inflater, R.layout.dialog_update, root, attachToRoot, component);
  }
}
