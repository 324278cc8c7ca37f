/*
 * Inflates R.layout.fragment_order_review, keeps three of its views as final fields and holds two
 * bindable variables. The getters return the stored variables, while the abstract setters leave
 * storing them and refreshing the views to a subclass. Callers set the variables after inflating.
 */
package databinding;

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
import com.google.android.material.button.MaterialButton;
import insurance.model.OfferData;
import insurance.model.ThirdPartyOfferRequest;

/**
 * Views of the third-party offer review and its two variables: the order form and the chosen offer.
 * FragmentOrderReviewBinding writes the offer into the views.
 */
public abstract class OfferReviewBinding extends ViewDataBinding {
  @NonNull
  public final TextView companyText;

  @NonNull
  public final TextView tariffText;

  @NonNull
  public final MaterialButton navigateButton;

  /**
   * Null until setInsuranceForm is called; protected so the subclass can store it.
   */
  @Bindable
  protected ThirdPartyOfferRequest mInsuranceForm;

  /**
   * Null until setOfferData is called; until then the views show no offer.
   */
  @Bindable
  protected OfferData mOfferData;

  public OfferReviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView companyText,
      TextView tariffText,
      MaterialButton navigateButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.companyText = companyText;
    this.tariffText = tariffText;
    this.navigateButton = navigateButton;
  }

  @Nullable
  public ThirdPartyOfferRequest getInsuranceForm() {
    // Returns whatever the last setInsuranceForm stored, or null if it was never called.
    return mInsuranceForm;
  }

  /**
   * Abstract, so each setter is defined by the subclass, which keeps the value and updates the
   * bound views.
   */
  public abstract void setInsuranceForm(@Nullable ThirdPartyOfferRequest insuranceForm);

  @Nullable
  public OfferData getOfferData() {
    return mOfferData;
  }

  public abstract void setOfferData(@Nullable OfferData offerData);

  @NonNull
  public static OfferReviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Delegates with the default component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OfferReviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflating through here yields the subclass instance that implements the setters.
    return ViewDataBinding.<OfferReviewBinding>inflateInternal(inflater, R.layout.fragment_order_review, root, attachToRoot, component);
  }
}
