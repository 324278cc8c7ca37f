package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;

import ir.mimelin.android.widget.SpannableTextView;

/**
 * Binding whose one exposed view is a frame layout.
 */
public abstract class ContainerBinding extends ViewDataBinding {

  /**
   * The Container.
   */
  @NonNull
  public final FrameLayout container;

  /**
   * Instantiates a new Container binding.
   *
   * @param _bindingComponent the binding component
   * @param _root             the root
   * @param _localFieldCount  the local field count
   * @param button            the button
   * @param buttonContainer   the button container
   * @param inputContainer    the input container
   * @param recyclerView      the recycler view
   * @param refreshLayout     the refresh layout
   * @param progressContainer the progress container
   * @param titleText         the title text
   * @param authenticateText  the authenticate text
   * @param descriptionText   the description text
   * @param topAccountText    the top account text
   */
  public ContainerBinding
      (@Nullable final Object _bindingComponent, @NonNull final View _root,
          final int _localFieldCount, @NonNull final MaterialButton button,
          @NonNull final LinearLayout buttonContainer,
          @NonNull final LinearLayout inputContainer, @NonNull final RecyclerView recyclerView,
          @NonNull final SwipeRefreshLayout refreshLayout,
          @NonNull final FrameLayout progressContainer,
          @NonNull final TextView titleText,
          @NonNull final SpannableTextView authenticateText,
          @NonNull final TextView descriptionText,
          @NonNull final TextView topAccountText) {
    super(_bindingComponent, _root, _localFieldCount);
    // container holds the view passed as progressContainer. No other view argument is stored.
    this.container = progressContainer;
  }

  /**
   * Inflate container binding.
   *
   * @param inflater the inflater
   * @return the container binding
   */
  @NonNull
  public static ContainerBinding inflate(@NonNull final LayoutInflater inflater) {
    // The single-argument form always inflates without a parent.
    return ContainerBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflate container binding.
   *
   * @param inflater            the inflater
   * @param bindingComponent the binding component
   * @return the container binding
   */
  @NonNull
  @Deprecated
  public static ContainerBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object bindingComponent) {
    // The layout is inflated with no parent and is not attached. The caller must add the returned
    // root to a view hierarchy itself.
    return ViewDataBinding
        .<ContainerBinding>inflateInternal(inflater, R.layout.activity_subcategories,
            null, false, bindingComponent);
  }
}
