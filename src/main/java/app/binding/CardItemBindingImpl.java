/*
 * Binds one offer's data to a card layout and sends the action button's clicks to an item-actions
 * handler. The constructor maps the inflated views into an indexed array, passes most of them to
 * the superclass, keeps the rest as fields and marks the binding dirty. Each setter stores its
 * value, sets a bit in mDirtyFlags and requests a rebind. executeBindings takes and clears those
 * bits under the lock, then rewrites only the views whose bits were set. A click calls back into
 * _internalCallbackOnClick, which reads the item and actions current at click time.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CardItemBindingImpl extends CarBodyOfferItemBinding implements callback.BindingClickListener.ClickCallback {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludedLayouts = null;

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(com.pelvolor.mpg.core.R.id.view_highlight, 12);
        sViewsWithIds.put(com.pelvolor.mpg.core.R.id.similar_offers_layout, 13);
        sViewsWithIds.put(R.id.tvDiscount, 14);
        sViewsWithIds.put(com.pelvolor.mpg.core.R.id.registered_layout, 15);
        sViewsWithIds.put(com.pelvolor.mpg.core.R.id.divider, 16);
        sViewsWithIds.put(com.pelvolor.mpg.core.R.id.subtitle_text, 17);
        sViewsWithIds.put(com.pelvolor.mpg.core.R.id.linear, 18);
        sViewsWithIds.put(com.pelvolor.mpg.core.R.id.payment_info_layout, 19);
        sViewsWithIds.put(com.pelvolor.mpg.core.R.id.action_button, 20);
        sViewsWithIds.put(com.pelvolor.mpg.core.R.id.rich_text, 21);
    }
    // views
    @NonNull
    public final androidx.cardview.widget.CardView rootCard;
    @NonNull
    public final android.widget.TextView paymentText;
    @NonNull
    public final android.widget.TextView daysText;
    /**
     * Built once in the constructor with source id 1; executeBindings attaches it to actionButton
     * only when bit 0x8 is set.
     */
    @Nullable
    public final android.view.View.OnClickListener actionClickListener;
    @NonNull
    public final com.google.android.material.button.MaterialButton actionButton;
    @NonNull
    public final android.widget.TextView imprintText;
    @NonNull
    public final android.widget.TextView cutPriceText;
    @NonNull
    public final android.widget.TextView compensationText;
    @NonNull
    public final android.widget.TextView statusText;

    public CardItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // An array of 22 covers slots 0 to 21, the highest index being 21 (rich_text) in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludedLayouts, sViewsWithIds));
    }

    public CardItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must follow the superclass constructor's parameter order exactly, or views
        // land in the wrong fields or the casts fail; a local field count of 0 means no observable
        // is tracked, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0
                , (android.view.View) bindings[20]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.ImageView) bindings[21]
                , (android.widget.LinearLayout) bindings[18]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[16]
                , (android.widget.TextView) bindings[2]
                , (android.view.View) bindings[19]
                , (android.widget.TextView) bindings[14]
                , (android.widget.TextView) bindings[17]
                , (android.widget.TextView) bindings[5]
        );
        // iconView, subtitleText, titleText and tvAmount are superclass fields filled by the call
        // above; each tag-located view has its tag cleared once it has been captured.
        this.iconView.setTag(null);
        this.rootCard = (androidx.cardview.widget.CardView) bindings[0];
        this.rootCard.setTag(null);
        this.paymentText = (android.widget.TextView) bindings[10];
        this.paymentText.setTag(null);
        this.daysText = (android.widget.TextView) bindings[11];
        this.daysText.setTag(null);
        this.actionButton = (com.google.android.material.button.MaterialButton) bindings[4];
        this.actionButton.setTag(null);
        this.imprintText = (android.widget.TextView) bindings[6];
        this.imprintText.setTag(null);
        this.cutPriceText = (android.widget.TextView) bindings[7];
        this.cutPriceText.setTag(null);
        this.compensationText = (android.widget.TextView) bindings[8];
        this.compensationText.setTag(null);
        this.statusText = (android.widget.TextView) bindings[9];
        this.statusText.setTag(null);
        this.subtitleText.setTag(null);
        this.titleText.setTag(null);
        this.tvAmount.setTag(null);
        // Ties the root view back to this binding so the binding can later be looked up from the
        // view.
        setRootTag(root);
        // listeners
        actionClickListener = new callback.BindingClickListener(this, 1);
        // Replaces the all-ones starting value of mDirtyFlags with 0x8; since 0x8 is part of the
        // item mask 0x9, the first pass also writes every item view, with nulls until setItem
        // runs.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same monitor that the setters and executeBindings use when
        // they change them.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites any pending bits with bit 3 alone; that one bit rebinds the item views
            // (mask 0x9) and reattaches the click listener.
            mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Ids 7, 5 and 6 select item, itemActions and status, and any other id returns false; a
        // value of the wrong type makes the cast throw ClassCastException.
        if (7 == variableId) {
            setItem((app.insurance.carbody2.CarBodyOfferResponse.Data) variable);
        } else if (5 == variableId) {
            setItemActions((navigation.ItemActions) variable);
        } else if (6 == variableId) {
            setStatus((app.insurance.carbody2.CarBodyOfferRequest) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable app.insurance.carbody2.CarBodyOfferResponse.Data Item) {
        // The field is stored before the flag is set, so a pass that sees bit 0x1 reads the new
        // item; 7 is the same id that setVariable uses for item.
        this.mItem = Item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public void setStatus(@Nullable app.insurance.carbody2.CarBodyOfferRequest Status) {
    }

    @Override
    public void setItemActions(@Nullable navigation.ItemActions ItemActions) {
        // Bit 0x2 is tested by neither mask in executeBindings, so this rebind rewrites no view;
        // the new handler is picked up when the next click reads mItemActions.
        this.mItemActions = ItemActions;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and zeroing the flags in one locked step means a setter that runs during the
            // pass marks fresh bits for the next pass, and those bits are not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        app.insurance.carbody2.CarBodyOfferResponse.Data item = mItem;
        // Combines the item bit 0x1 with the invalidate-all bit 0x8; after setItem alone,
        // dirtyFlags is 0x1, so the item views are rewritten but the listener is not set again.
        long itemDirtyFlags = dirtyFlags & 0x9L;
        android.text.SpannableStringBuilder cutPrice;
        java.lang.String companyName;
        java.lang.String status;
        java.lang.String daysString;
        java.lang.String imprintString;
        java.lang.String paymentString;
        android.text.SpannableStringBuilder description;
        android.text.SpannableStringBuilder tariffWithTax;
        java.lang.String compensationString;
        java.lang.String grade;

        if (itemDirtyFlags != 0) {
            java.lang.Integer days;
            java.lang.Integer imprint;
            java.lang.Integer compensation;
            java.lang.Integer payment;
            // With a null item every value is null, so each item view is cleared rather than left
            // with old data.
            if (item != null) {
                tariffWithTax = item.formatTariff();
                cutPrice = item.formatBaseTariff();
                description = item.formatTariffValue();
                days = item.getComplaintResponseTime();
                companyName = item.getCompanyName();
                grade = item.getCompanyLogo();
                status = item.getSatisfactionRate();
                imprint = item.getMarketShare();
                compensation = item.getSolvencyLevel();
                payment = item.getAgentsNum();
            } else {
                payment = null;
                tariffWithTax = null;
                cutPrice = null;
                description = null;
                days = null;
                companyName = null;
                grade = null;
                status = null;
                imprint = null;
                compensation = null;
            }
            // number of days followed by the Persian word for "day"
            daysString = days != null ? java.lang.String.format("%d %s", days, "\u0631\u0648\u0632") : null;
            // Null integers stay null instead of becoming the string "null".
            imprintString = imprint != null ? imprint.toString() : null;
            compensationString = compensation != null ? compensation.toString() : null;
            if (payment != null) {
                paymentString = payment.toString();
            } else {
                paymentString = null;
            }
        } else {
            paymentString = null;
            daysString = null;
            imprintString = null;
            compensationString = null;
            cutPrice = null;
            grade = null;
            tariffWithTax = null;
            description = null;
            companyName = null;
            status = null;
        }

        if (itemDirtyFlags != 0) {
            // The logo value held in grade goes to the image adapter; the spannable values are
            // passed to setText directly so that their spans stay.
            app.credit.BindingAdaptersKt.bindImageUrl(this.iconView, grade);
            app.credit.BindingAdaptersKt.bindText(this.paymentText, paymentString);
            app.credit.BindingAdaptersKt.bindText(this.daysText, daysString);
            app.credit.BindingAdaptersKt.bindText(this.imprintText, imprintString);
            this.cutPriceText.setText(cutPrice);
            app.credit.BindingAdaptersKt.bindText(this.compensationText, compensationString);
            app.credit.BindingAdaptersKt.bindText(this.statusText, status);
            this.subtitleText.setText(tariffWithTax);
            app.credit.BindingAdaptersKt.bindText(this.titleText, companyName);
            this.tvAmount.setText(description);
        }
        // The listener never changes, so it is attached only on a full invalidation and not on
        // every item change.
        if ((dirtyFlags & 0x8L) != 0) {
            this.actionButton.setOnClickListener(actionClickListener);
        }
    }

    /**
     * sourceId is ignored because only one listener (id 1) exists; with null actions the click
     * does nothing, and a null item is passed to onOfferClick as is.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View view) {
        navigation.ItemActions itemActions = mItemActions;
        app.insurance.carbody2.CarBodyOfferResponse.Data item = mItem;

        if (itemActions != null) {
            itemActions.onOfferClick(item);
        }
    }

    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): itemActions
        flag 3 (0x8L): null
    flag mapping end*/
}
