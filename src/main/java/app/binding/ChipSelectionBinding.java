/*
 * Keeps the four views of a pick-one-chip question screen and inflates fragment_select_from_chips.
 * It declares no bindable variables, so callers read and fill the views directly through the
 * public fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ir.mimelin.android.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.ChipGroup;

/**
 * Views of a question answered by picking one chip: the title, the description, the chip group and
 * the next button.
 */
public abstract class ChipSelectionBinding extends ViewDataBinding {
  /**
   * Each field is final and is filled once by the constructor from the views the subclass located.
   */
  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final AppCompatTextView tvDescription;

  @NonNull
  public final ChipGroup chipGroup;

  @NonNull
  public final MaterialButton button;

  public ChipSelectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvTitle,
      AppCompatTextView tvDescription,
      ChipGroup chipGroup,
      MaterialButton button) {
    // The base constructor runs first, as Java requires, and gets the root and the
    // observable-field count.
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTitle = tvTitle;
    this.tvDescription = tvDescription;
    this.chipGroup = chipGroup;
    this.button = button;
  }

  @NonNull
  public static ChipSelectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Passes the default component from DataBindingUtil on to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ChipSelectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Returns the binding that inflateInternal builds for fragment_select_from_chips; with
    // attachToRoot false, the view is not added to root.
    return ViewDataBinding.<ChipSelectionBinding>inflateInternal(inflater, R.layout.fragment_select_from_chips, root, attachToRoot, component);
  }
}
