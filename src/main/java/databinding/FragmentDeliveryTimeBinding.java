/*
 * Inflates R.layout.fragment_delivery_time and exposes six of its views as final fields for the
 * screen's code to fill and listen to. The constructor is handed the views already found in the
 * layout, and getRoot returns that layout's root typed as a NestedScrollView.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ir.mimelin.android.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.ChipGroup;

/**
 * Views of the delivery time step: the day choices, the time chips of the chosen day and the next
 * button.
 */
public abstract class FragmentDeliveryTimeBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnNext;

  @NonNull
  public final ChipGroup chipGroup;

  @NonNull
  public final View line1;

  /**
   * The day choices; a RadioGroup keeps at most one of its buttons checked.
   */
  @NonNull
  public final RadioGroup rgDays;

  @NonNull
  public final NestedScrollView scrollRoot;

  @NonNull
  public final TextView tvDeliveryTime;

  /**
   * Receives more views than it stores; only those with a matching field stay reachable through
   * this binding.
   */
  public FragmentDeliveryTimeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btnNext,
      MaterialCardView card,
      ChipGroup chipGroup,
      View line1,
      View divider,
      RadioGroup rgDays,
      NestedScrollView scrollRoot,
      TextView tvDays,
      TextView tvDeliveryTime,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNext = btnNext;
    this.chipGroup = chipGroup;
    this.line1 = line1;
    this.rgDays = rgDays;
    this.scrollRoot = scrollRoot;
    this.tvDeliveryTime = tvDeliveryTime;
  }

  @NonNull
  @Override
  public NestedScrollView getRoot() {
    // Throws ClassCastException unless the layout's root view is a NestedScrollView.
    return (NestedScrollView) super.getRoot();
  }

  @NonNull
  public static FragmentDeliveryTimeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default binding component that DataBindingUtil holds.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDeliveryTimeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Passing the layout id here fixes which layout every binding of this type inflates.
    return ViewDataBinding.<FragmentDeliveryTimeBinding>inflateInternal(inflater, R.layout.fragment_delivery_time, root, attachToRoot, component);
  }
}
