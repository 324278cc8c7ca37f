package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Binding for a layout that holds a swipe refresh area, two lists, a progress container and a
 * title.
 */
public abstract class RecyclerRefreshBinding extends ViewDataBinding {
  /**
   * The Content layout.
   */
  @NonNull
  public final LinearLayout emptyState;
  /**
   * The Progress container.
   */
  @NonNull
  public final FrameLayout progressContainer;
  /**
   * The Primary list.
   */
  @NonNull
  public final RecyclerView primaryList;
  /**
   * The Secondary list.
   */
  @NonNull
  public final RecyclerView secondaryList;
  /**
   * The Refresh layout.
   */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;
  /**
   * The Title text.
   */
  @NonNull
  public final TextView titleText;

  /**
   * Instantiates a new Recycler refresh binding.
   *
   * @param _bindingComponent the binding component
   * @param _root              the root
   * @param _localFieldCount  the local field count
   * @param contentLayout          the content layout
   * @param progressContainer   the progress container
   * @param primaryList        the primary list
   * @param secondaryList       the secondary list
   * @param refreshLayout    the refresh layout
   * @param subTitleText        the subtitle text
   * @param titleText        the title text
   */
  public RecyclerRefreshBinding(@Nullable Object _bindingComponent, @NonNull View _root,
      int _localFieldCount, @NonNull LinearLayout contentLayout,
      @NonNull FrameLayout progressContainer,
      @NonNull RecyclerView primaryList,
      @NonNull RecyclerView secondaryList, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull TextView subTitleText, @NonNull TextView titleText) {
    // The subclass casts bindings slots in this parameter order, so reordering the parameters puts
    // a view in the wrong field. Only six of the views passed in become fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyState = contentLayout;
    this.progressContainer = progressContainer;
    this.primaryList = primaryList;
    this.secondaryList = secondaryList;
    this.refreshLayout = refreshLayout;
    this.titleText = titleText;
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return (FrameLayout) super.getRoot();
  }

  /**
   * Inflate recycler refresh binding.
   *
   * @param inflater the inflater
   * @param root     the root
   * @param attachToRoot  the attach to root
   * @return the recycler refresh binding
   */
  @NonNull
  public static RecyclerRefreshBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component set for the whole app.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflate recycler refresh binding.
   *
   * @param inflater           the inflater
   * @param root                the root
   * @param attachToRoot        the attach to root
   * @param bindingComponent the binding component
   * @return the recycler refresh binding
   */
  @NonNull
  @Deprecated
  public static RecyclerRefreshBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // When attachToRoot is false, root only supplies layout parameters and the inflated view is
    // left for the caller to add.
    return ViewDataBinding.<RecyclerRefreshBinding>inflateInternal(inflater, R.layout.fragment_my_cards, root, attachToRoot, bindingComponent);
  }
}
