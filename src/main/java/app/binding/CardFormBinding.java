package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import ir.mimelin.android.widget.CustomEditText;
import ir.mimelin.android.widget.DividerView;
import ir.mimelin.android.widget.ExpireDateEditText;

/**
 * Views of a card form with no bindable variables. Callers read and set these views directly.
 */
public abstract class CardFormBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton cancelButton;
  @NonNull
  public final TextView cardNoteText;
  @NonNull
  public final CustomEditText cardNumberInput;
  @NonNull
  public final FrameLayout container;
  @NonNull
  public final TextView errorText;
  @NonNull
  public final ExpireDateEditText expireDateInput;
  @NonNull
  public final CustomEditText expiryInput;
  @NonNull
  public final TextView footerText;
  @NonNull
  public final TextView hintText;
  @NonNull
  public final ImageView iconView;
  @NonNull
  public final TextView infoText;
  @NonNull
  public final TextView labelText;
  @NonNull
  public final TextView noteText;
  @NonNull
  public final NestedScrollView scrollView;
  @NonNull
  public final MaterialButton submitButton;
  @NonNull
  public final TextView titleText;

  /**
   * Parameter order differs from field order. Eight TextViews run in a row from titleText to
   * footerText. Passing them shifted by one still casts cleanly and puts every text in the wrong
   * view.
   */
  public CardFormBinding(Object bindingComponent, View root, int localFieldCount, MaterialButton submitButton, MaterialButton cancelButton, ConstraintLayout formLayout, CustomEditText cardNumberInput, CustomEditText expiryInput, ExpireDateEditText expireDateInput, FrameLayout container, ImageView iconView, NestedScrollView scrollView, TextView titleText, TextView hintText, TextView labelText, TextView errorText, TextView infoText, TextView noteText, TextView cardNoteText, TextView footerText, DividerView divider) {
    super(bindingComponent, root, localFieldCount);
    this.submitButton = submitButton;
    this.cancelButton = cancelButton;
    this.cardNumberInput = cardNumberInput;
    this.expiryInput = expiryInput;
    this.expireDateInput = expireDateInput;
    this.container = container;
    this.iconView = iconView;
    this.scrollView = scrollView;
    this.titleText = titleText;
    this.hintText = hintText;
    this.labelText = labelText;
    this.errorText = errorText;
    this.infoText = infoText;
    this.noteText = noteText;
    this.cardNoteText = cardNoteText;
    this.footerText = footerText;
  }
  
  @NonNull
  public static CardFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the default component. The parent may be null.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }
  
  @Deprecated
  @NonNull
  public static CardFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // The fixed id selects the layout. The cast holds only if inflating it yields a
    // CardFormBinding.
    return (CardFormBinding)ViewDataBinding.inflateInternal(inflater, 2131558550, parent, attachToParent, component);
  }
}
