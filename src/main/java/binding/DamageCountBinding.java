/*
 * Holds typed references to the views of the fragment_damage_count layout, so the fragment reads
 * and changes them without looking them up by id. The static inflate methods build the layout
 * through the data binding runtime, which then calls the constructor with each view it found.
 * Besides the yes/no radio group, the scroll container and the next button, the layout has three
 * triples (property, life, driver), each a minus image, a count text and a plus image. All fields
 * are final, so they keep pointing at the same views for the binding's whole life.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ir.mimelin.android.R;
import com.google.android.material.button.MaterialButton;

/**
 * Views of the damage count question: the yes/no choice, the three counters and the next button.
 */
public abstract class DamageCountBinding extends ViewDataBinding {
  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final NestedScrollView nsv;

  @NonNull
  public final ImageView ivMinusProperty;

  @NonNull
  public final TextView tvProperty;

  @NonNull
  public final ImageView ivPlusProperty;

  @NonNull
  public final ImageView ivMinusLife;

  @NonNull
  public final TextView tvLife;

  @NonNull
  public final ImageView ivPlusLife;

  @NonNull
  public final ImageView ivMinusDriver;

  @NonNull
  public final TextView tvDriver;

  @NonNull
  public final ImageView ivPlusDriver;

  @NonNull
  public final MaterialButton nextButton;

  /**
   * The data binding runtime calls this with views it has already found in the inflated root and
   * passes them in layout order; each one is stored exactly as given.
   */
  public DamageCountBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RadioGroup radioGroup,
      NestedScrollView nsv,
      ImageView ivMinusProperty,
      TextView tvProperty,
      ImageView ivPlusProperty,
      ImageView ivMinusLife,
      TextView tvLife,
      ImageView ivPlusLife,
      ImageView ivMinusDriver,
      TextView tvDriver,
      ImageView ivPlusDriver,
      MaterialButton nextButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.radioGroup = radioGroup;
    this.nsv = nsv;
    this.ivMinusProperty = ivMinusProperty;
    this.tvProperty = tvProperty;
    this.ivPlusProperty = ivPlusProperty;
    this.ivMinusLife = ivMinusLife;
    this.tvLife = tvLife;
    this.ivPlusLife = ivPlusLife;
    this.ivMinusDriver = ivMinusDriver;
    this.tvDriver = tvDriver;
    this.ivPlusDriver = ivPlusDriver;
    this.nextButton = nextButton;
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    // The cast holds only while the layout's root element is a FrameLayout; if that element
    // changes type, this throws a ClassCastException.
    return (FrameLayout) super.getRoot();
  }

  @NonNull
  public static DamageCountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the process-wide default binding component, so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DamageCountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated layout is added to root; when not attaching, root may
    // be null.
    return ViewDataBinding.<DamageCountBinding>inflateInternal(inflater, R.layout.fragment_damage_count, root, attachToRoot, component);
  }
}
