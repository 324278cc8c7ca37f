/*
 * Declares a tab frame and a pager frame, and the factories that inflate the view_tabed_fragment
 * layout into a binding of this type. Subclasses pass both frames to the constructor, which stores
 * them in final fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ir.mimelin.android.R;

/**
 * Views of a tabbed page: the frame for the tabs and the frame for the pager.
 */
public abstract class TabedViewBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout mTabLayoutFrame;

  @NonNull
  public final FrameLayout mViewPagerFrame;

  /**
   * Frames are taken by position, tab frame first; both are FrameLayouts, so a swap would pass any
   * cast.
   */
  public TabedViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout mTabLayoutFrame,
      FrameLayout mViewPagerFrame) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mTabLayoutFrame = mTabLayoutFrame;
    this.mViewPagerFrame = mViewPagerFrame;
  }

  @NonNull
  public static TabedViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the library's default DataBindingComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TabedViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates view_tabed_fragment under root, attached only when attachToRoot is true, and
    // returns the binding cast to this type.
    return ViewDataBinding.<TabedViewBinding>inflateInternal(inflater, R.layout.view_tabed_fragment, root, attachToRoot, component);
  }
}
