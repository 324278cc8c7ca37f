/*
 * Declares the ten typed views of the contact result screen and the factories that inflate it.
 * Subclasses pass the views into the constructor, which stores each in a final field; callers then
 * reach the lists, headers and buttons through those fields. The inflate overloads chain down to
 * inflateInternal with the activity_contact_result layout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ir.mimelin.android.R;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.button.MaterialButton;

/**
 * Views of the contact invitation result: the toolbar holder, the accepted and ignored lists with
 * their toggling headers, and the two buttons.
 */
public abstract class ListScreenBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout mToolbarContainer;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final RecyclerView rvAcceptedList;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final ImageView emptyIcon;

  @NonNull
  public final RecyclerView rvIgnoredList;

  @NonNull
  public final MaterialButton confirmButton;

  @NonNull
  public final MaterialButton cancelButton;

  /**
   * The parameter order is the contract with subclasses: each caller must pass the views in
   * exactly this order, since the fields are assigned by position, not looked up by id.
   */
  public ListScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout mToolbarContainer,
      LinearLayout container,
      LinearLayout headerLayout,
      ImageView closeIcon,
      RecyclerView rvAcceptedList,
      LinearLayout footerLayout,
      ImageView emptyIcon,
      RecyclerView rvIgnoredList,
      MaterialButton confirmButton,
      MaterialButton cancelButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mToolbarContainer = mToolbarContainer;
    this.container = container;
    this.headerLayout = headerLayout;
    this.closeIcon = closeIcon;
    this.rvAcceptedList = rvAcceptedList;
    this.footerLayout = footerLayout;
    this.emptyIcon = emptyIcon;
    this.rvIgnoredList = rvIgnoredList;
    this.confirmButton = confirmButton;
    this.cancelButton = cancelButton;
  }

  @NonNull
  public static ListScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached inflate with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the library's default DataBindingComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates the activity_contact_result layout and returns its binding cast to this type.
    return ViewDataBinding.<ListScreenBinding>inflateInternal(inflater, R.layout.activity_contact_result, root, attachToRoot, component);
  }
}
