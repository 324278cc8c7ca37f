/*
 * Holds three typed views for the fragment_had_insurance layout and the factories that inflate it.
 * Subclasses pass label, radioGroup and button to the constructor in that order, and each is
 * stored in a final field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ir.mimelin.android.R;
import com.google.android.material.button.MaterialButton;

/**
 * Views of a question answered with one radio choice: the question, the choices and the next button.
 */
public abstract class RadioChoiceBinding extends ViewDataBinding {
  @NonNull
  public final TextView label;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final MaterialButton button;

  public RadioChoiceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView label,
      RadioGroup radioGroup,
      MaterialButton button) {
    super(_bindingComponent, _root, _localFieldCount);
    this.label = label;
    this.radioGroup = radioGroup;
    this.button = button;
  }

  @NonNull
  public static RadioChoiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Callers give the parent and attach flag; the library's default DataBindingComponent is
    // filled in.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RadioChoiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_had_insurance and returns its binding cast to this type; with attachToRoot
    // true the inflated view is added to root.
    return ViewDataBinding.<RadioChoiceBinding>inflateInternal(inflater, R.layout.fragment_had_insurance, root, attachToRoot, component);
  }
}
