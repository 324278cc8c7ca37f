/*
 * Holds the views of the activity_add_id layout as final fields, and inflates that layout into a
 * binding. The concrete ActivityAddIdBinding finds the views and passes them to the constructor.
 * The inflate overloads chain down to inflateInternal with the default binding component, which
 * builds whichever binding is registered for the layout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ir.mimelin.android.R;
import com.google.android.material.button.MaterialButton;

/**
 * Views of the add-user-id screen: the toolbar holder, the id input, the two rule checks and the
 * guide and submit buttons.
 */
public abstract class AddUserIdBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout toolbar;

  @NonNull
  public final EditText etId;

  @NonNull
  public final CheckBox cbLength;

  @NonNull
  public final CheckBox cbPattern;

  @NonNull
  public final MaterialButton btnMarkups;

  @NonNull
  public final MaterialButton btnSubmit;

  public AddUserIdBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout toolbar,
      EditText etId,
      CheckBox cbLength,
      CheckBox cbPattern,
      MaterialButton btnMarkups,
      MaterialButton btnSubmit) {
    // The concrete binding passes 0 for _localFieldCount, since the layout observes no fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
    this.etId = etId;
    this.cbLength = cbLength;
    this.cbPattern = cbPattern;
    this.btnMarkups = btnMarkups;
    this.btnSubmit = btnSubmit;
  }

  @NonNull
  public static AddUserIdBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the layout is inflated detached, so its root's layout params are not resolved
    // against a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddUserIdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AddUserIdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The returned object is whatever binding class the data-binding mapper pairs with
    // R.layout.activity_add_id, cast to this type.
    return ViewDataBinding.<AddUserIdBinding>inflateInternal(inflater, R.layout.activity_add_id, root, attachToRoot, component);
  }
}
