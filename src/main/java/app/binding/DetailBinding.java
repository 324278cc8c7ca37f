/*
 * Keeps the action button of the car-body offer review screen and the two bindable values the
 * screen shows, and inflates fragment_car_body_review. Callers pass the offer and its request to
 * the abstract setters. The subclass stores them in the protected fields and writes them into the
 * views, and the getters return whatever was last stored.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ir.mimelin.android.R;
import app.insurance.carbody2.CarBodyOfferRequest;
import app.insurance.carbody2.CarBodyOfferResponse;
import com.google.android.material.button.MaterialButton;

/**
 * Views of the car-body offer review and its two variables: the chosen offer and the request it
 * answers. DetailBindingImpl writes both into the views.
 */
public abstract class DetailBinding extends ViewDataBinding {
  /**
   * The only view kept as a field; callers reach the review's button through it.
   */
  @NonNull
  public final MaterialButton actionButton;

  /**
   * The chosen offer; null until setProfile is called.
   */
  @Bindable
  protected CarBodyOfferResponse.Data profile;

  /**
   * The request the offer answers; null until setDetail is called.
   */
  @Bindable
  protected CarBodyOfferRequest detail;

  /**
   * Only actionButton is stored; the title views passed alongside it are not kept by this class.
   * The subclass must pass the views in exactly this order.
   */
  public DetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView accessoriesTitle,
      TextView baseTariffTitle,
      MaterialButton actionButton,
      TextView brandTitle,
      TextView carValueTitle,
      TextView companyNameTitle,
      TextView discountThirdPartyTitle,
      TextView isNewTitle,
      TextView modelTitle,
      TextView noDamageYearsTitle,
      TextView productionYearTitle,
      TextView statusTitle,
      TextView tariffTitle,
      TextView totalDiscountTitle) {
    // The base class is built first with the root and the observable-field count.
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
  }

  @Nullable
  public CarBodyOfferResponse.Data getProfile() {
    return profile;
  }

  public abstract void setProfile(@Nullable CarBodyOfferResponse.Data profile);

  @Nullable
  public CarBodyOfferRequest getDetail() {
    return detail;
  }

  public abstract void setDetail(@Nullable CarBodyOfferRequest detail);

  @NonNull
  public static DetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default binding component held by DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_car_body_review and returns the binding made for it; root
    // is the parent only when attachToRoot is true.
    return ViewDataBinding.<DetailBinding>inflateInternal(inflater, R.layout.fragment_car_body_review, root, attachToRoot, component);
  }
}
