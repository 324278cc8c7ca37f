/*
 * Binds two variables onto a detail screen: a response data object (profile) and a request object
 * (detail). Together they drive text on thirteen views and the visibility of one container. Each
 * setter stores its variable, sets its own dirty bit and requests a rebind. executeBindings later
 * snapshots and clears the bits, reads only the variables whose bit or the invalidate-all bit is
 * set, and writes only to the matching group of views. Another fourteen views are located by id
 * and passed to the parent without any binding.
 */
package app.binding;

import android.text.SpannableStringBuilder;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.button.MaterialButton;

import app.credit.BindingAdaptersKt;
import app.insurance.carbody2.CarBodyOfferRequest;
import app.insurance.carbody2.CarBodyOfferResponse;
import app.booking.Car;
import app.booking.CarModel;
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.ValueName;

public class DetailBindingImpl extends DetailBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts includes;

  @Nullable
  public static final SparseIntArray viewIdsToIndex;

  static {
    includes = null;
    viewIdsToIndex = new SparseIntArray();
    // Ids mapped here fill slots 15 to 28 of the array. Slots 0 to 14 hold the root and the views
    // this class binds, so mapBindings is given 29 slots in total.
    viewIdsToIndex.put(R.id.discountThirdPartyTitle, 15);
    viewIdsToIndex.put(R.id.noDamageYearsTitle, 16);
    viewIdsToIndex.put(R.id.carValueTitle, 17);
    viewIdsToIndex.put(R.id.tariffTitle, 18);
    viewIdsToIndex.put(R.id.baseTariffTitle, 19);
    viewIdsToIndex.put(R.id.isNewTitle, 20);
    viewIdsToIndex.put(R.id.brandTitle, 21);
    viewIdsToIndex.put(R.id.statusTitle, 22);
    viewIdsToIndex.put(R.id.label1, 23);
    viewIdsToIndex.put(R.id.companyNameTitle, 24);
    viewIdsToIndex.put(R.id.modelTitle, 25);
    viewIdsToIndex.put(R.id.accessoriesTitle, 26);
    viewIdsToIndex.put(R.id.productionYearTitle, 27);
    viewIdsToIndex.put(R.id.btnSubmit, 28);
  }

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView companyNameView;

  @NonNull
  public final TextView statusView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView noDamageYearsView;

  @NonNull
  public final TextView discountThirdPartyView;

  @NonNull
  public final TextView isNewView;

  @NonNull
  public final TextView tariffView;

  @NonNull
  public final TextView baseTariffView;

  @NonNull
  public final TextView totalDiscountView;

  @NonNull
  public final TextView brandView;

  @NonNull
  public final TextView modelView;

  @NonNull
  public final TextView productionYearView;

  @NonNull
  public final TextView carValueView;

  @NonNull
  public final TextView accessoriesView;

  // bit 0: profile, bit 1: detail, bit 2: invalidate all
  public long dirtyFlags = -1;

  public DetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 29, includes, viewIdsToIndex));
  }

  public DetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots 15 to 28 are passed to the parent in the order its constructor declares. None of these
    // views is bound here.
    super(bindingComponent, root, 0, (TextView) bindings[26],
        (TextView) bindings[19], (MaterialButton) bindings[28],
            (TextView) bindings[21], (TextView) bindings[17],
            (TextView) bindings[24], (TextView) bindings[15],
            (TextView) bindings[20], (TextView) bindings[25],
            (TextView) bindings[16], (TextView) bindings[27],
            (TextView) bindings[22], (TextView) bindings[18],
            (TextView) bindings[23]);

    // Slot 0 is the root ScrollView. Each bound view's tag is cleared as soon as the view is taken
    // from the array.
    this.scrollView = (ScrollView) bindings[0];
    this.scrollView.setTag(null);
    this.companyNameView = (TextView) bindings[1];
    this.companyNameView.setTag(null);
    this.statusView = (TextView) bindings[10];
    this.statusView.setTag(null);
    this.container = (ConstraintLayout) bindings[11];
    this.container.setTag(null);
    this.noDamageYearsView = (TextView) bindings[12];
    this.noDamageYearsView.setTag(null);
    this.discountThirdPartyView = (TextView) bindings[13];
    this.discountThirdPartyView.setTag(null);
    this.isNewView = (TextView) bindings[14];
    this.isNewView.setTag(null);
    this.tariffView = (TextView) bindings[2];
    this.tariffView.setTag(null);
    this.baseTariffView = (TextView) bindings[3];
    this.baseTariffView.setTag(null);
    this.totalDiscountView = (TextView) bindings[4];
    this.totalDiscountView.setTag(null);
    this.brandView = (TextView) bindings[5];
    this.brandView.setTag(null);
    this.modelView = (TextView) bindings[6];
    this.modelView.setTag(null);
    this.productionYearView = (TextView) bindings[7];
    this.productionYearView.setTag(null);
    this.carValueView = (TextView) bindings[8];
    this.carValueView.setTag(null);
    this.accessoriesView = (TextView) bindings[9];
    this.accessoriesView.setTag(null);

    // invalidateAll must come after every field is assigned, because the pass it requests
    // dereferences all of them.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Bit 2 is in both masks 0x5 and 0x6, so a single invalidate refreshes the profile group and
      // the detail group together.
      dirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Id 7 routes to setProfile and id 6 to setDetail. A value of the wrong type fails the cast
    // with ClassCastException. Any other id returns false, telling the caller the variable was not
    // consumed here.
    if (7 == variableId) {
      setProfile((CarBodyOfferResponse.Data) variable);
    }
    else if (6 == variableId) {
      setDetail((CarBodyOfferRequest) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setProfile(@Nullable CarBodyOfferResponse.Data Profile) {
    // The field is written before the bit is set, and both sides use the same monitor. A pass that
    // sees bit 0 therefore also sees the new profile. notifyPropertyChanged(7) informs property
    // listeners on this binding.
    this.profile = Profile;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(7);
    super.requestRebind();
  }

  @Override
  public void setDetail(@Nullable CarBodyOfferRequest Detail) {
    // Sets bit 1 only, so the next pass rebinds just the detail group unless other bits are also
    // pending.
    this.detail = Detail;
    synchronized(this) {
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(6);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    // Reads and clears the flags in one locked step. A setter that runs during this pass sets a
    // fresh bit and requests another rebind, so its change is not wiped out.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    // Each variable is read once into a local so the whole pass works from one consistent value.
    CarBodyOfferResponse.Data profile = this.profile;
    SpannableStringBuilder tariff = null;
    SpannableStringBuilder discountTotal = null;
    java.lang.String isNewStr = null;
    java.lang.String companyName = null;
    SpannableStringBuilder baseTariff = null;
    CarBodyOfferRequest detail = this.detail;
    java.lang.String modelTxtStr = null;
    java.lang.String production_yearTxtStr = null;
    java.lang.String discountThirdParty = null;
    java.lang.String ndytxtStr = null;
    java.lang.String brandStr = null;
    int carDiscountVisibility = 0;
    java.lang.String hasPreviousPolicy = null;
    boolean hasPreviousPolicyInt = false;
    ValueName production_year = null;
    Car brand = null;
    CarModel model = null;
    boolean carIsNew = false;
    ValueName ndy = null;
    ValueName dtpd = null;
    SpannableStringBuilder ccv = null;
    java.lang.CharSequence cvv = null;

    // Mask 0x5 means bit 0 or bit 2. For example, after setProfile alone the flags are 0x1: this
    // block runs and the detail block, with mask 0x6, is skipped. If profile is null, all four
    // values stay null and the views are given null text.
    if ((dirtyFlags & 0x5L) != 0) {

      if (profile != null) {
        // read profile.formatBaseTariff()
        baseTariff = profile.formatBaseTariff();
        // read profile.formatTotalDiscountValue()
        discountTotal = profile.formatTotalDiscountValue();
        // read profile.getCompanyName()
        companyName = profile.getCompanyName();
        // read profile.formatTariff()
        tariff = profile.formatTariff();
      }
    }
    if ((dirtyFlags & 0x6L) != 0) {

      // With detail null, the name strings end up null but both booleans stay false. The status
      // and is-new views then still receive the second string of each pair, and the container
      // stays visible.
      if (detail != null) {
        // read detail.getCarProductionYear()
        production_year = detail.getCarProductionYear();
        // read detail.getCarAccessoriesText()
        cvv = detail.getCarAccessoriesText();
        // read detail.getDiscountThirdParty()
        dtpd = detail.getDiscountThirdParty();
        // read detail.getCarValueText()
        ccv = detail.getCarValueText();
        // read detail.isHasPreviousPolicy()
        hasPreviousPolicyInt = detail.isHasPreviousPolicy();
        // read detail.getCarBrand()
        brand = detail.getCarBrand();
        // read detail.isCarIsNew()
        carIsNew = detail.isCarIsNew();
        // read detail.getCarBodyNoDamageYears()
        ndy = detail.getCarBodyNoDamageYears();
        // read detail.getCarModel()
        model = detail.getCarModel();
      }
      if ((dirtyFlags & 0x6L) != 0) {
        if (hasPreviousPolicyInt) {
            dirtyFlags |= 0x100L;
        }
        else {
            dirtyFlags |= 0x80L;
        }
      }
      if ((dirtyFlags & 0x6L) != 0) {
        if (carIsNew) {
            dirtyFlags |= 0x10L;
            dirtyFlags |= 0x40L;
        }
        else {
            dirtyFlags |= 0x8L;
            dirtyFlags |= 0x20L;
        }
      }

      // read detail.getCarProductionYear().getName()
      production_yearTxtStr = production_year != null ? production_year.getName() : null;
      // read detail.getDiscountThirdParty().getName()
      discountThirdParty = dtpd != null ? dtpd.getName() : null;

      // "had insurance" : "had no insurance"
      hasPreviousPolicy = hasPreviousPolicyInt ? "\u0628\u06cc\u0645\u0647 \u062f\u0627\u0634\u062a\u0647"
          : "\u0628\u06cc\u0645\u0647 \u0646\u062f\u0627\u0634\u062a\u0647";
      // "yes" : "no"
      isNewStr = carIsNew ? "\u0628\u0644\u0647"
          : "\u062e\u06cc\u0631";
      // read carIsNew ? View.GONE : View.VISIBLE
      carDiscountVisibility = carIsNew ? 8 : 0;

      // read detail.getCarBrand().getName()
      brandStr = brand != null ? brand.getName() : null;
      // read detail.getCarBodyNoDamageYears().getName()
      ndytxtStr = ndy != null ? ndy.getName() : null;
      // read detail.getCarModel().getName()
      modelTxtStr = model != null ? model.getName() : null;
    }

    // Written only when bit 1 or 2 was set, so a change to profile alone leaves these ten views as
    // they were.
    if ((dirtyFlags & 0x6L) != 0) {

        BindingAdaptersKt.bindText(statusView, hasPreviousPolicy);
        BindingAdaptersKt.bindVisibility(container, carDiscountVisibility);
        TextViewBindingAdapter.setText(noDamageYearsView, ndytxtStr);
        TextViewBindingAdapter.setText(discountThirdPartyView, discountThirdParty);
        BindingAdaptersKt.bindText(isNewView, isNewStr);
        BindingAdaptersKt.bindText(brandView, brandStr);
        TextViewBindingAdapter.setText(modelView, modelTxtStr);
        TextViewBindingAdapter.setText(productionYearView, production_yearTxtStr);
        // carValueView, like totalDiscountView below, takes its spannable value through
        // TextView.setText directly instead of an adapter.
        carValueView.setText(ccv);
        TextViewBindingAdapter.setText(accessoriesView, cvv);
    }
    // Profile group, guarded by mask 0x5. After invalidateAll (0x4) both this block and the detail
    // block run.
    if ((dirtyFlags & 0x5L) != 0) {

        BindingAdaptersKt.bindText(this.companyNameView, companyName);

        TextViewBindingAdapter.setText(this.tariffView, tariff);
        TextViewBindingAdapter.setText(this.baseTariffView, baseTariff);
        this.totalDiscountView.setText(discountTotal);
    }
  }
}
