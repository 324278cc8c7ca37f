/*
 * Holds fixed references to the views of one offer row and the three values the row is drawn from,
 * and inflates item_car_body_offer. Callers inflate through the static methods and then pass the
 * offer, the request and the actions to the abstract setters. The subclass stores those values in
 * the protected fields and refreshes the views, and the getters read the fields back.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ir.mimelin.android.R;
import app.insurance.carbody2.CarBodyOfferRequest;
import app.insurance.carbody2.CarBodyOfferResponse;
import navigation.ItemActions;

/**
 * Views of one car-body offer row and its three variables: the offer, the request it answers and
 * the row actions. CardItemBindingImpl writes the offer into the views.
 */
public abstract class CarBodyOfferItemBinding extends ViewDataBinding {
  /**
   * Each view field is final and is assigned once in the constructor from the views the subclass
   * found in the inflated layout.
   */
  @NonNull
  public final ImageView iconView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final LinearLayout linear;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView tvDiscount;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView tvDiscountTitle;

  @NonNull
  public final TextView tvDiscountValue;

  @NonNull
  public final TextView tvAmount;

  /**
   * The offer shown by the row; it stays null until setItem is called, and getItem returns null
   * until then.
   */
  @Bindable
  protected CarBodyOfferResponse.Data mItem;

  /**
   * The request the offer answers; like mItem, it is only written by the subclass setter.
   */
  @Bindable
  protected CarBodyOfferRequest mStatus;

  /**
   * The row actions supplied through setItemActions; null until then.
   */
  @Bindable
  protected ItemActions mItemActions;

  /**
   * The argument order must match the order in which the subclass passes views: tvDiscountTitle
   * comes before titleText here, although the fields are declared the other way round.
   */
  public CarBodyOfferItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View actionView,
      ConstraintLayout registeredLayout,
      ConstraintLayout similarOffersLayout,
      ConstraintLayout highlightLayout,
      ImageView iconView,
      ImageView arrow,
      LinearLayout linear,
      TextView subtitleText,
      TextView tvDiscountTitle,
      TextView titleText,
      View paymentInfoLayout,
      TextView tvDiscount,
      TextView tvDiscountValue,
      TextView tvAmount) {
    // The base class must be built before the fields are set; the local field count tells it how
    // many observable fields the subclass watches.
    super(_bindingComponent, _root, _localFieldCount);
    this.iconView = iconView;
    this.arrow = arrow;
    this.linear = linear;
    this.subtitleText = subtitleText;
    this.tvDiscount = tvDiscount;
    this.titleText = titleText;
    this.tvDiscountTitle = tvDiscountTitle;
    this.tvDiscountValue = tvDiscountValue;
    this.tvAmount = tvAmount;
  }

  @Nullable
  public CarBodyOfferResponse.Data getItem() {
    return mItem;
  }

  public abstract void setItem(@Nullable CarBodyOfferResponse.Data item);

  @Nullable
  public CarBodyOfferRequest getStatus() {
    return mStatus;
  }

  public abstract void setStatus(@Nullable CarBodyOfferRequest status);

  @Nullable
  public ItemActions getItemActions() {
    return mItemActions;
  }

  public abstract void setItemActions(@Nullable ItemActions itemActions);

  /**
   * Uses the app-wide default binding component, which DataBindingUtil keeps and which stays null
   * unless one was set.
   */
  @NonNull
  public static CarBodyOfferItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CarBodyOfferItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates item_car_body_offer, adds it to root only when attachToRoot is
    // true, and returns the binding created for that layout as this type.
    return ViewDataBinding.<CarBodyOfferItemBinding>inflateInternal(inflater, R.layout.item_car_body_offer, root, attachToRoot, component);
  }
}
