/*
 * Holds final references to a list layout: an outer LinearLayout, a ConstraintLayout, five
 * AppCompatImageViews and two AppCompatTextViews, tvPayWay and tvRefundAmount. Unlike the other
 * inflate methods in this package, inflate here takes no parent. The layout is therefore always
 * inflated detached, and the caller must add the root view to a hierarchy itself.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class ImageListItemBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout contentLayout;
  @NonNull
  public final AppCompatImageView fourthIcon;
  @NonNull
  public final AppCompatImageView thirdIcon;
  @NonNull
  public final AppCompatImageView firstIcon;
  @NonNull
  public final AppCompatTextView tvPayWay;
  @NonNull
  public final AppCompatImageView secondIcon;
  @NonNull
  public final AppCompatTextView tvRefundAmount;
  @NonNull
  public final LinearLayout rootLayout;
  @NonNull
  public final AppCompatImageView extraIcon;

  /**
   * The icon fields are assigned by name, so their assignment order does not matter. titleText
   * feeds tvPayWay and subtitleText feeds tvRefundAmount.
   */
  public ImageListItemBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout rootLayout, AppCompatImageView extraIcon, AppCompatImageView firstIcon, AppCompatImageView secondIcon, AppCompatImageView thirdIcon, AppCompatImageView fourthIcon, ConstraintLayout contentLayout, AppCompatTextView titleText, AppCompatTextView subtitleText) {
    super(bindingComponent, root, localFieldCount);
    this.rootLayout = rootLayout;
    this.extraIcon = extraIcon;
    this.firstIcon = firstIcon;
    this.fourthIcon = fourthIcon;
    this.thirdIcon = thirdIcon;
    this.secondIcon = secondIcon;
    this.contentLayout = contentLayout;
    this.tvPayWay = titleText;
    this.tvRefundAmount = subtitleText;
  }
  
  @NonNull
  public static ImageListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  
  @Deprecated
  @NonNull
  public static ImageListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes a null parent and false for attachment. No parent is available to resolve the root's
    // layout parameters at inflation time.
    return (ImageListItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_esterdad, null, false, component);
  }
}
