/*
 * Abstract binding whose layout root is a MotionLayout, stored once in a final field. It narrows
 * getRoot to that type. The static inflate methods create the concrete instance through the data
 * binding library, with or without an explicit binding component.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class MotionLayoutBinding extends ViewDataBinding {
  @NonNull
  public final MotionLayout motionLayout;

  public MotionLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MotionLayout motionLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.motionLayout = motionLayout;
  }

  @NonNull
  @Override
  public MotionLayout getRoot() {
    return (MotionLayout) super.getRoot();
  }

  @NonNull
  public static MotionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MotionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates ir.mimelin.android.R.layout.fragment_profile. With attachToRoot false, the view is returned
    // unattached.
    return ViewDataBinding.<MotionLayoutBinding>inflateInternal(inflater, ir.mimelin.android.R.layout.fragment_profile, root, attachToRoot, component);
  }
}
