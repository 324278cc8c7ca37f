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

import app.nornelia.ValueSelectionListener;
import insurance.model.OfferData;
import insurance.model.ThirdPartyOfferRequest;

/**
 * Abstract binding with three bindable variables, account, card and transaction. Subclasses
 * implement their setters.
 */
public abstract class DetailHeaderBinding extends ViewDataBinding {
  /**
   * The Header text.
   */
  @NonNull
  public final TextView headerText;
  /**
   * The Subtitle text.
   */
  @NonNull
  public final TextView subtitleText;
  /**
   * The Icon start.
   */
  @NonNull
  public final ImageView iconStart;
  /**
   * The Icon end.
   */
  @NonNull
  public final ImageView iconEnd;
  /**
   * The Info layout.
   */
  @NonNull
  public final LinearLayout linear;
  /**
   * The Value text.
   */
  @NonNull
  public final TextView valueText;
  /**
   * The Label text.
   */
  @NonNull
  public final TextView labelText;
  /**
   * The Amount text.
   */
  @NonNull
  public final TextView amountText;
  /**
   * The Date text.
   */
  @NonNull
  public final TextView dateText;
  /**
   * The discount text.
   */
  @NonNull
  public final TextView tvDiscount;
  /**
   * The discount value text.
   */
  @NonNull
  public final TextView tvDiscountValue;
  /**
   * The Footer text.
   */
  @NonNull
  public final TextView footerText;
  /**
   * The bound account.
   */
  @Bindable
  public OfferData mAccount;
  /**
   * The bound card.
   */
  @Bindable
  public ThirdPartyOfferRequest mCard;
  /**
   * The bound transaction listener.
   */
  @Bindable
  public ValueSelectionListener mTransaction;

  /**
   * Instantiates a new Detail header binding.
   *
   * @param _bindingComponent the binding component
   * @param _root              the root
   * @param _localFieldCount  the local field count
   * @param headerText        the header text
   * @param endMask           the end mask
   * @param container         the container
   * @param detailContainer   the detail container
   * @param directionLayout   the direction layout
   * @param balanceText       the balance text
   * @param detailText        the detail text
   * @param subtitleText      the subtitle text
   * @param leftIcon          the left icon
   * @param expandCollapse    the expand collapse icon
   * @param directionImage    the direction image
   * @param iconStart         the icon start
   * @param forwardImage      the forward image
   * @param iconEnd           the icon end
   * @param infoLayout        the info layout
   * @param numberText        the number text
   * @param valueText         the value text
   * @param numberLabel       the number label
   * @param labelText         the label text
   * @param amountText        the amount text
   * @param referenceText     the reference text
   * @param dateText          the date text
   * @param footerDivider     the footer divider
   * @param statusText        the status text
   * @param footerText        the footer text
   * @param statusLabel       the status label
   */
  public DetailHeaderBinding(@Nullable Object _bindingComponent, @NonNull View _root,
      int _localFieldCount, @NonNull TextView headerText, @NonNull View endMask,
      @NonNull ConstraintLayout container, @NonNull ConstraintLayout detailContainer,
      @NonNull ConstraintLayout directionLayout, @NonNull TextView balanceText,
      @NonNull TextView detailText, @NonNull TextView subtitleText, @NonNull ImageView leftIcon,
      @NonNull ImageView expandCollapse, @NonNull ImageView directionImage,
      @NonNull ImageView iconStart, @NonNull ImageView forwardImage,
      @NonNull ImageView iconEnd, @NonNull LinearLayout infoLayout, @NonNull TextView numberText,
      @NonNull TextView valueText, @NonNull TextView numberLabel, @NonNull TextView labelText,
      @NonNull TextView amountText, @NonNull TextView referenceText, @NonNull TextView dateText,
      @NonNull View footerDivider, @NonNull TextView statusText, @NonNull TextView footerText,
      @NonNull TextView statusLabel) {
    // Only eleven of the views passed in become fields. Subclasses must pass the views in this
    // parameter order.
    super(_bindingComponent, _root, _localFieldCount);
    this.headerText = headerText;
    this.subtitleText = subtitleText;
    this.iconStart = iconStart;
    this.iconEnd = iconEnd;
    this.linear = infoLayout;
    this.valueText = valueText;
    this.labelText = labelText;
    this.amountText = amountText;
    this.dateText = dateText;
    this.tvDiscount = statusText;
    this.tvDiscountValue = statusLabel;
    this.footerText = footerText;
  }

  /**
   * Inflate detail header binding.
   *
   * @param inflater the inflater
   * @param root     the root
   * @param attachToRoot  the attach to root
   * @return the detail header binding
   */
  @NonNull
  public static DetailHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component set for the whole app.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflate detail header binding.
   *
   * @param inflater           the inflater
   * @param root                the root
   * @param attachToRoot        the attach to root
   * @param bindingComponent the binding component
   * @return the detail header binding
   */
  @NonNull
  @Deprecated
  public static DetailHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // When attachToRoot is false, root only supplies layout parameters and the view is not added
    // to it.
    return ViewDataBinding.<DetailHeaderBinding>inflateInternal(inflater, R.layout.item_car_insurance_offer, root, attachToRoot, bindingComponent);
  }

  /**
   * Get account offer data.
   *
   * @return the offer data
   */
  @Nullable
  public OfferData getAccount() {
    // Returns the field as it was last written. It is null unless a setter or a direct write has
    // assigned it.
    return mAccount;
  }

  @Nullable
  public ThirdPartyOfferRequest getCard() {
    return mCard;
  }

  @Nullable
  public ValueSelectionListener getTransaction() {
    return mTransaction;
  }

  /**
   * The three setters are abstract. Each subclass decides how a new value reaches the views.
   */
  public abstract void setTransaction(@Nullable ValueSelectionListener transaction);

  public abstract void setCard(@Nullable ThirdPartyOfferRequest card);

  public abstract void setAccount(@Nullable OfferData account);
}
