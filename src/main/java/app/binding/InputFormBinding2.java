/*
 * Holds final references to the views of a personal-details form. It has day, month, year,
 * national-id and phone inputs with their TextInputLayouts, first- and last-name inputs, a
 * FrameLayout container, the root NestedScrollView and a submit button. A concrete subclass
 * supplies the views in positional order. inflate loads the layout and casts the result, and
 * getRoot narrows the root to the scroll view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class InputFormBinding2 extends ViewDataBinding {
  @NonNull
  public final TextInputEditText fieldMonth;
  @NonNull
  public final TextInputLayout tilPhone;
  @NonNull
  public final TextInputEditText fieldNationalId;
  @NonNull
  public final FrameLayout container;
  @NonNull
  public final TextInputEditText fieldLastName;
  @NonNull
  public final TextInputLayout tilNationalId;
  @NonNull
  public final TextInputEditText fieldDay;
  @NonNull
  public final TextInputLayout tilDay;
  @NonNull
  public final TextInputEditText fieldYear;
  @NonNull
  public final TextInputEditText fieldFirstName;
  @NonNull
  public final TextInputLayout tilMonth;
  @NonNull
  public final TextInputEditText fieldPhone;
  @NonNull
  public final TextInputLayout tilYear;
  @NonNull
  public final NestedScrollView scrollView;
  @NonNull
  public final MaterialButton submitButton;

  /**
   * Argument position, not argument name, decides each field. The concrete subclass passes the day
   * input as nameInput, the first name as phoneInput, the last name as emailInput and the month as
   * addressInput. It passes the national id as cityInput, the phone as postalInput and the year as
   * numberInput, and the layouts follow the same positional scheme. Keep this order and the call
   * site in step.
   */
  public InputFormBinding2(Object bindingComponent, View root, int localFieldCount, MaterialButton submitButton, TextInputEditText nameInput, TextInputEditText phoneInput, TextInputEditText emailInput, TextInputEditText addressInput, TextInputEditText cityInput, TextInputEditText postalInput, TextInputEditText numberInput, FrameLayout container, NestedScrollView scrollView, TextInputLayout nameLayout, TextInputLayout extraLayout1, TextInputLayout phoneLayout, TextInputLayout extraLayout2, TextInputLayout emailLayout, TextInputLayout addressLayout, TextInputLayout postalLayout) {
    super(bindingComponent, root, localFieldCount);
    this.submitButton = submitButton;
    this.fieldDay = nameInput;
    this.fieldFirstName = phoneInput;
    this.fieldLastName = emailInput;
    this.fieldMonth = addressInput;
    this.fieldNationalId = cityInput;
    this.fieldPhone = postalInput;
    this.fieldYear = numberInput;
    this.container = container;
    this.scrollView = scrollView;
    this.tilDay = nameLayout;
    this.tilMonth = phoneLayout;
    this.tilNationalId = emailLayout;
    this.tilPhone = addressLayout;
    this.tilYear = postalLayout;
  }

  @NonNull
  @Override
  public NestedScrollView getRoot() {
    // Safe only because the concrete subclass casts slot 0 to NestedScrollView. A root of any
    // other type would throw ClassCastException here.
    return (NestedScrollView) super.getRoot();
  }
  
  @NonNull
  public static InputFormBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Fills in DataBindingUtil's default component. The four-argument overload hands the caller's
    // component and the layout id to inflateInternal.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }
  
  @Deprecated
  @NonNull
  public static InputFormBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return (InputFormBinding2)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_insurance_user_info, parent, attachToParent, component);
  }
}
