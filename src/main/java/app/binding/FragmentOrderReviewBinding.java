/*
 * Shows the chosen offer's details on a review screen and holds the insurance form alongside it.
 * Each setter stores its value, sets its own dirty bit and asks for a rebind; executeBindings then
 * takes and clears the bits under the lock and rewrites both texts only when the offer bit or the
 * full-invalidate bit is set, so setting only the form changes no view.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.button.MaterialButton;

import databinding.OfferReviewBinding;
import insurance.model.OfferData;
import insurance.model.ThirdPartyOfferRequest;
import ir.mimelin.android.R;

/**
 * Binds the fragment_order_review layout: the chosen offer's company name and tariff.
 */
public class FragmentOrderReviewBinding extends OfferReviewBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts includes;

  @Nullable
  public static final SparseIntArray viewIdsToIndex;

  static {
    includes = null;
    viewIdsToIndex = new SparseIntArray();
    viewIdsToIndex.put(R.id.companyText, 1);
    viewIdsToIndex.put(R.id.tariffText, 2);
    viewIdsToIndex.put(R.id.navigateButton, 3);
  }

  @NonNull
  public final LinearLayout mboundView0;

  public long dirtyFlags = -1;

  public FragmentOrderReviewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewIdsToIndex));
  }

  public FragmentOrderReviewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0,
        (TextView) bindings[1],
        (TextView) bindings[2],
        (MaterialButton) bindings[3]);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Bit 0x4 means rebind everything; it is one of the two bits executeBindings tests with the
      // 0x6 mask.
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
    return true;
  }

  @Override
  public void setInsuranceForm(@Nullable ThirdPartyOfferRequest insuranceForm) {
    this.mInsuranceForm = insuranceForm;
    synchronized(this) {
      // Bit 0x1 marks the form; it lies outside the 0x6 mask, so a form-only change leaves the
      // texts as they are.
      dirtyFlags |= 0x1L;
    }
    super.requestRebind();
  }

  @Override
  public void setOfferData(@Nullable OfferData offerData) {
    this.mOfferData = offerData;
    synchronized(this) {
      // Bit 0x2 marks the offer. Example: setOfferData alone leaves 0x2, and 0x2 & 0x6 = 0x2, so
      // both texts are rewritten.
      dirtyFlags |= 0x2L;
    }
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    long dirty;
    synchronized(this) {
      // Copying and then zeroing under the lock lets setters that run during the update raise
      // fresh bits for the next pass instead of losing them.
      dirty = dirtyFlags;
      dirtyFlags = 0;
    }
    // Only the offer is shown; the form is kept for the next steps.
    if ((dirty & 0x6L) != 0) {
      OfferData offer = mOfferData;
      // A null offer sets both texts to null rather than leaving the old values.
      companyText.setText(offer != null ? offer.getCompanyName() : null);
      tariffText.setText(offer != null ? offer.getTariffText() : null);
    }
  }
}
