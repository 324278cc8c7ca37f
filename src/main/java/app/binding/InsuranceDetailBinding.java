/*
 * Fills an offer card from three bound variables: an OfferData record, a ThirdPartyOfferRequest,
 * and a ValueSelectionListener that receives click events. The setters store a value, set its
 * dirty bit and request a rebind. executeBindings later reads and clears the bits under a lock and
 * writes only the views whose inputs changed. The card's button gets one BindingClickListener that
 * routes back through _internalCallbackOnClick. That method reads the current offer and listener
 * at click time, so changing either takes effect without rebinding the button.
 */
package app.binding;

import android.text.SpannableStringBuilder;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.button.MaterialButton;
import com.pelvolor.mpg.core.R;

import app.credit.BindingAdaptersKt;
import app.nornelia.ValueSelectionListener;
import insurance.model.OfferData;
import insurance.model.ThirdPartyOfferRequest;
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.ValueName;
import callback.BindingClickListener;
import callback.BindingClickListener.ClickCallback;

/**
 * Implements ClickCallback so the button's BindingClickListener can call back into this binding
 * with its source id.
 */
public class InsuranceDetailBinding extends DetailHeaderBinding implements ClickCallback {
    @Nullable
    public static final IncludedLayouts INCLUDES = null;
    @Nullable
    public static final SparseIntArray VIEW_IDS;
    @NonNull
    public final CardView mboundView0;
    @NonNull
    public final TextView mboundView3;
    @NonNull
    public final MaterialButton mboundView5;
    /**
     * Created once in the constructor with source id 1 and attached to the button when the
     * full-rebind bit is set.
     */
    @Nullable
    public final View.OnClickListener mCallback130;
    /**
     * Bit set of pending work, always read and written under synchronized (this).
     */
    public long mDirtyFlags;

