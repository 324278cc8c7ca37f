/*
 * Keeps the views of the third-party offer filter sheet and inflates fragment_bime_bazaar_filter.
 * It has no bindable variables. Callers read and set the radio group, the slider and the chips
 * through the public fields, and getRoot hands back the root as a LinearLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ir.mimelin.android.R;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.slider.Slider;

/**
 * Views of the third-party offer filter sheet: close icon, apply title, the policy term choices, the
 * property damage slider with its end labels and the coverage chips.
 */
public abstract class FilterSheetBinding extends ViewDataBinding {
  /**
   * All seven view fields are final and are set only in the constructor.
   */
  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final Slider slider;

  @NonNull
  public final TextView caption;

  @NonNull
  public final ChipGroup chipGroup;

  /**
   * Views arrive in the same order as the slot numbers the subclass assigns, icon first and
   * chipGroup last.
   */
  public FilterSheetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon,
      TextView titleView,
      RadioGroup radioGroup,
      TextView subtitle,
      Slider slider,
      TextView caption,
      ChipGroup chipGroup) {
    // The base class is built first with the root and the count of observable fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.titleView = titleView;
    this.radioGroup = radioGroup;
    this.subtitle = subtitle;
    this.slider = slider;
    this.caption = caption;
    this.chipGroup = chipGroup;
  }

  /**
   * The cast assumes the inflated root is a LinearLayout; a different root would throw
   * ClassCastException.
   */
  @NonNull
  @Override
  public LinearLayout getRoot() {
    return (LinearLayout) super.getRoot();
  }

  @NonNull
  public static FilterSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default component held by DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FilterSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_bime_bazaar_filter through inflateInternal and returns the binding built
    // for it.
    return ViewDataBinding.<FilterSheetBinding>inflateInternal(inflater, R.layout.fragment_bime_bazaar_filter, root, attachToRoot, component);
  }
}
