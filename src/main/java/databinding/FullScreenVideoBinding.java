/*
 * Inflates R.layout.activity_full_screen_video and keeps the toolbar, video view, play icon and
 * progress bar as final fields. Its extra one-argument inflate suits a screen that sets the result
 * as its whole content, with no parent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.VideoView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import ir.mimelin.android.R;
import ir.mimelin.android.widget.CustomToolbar;

/**
 * Views of the full-screen video screen: the toolbar, the video, its play button and the loading
 * indicator.
 */
public abstract class FullScreenVideoBinding extends ViewDataBinding {
  @NonNull
  public final CustomToolbar toolbar;

  @NonNull
  public final VideoView videoView;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * The views come from the inflated layout; the first three arguments pass straight to
   * ViewDataBinding.
   */
  public FullScreenVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomToolbar toolbar,
      VideoView videoView,
      ImageView ivPlay,
      ProgressBar progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
    this.videoView = videoView;
    this.ivPlay = ivPlay;
    this.progressBar = progressBar;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    // The cast holds only while the layout's root is a LinearLayout; otherwise it throws
    // ClassCastException.
    return (LinearLayout) super.getRoot();
  }

  @NonNull
  public static FullScreenVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the view is inflated standalone.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FullScreenVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FullScreenVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Every overload ends here, so all of them inflate the same layout.
    return ViewDataBinding.<FullScreenVideoBinding>inflateInternal(inflater, R.layout.activity_full_screen_video, root, attachToRoot, component);
  }
}