    public InsuranceDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 29 slots: 0 to 10 come from views marked in the layout, and 11 to 28 from the ids in
        // VIEW_IDS.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 29, InsuranceDetailBinding.INCLUDES, InsuranceDetailBinding.VIEW_IDS));
    }

    public InsuranceDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Every argument is cast from a fixed slot, and its position must match the superclass
        // constructor; for example, slot 1 becomes iconStart and slot 9 becomes headerText.
        super(bindingComponent, root, 0, (TextView) bindings[9], (View) bindings[27], (ConstraintLayout) bindings[15], (ConstraintLayout) bindings[12], (ConstraintLayout) bindings[11], (TextView) bindings[23], (TextView) bindings[25], (TextView) bindings[10], (ImageView) bindings[22], (ImageView) bindings[18], (ImageView) bindings[24], (ImageView) bindings[1], (ImageView) bindings[20], (ImageView) bindings[28], (LinearLayout) bindings[17], (TextView) bindings[21], (TextView) bindings[8], (TextView) bindings[19], (TextView) bindings[7], (TextView) bindings[4], (TextView) bindings[16], (TextView) bindings[2], (View) bindings[26], (TextView) bindings[13], (TextView) bindings[6], (TextView) bindings[14]);
        this.mDirtyFlags = -1;
        // Clears the lookup tags of the views that executeBindings writes, now that fields hold
        // them.
        this.headerText.setTag(null);
        this.subtitleText.setTag(null);
        this.iconStart.setTag(null);
        this.mboundView0 = (CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (MaterialButton) bindings[5];
        this.mboundView5.setTag(null);
        this.valueText.setTag(null);
        this.labelText.setTag(null);
        this.amountText.setTag(null);
        this.dateText.setTag(null);
        this.footerText.setTag(null);
        setRootTag(root);
        // The listener must exist before invalidateAll, because the first binding pass attaches it
        // to the button.
        this.mCallback130 = new BindingClickListener(this, 1);
        // Replaces the -1 set above with bit 8 alone, so the first pass binds every view and
        // attaches the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 matches both the 9 and 12 masks in executeBindings and its own check, so a
            // full invalidation refreshes every group.
            this.mDirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 7 routes to setAccount, 5 to setTransaction and 6 to setCard; each cast throws if the
        // object is of another type.
        if (7 == variableId) {
            setAccount((OfferData) variable);
        } else if (5 == variableId) {
            setTransaction((ValueSelectionListener) variable);
        } else if (6 == variableId) {
            setCard((ThirdPartyOfferRequest) variable);
        } else {
            // Returns false for any other id so the caller knows the variable was not taken.
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setAccount(@Nullable OfferData Account) {
        this.mAccount = Account;
        synchronized (this) {
            // Bit 1 causes only the offer-dependent views (mask 9) to be rewritten on the next
            // pass.
            this.mDirtyFlags |= 1;
        }
        // Notifies observers of property 7 before scheduling the rebind.
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public void setTransaction(@Nullable ValueSelectionListener Transaction) {
        this.mTransaction = Transaction;
        synchronized (this) {
            // Bit 2 matches none of the masks in executeBindings, so a new listener updates no
            // view and is only read when the button is clicked.
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public void setCard(@Nullable ThirdPartyOfferRequest Card) {
        this.mCard = Card;
        synchronized (this) {
            // Bit 4 falls in mask 12, so only the policy-term and damage texts are refreshed.
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so field changes never cause a rebind.
        return false;
    }

    // Dirty flag bits: 1 account, 2 listener, 4 card, 8 full rebind.
    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Takes a copy and clears under the lock, so a setter called during this pass sets a
            // bit for the next pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        OfferData account = this.mAccount;
        ThirdPartyOfferRequest card = this.mCard;
        String durationName = null;
        SpannableStringBuilder infoTextStringValue;
        SpannableStringBuilder titleStringValue;
        SpannableStringBuilder subtitleStringValue;
        String footerStringValue;
        String dateStringValue;
        String iconUrlValue;
        // Mask 9 is bits 1 and 8; with a null offer the values stay null and the views below are
        // cleared.
        if ((9 & dirtyFlags) != 0 && account != null) {
            infoTextStringValue = account.getTariffText();
            titleStringValue = account.getBaseTariffText();
            subtitleStringValue = account.getDelayPenaltyText();
            footerStringValue = account.getDescription();
            dateStringValue = account.getCompanyName();
            iconUrlValue = account.getCompanyLogo();
        } else {
            iconUrlValue = null;
            infoTextStringValue = null;
            titleStringValue = null;
            subtitleStringValue = null;
            footerStringValue = null;
            dateStringValue = null;
        }
        SpannableStringBuilder headerDescriptionStringValue;
        // Mask 12 is bits 4 and 8. For example, setCard alone gives flags 4: 12 & 4 is nonzero, so
        // the card texts update, while 9 & 4 and 8 & 4 are zero, so the offer views and the
        // listener stay as they are.
        if ((12 & dirtyFlags) != 0) {
            ValueName duration;
            if (card != null) {
                headerDescriptionStringValue = card.getLiabilityPropertyDamageText();
                duration = card.getPolicyTerm();
            } else {
                duration = null;
                headerDescriptionStringValue = null;
            }
            // The term name stays null when the card or its policy term is null, which leaves both
            // term texts empty.
            if (duration != null) {
                durationName = duration.getName();
            }
        } else {
            headerDescriptionStringValue = null;
        }
        if ((12 & dirtyFlags) != 0) {
            // The same term name is shown in two views, headerText and mboundView3.
            TextViewBindingAdapter.setText(this.headerText, durationName);
            TextViewBindingAdapter.setText(this.mboundView3, durationName);
            TextViewBindingAdapter.setText(this.valueText, headerDescriptionStringValue);
        }
        if ((9 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.subtitleText, subtitleStringValue);
            BindingAdaptersKt.bindImageUrl(this.iconStart, iconUrlValue);
            // Set directly on the view rather than through an adapter, passing the possibly null
            // builder as it is.
            this.labelText.setText(titleStringValue);
            TextViewBindingAdapter.setText(this.amountText, infoTextStringValue);
            BindingAdaptersKt.bindText(this.dateText, dateStringValue);
            BindingAdaptersKt.bindText(this.footerText, footerStringValue);
        }
        // The listener is only attached on a full rebind; later passes leave the existing listener
        // in place.
        if ((dirtyFlags & 8) != 0) {
            this.mboundView5.setOnClickListener(this.mCallback130);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // Reads the fields at click time, so it sees the latest offer and listener even before any
        // rebind runs.
        OfferData offerData = this.mAccount;
        ValueSelectionListener valueSelectionListener = this.mTransaction;
        boolean hasListener = valueSelectionListener != null;
        if (hasListener) {
            // With no listener the click does nothing; the offer may be null and is passed on as
            // it is.
            valueSelectionListener.onSelected(offerData);
        }
    }

    static {
        // Maps ids to slots 11 to 28 only; lower slots are filled from views marked in the layout.
        SparseIntArray sparseIntArray = new SparseIntArray();
        VIEW_IDS = sparseIntArray;
        sparseIntArray.put(R.id.directionLayout, 11);
        VIEW_IDS.put(R.id.detailContainer, 12);
        VIEW_IDS.put(R.id.tvDiscount, 13);
        VIEW_IDS.put(R.id.tvDiscountValue, 14);
        VIEW_IDS.put(R.id.offerContainer, 15);
        VIEW_IDS.put(R.id.referenceText, 16);
        VIEW_IDS.put(R.id.linear, 17);
        VIEW_IDS.put(R.id.expandCollapse, 18);
        VIEW_IDS.put(R.id.numberLabel, 19);
        VIEW_IDS.put(R.id.forwardImage, 20);
        VIEW_IDS.put(R.id.numberText, 21);
        VIEW_IDS.put(R.id.leftIcon, 22);
        VIEW_IDS.put(R.id.balanceText, 23);
        VIEW_IDS.put(R.id.directionImage, 24);
        VIEW_IDS.put(R.id.detailText, 25);
        VIEW_IDS.put(R.id.footerDivider, 26);
        VIEW_IDS.put(R.id.endMask, 27);
        VIEW_IDS.put(R.id.iconEnd, 28);
    }
}
