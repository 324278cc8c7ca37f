/*
 * Inflates R.layout.dialog_change_user_role and keeps its message and two buttons as final fields.
 * With no getRoot override, the root comes back as a plain View.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.button.MaterialButton;
import ir.mimelin.android.R;
import ir.mimelin.android.widget.SpannableTextView;

/**
 * Views of the dialog that tells the user their role has changed: the message and two buttons.
 */
public abstract class RoleDialogBinding extends ViewDataBinding {
  /**
   * A SpannableTextView, so the message can carry styled parts.
   */
  @NonNull
  public final SpannableTextView contentText;

  @NonNull
  public final MaterialButton positiveButton;

  @NonNull
  public final MaterialButton negativeButton;

  /**
   * Each view is stored once; the first three arguments go to ViewDataBinding unchanged.
   */
  public RoleDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SpannableTextView contentText,
      MaterialButton positiveButton,
      MaterialButton negativeButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentText = contentText;
    this.positiveButton = positiveButton;
    this.negativeButton = negativeButton;
  }

  @NonNull
  public static RoleDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Delegates with the default component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RoleDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Both overloads reach this call, so they inflate the same layout.
    return ViewDataBinding.<RoleDialogBinding>inflateInternal(inflater, R.layout.dialog_change_user_role, root, attachToRoot, component);
  }
}
