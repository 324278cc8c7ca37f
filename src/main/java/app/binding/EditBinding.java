/*
 * Keeps the views of the sign-up phone number step and inflates fragment_pre_register. It declares
 * no bindable variables, so callers work with the views through the public fields, and getRoot
 * returns the root already typed as a LinearLayout.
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
import ir.mimelin.android.R;
import ir.mimelin.android.widget.CustomEditText;
import ir.mimelin.android.widget.SpannableTextView;

/**
 * Views of the phone number step of sign-up: the logo, the phone input, the terms text and the two
 * buttons.
 */
public abstract class EditBinding extends ViewDataBinding {
  /**
   * Each view field is final and is filled once by the constructor, in the order the subclass
   * passes the views.
   */
  @NonNull
  public final MaterialButton btnNext;

  @NonNull
  public final MaterialButton btnCheck;

  @NonNull
  public final CustomEditText edtPhone;

  @NonNull
  public final LinearLayout layoutLogo;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final SpannableTextView tvTerms;

  public EditBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btnNext,
      MaterialButton btnCheck,
      CustomEditText edtPhone,
      LinearLayout layoutLogo,
      LinearLayout container,
      SpannableTextView tvTerms) {
    // The base class is built first, as Java requires, before the view fields are assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNext = btnNext;
    this.btnCheck = btnCheck;
    this.edtPhone = edtPhone;
    this.layoutLogo = layoutLogo;
    this.container = container;
    this.tvTerms = tvTerms;
  }

  /**
   * The narrowed return type relies on the fragment_pre_register root being a LinearLayout; any
   * other root type would throw ClassCastException here.
   */
  @NonNull
  @Override
  public LinearLayout getRoot() {
    return (LinearLayout) super.getRoot();
  }

  @NonNull
  public static EditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_pre_register and returns its binding; the view joins root
    // only when attachToRoot is true.
    return ViewDataBinding.<EditBinding>inflateInternal(inflater, R.layout.fragment_pre_register, root, attachToRoot, component);
  }
}
