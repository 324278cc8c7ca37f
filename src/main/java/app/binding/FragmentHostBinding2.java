/*
 * Keeps the toolbar holder and the fragment container of a host screen, and inflates
 * activity_shop. It has no bindable variables; callers put a toolbar into one field and fragments
 * into the other.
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

import ir.mimelin.android.R;
import androidx.fragment.app.FragmentContainerView;

/**
 * Views of a screen made of a toolbar holder above a fragment container.
 */
public abstract class FragmentHostBinding2 extends ViewDataBinding {
  /**
   * Final, and set only in the constructor.
   */
  @NonNull
  public final LinearLayout mToolbarContainer;

  @NonNull
  public final FragmentContainerView container;

  /**
   * Three views arrive, but only the first two are kept as fields.
   */
  public FragmentHostBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout mToolbarContainer,
      FragmentContainerView container,
      LinearLayout hostLayout) {
    // The base class is built first with the root and the observable-field count.
    super(_bindingComponent, _root, _localFieldCount);
    this.mToolbarContainer = mToolbarContainer;
    this.container = container;
  }

  @NonNull
  public static FragmentHostBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default component held by DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHostBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates activity_shop and returns the binding built for it, attached to
    // root only when attachToRoot is true.
    return ViewDataBinding.<FragmentHostBinding2>inflateInternal(inflater, R.layout.activity_shop, root, attachToRoot, component);
  }
}
