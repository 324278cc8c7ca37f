/*
 * Builds and shows a bottom-sheet receipt for a finished transaction, with a title, a status icon,
 * action buttons and a striped list of detail rows. Callers chain the setters, then call show().
 * Some setters write straight into the inflated view, but most only store flags that updateViews()
 * reads during show(). Button clicks go through the companion handlers, which usually dismiss the
 * sheet and then call the ActionListener. Each added row also records a key/value pair for the
 * analytics that show() sends.
 */
package app.sheets

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import app.fragment.TransactionView
import app.bottomsheet.BottomSheetRowModel

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.analytics.FirebaseAnalytics

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.transaction.Transaction
import ir.mimelin.android.ui.base.view.BaseActivity
import ir.mimelin.android.ui.profile.sections.identityVerification.self.view.IdentityVerificationActivity
import ir.mimelin.android.ui.transactions.view.TransactionsFragment
import ir.mimelin.android.utils.getColorCompat
import ir.mimelin.android.utils.getDrawableCompat
import ir.dorravo.EventTracking

import java.net.URL

import app.util.ViewStyler

import app.util.FontUtils
import app.util.hide
import app.util.logInfo
import app.util.setTintColorRes
import app.util.setVisibleOrHidden
import app.util.show

import app.util.setViewBackgroundColor

/**
 * The helper owns a single inflated rootView and dialog, which initViews() rebuilds;
 * onTransactionClick is called with the transaction each time the favourite toggle is pressed.
 */
class TransactionResultHelper(var context: Context, private val onTransactionClick: ((Transaction) -> Unit)? = null) {
    /**
     * These flags do nothing when set and are only read inside updateViews(), so changing one
     * after show() has no effect until show() runs again.
     */
    private var showButton = false
    private var rootView: View? = null
    private var dialog: BottomSheetDialog? = null
    private var behavior: com.google.android.material.bottomsheet.BottomSheetBehavior<*>? = null
    private var listener: ActionListener? = null
    private  var transaction: Transaction? = null
    private var showCloseButton = true
    private var hideButtons = false
    private var showAltButtons = false
    private var showRetry = false
    private var showErrorActions = false
    private var useDetailTitle = false
    private var hideTitle = false
    private var showIcons = false
    private var errorMessage: String? = null
    private  var titleOverride: String? = null
    @ColorRes private var titleColorRes: Int? = null
    @DrawableRes private var iconRes: Int? = null
    private var showSuccessState = false
    private var showFooter = false
    /**
     * Rows kept in insertion order; updateViews() renders them, and onCopy gets the whole list.
     */
    private val purchaseItems = ArrayList<BottomSheetRowModel>()
    /**
     * A fresh fragment per helper, used only so onToggleClick can register a favourite callback on
     * it.
     */
    private var transactionsFragment = TransactionsFragment.createFragment()
    /**
     * The bundle and the map always get the same pairs through putAnalytics(), one for each
     * analytics sink.
     */
    private var analyticsBundle = Bundle()
    private var analyticsParams = HashMap<String, String>()

    /**
     * Views must exist before any setter runs, because several setters write straight into
     * rootView.
     */
    init {
        initViews()
    }

    /**
     * Calling this again drops the old views and dialog, so anything written directly to views
     * (favourite icon, header colour, share visibility, style) has to be set again afterwards.
     */
    fun initViews() {
        rootView = View.inflate(context, R.layout.bs_purchase_bill, null)
        dialog = BottomSheetDialog(context, R.style.AppBottomSheetDialogTheme)
        bindClickListeners()
    }

    /**
     * Only swaps the context used for resources, Glide and intents; the already inflated views and
     * dialog keep the context they were built with.
     */
    fun setContext(context: Context): TransactionResultHelper {
        this.context = context
        return this
    }

    fun setButtonListener(onButtonClick: ActionListener): TransactionResultHelper {
        logInfo("setButtonListener")
        this.listener = onButtonClick

        return this
    }

     fun  setIconRes(@DrawableRes iconRes: Int): TransactionResultHelper {
        this.iconRes = iconRes
        return this
    }

     fun setTitle(title: String): TransactionResultHelper {
        this.titleOverride = title
        return this
    }

     fun setTitleColorRes(@ColorRes iconRes: Int): TransactionResultHelper {
        this.titleColorRes = iconRes
        return this
    }

    /**
     * A non-null message makes updateViews() show tv_status with this text.
     */
    fun setError(error: String): TransactionResultHelper {
        errorMessage = error

        return this
    }

    /**
     * Repeating a key overwrites the earlier value in both the bundle and the map.
     */
    fun putAnalytics(key: String, value: String) {
        analyticsBundle.putString(key, value)
        analyticsParams.put(key, value)
    }

     fun setHideTitle(hideTitle: Boolean): TransactionResultHelper {
        this.hideTitle = hideTitle
        return this
    }

    fun  setShowSuccessState(showSuccessState: Boolean): TransactionResultHelper {
        this.showSuccessState = showSuccessState
        return this
    }


    fun setShowFooter(showFooter: Boolean): TransactionResultHelper {
        this.showFooter = showFooter
        return this
    }


    fun setShowButton(showButton: Boolean): TransactionResultHelper {
        this.showButton = showButton
        return this
    }


    fun setUseDetailTitle(useDetailTitle: Boolean): TransactionResultHelper {
        this.useDetailTitle = useDetailTitle
        return this
    }


    /**
     * Runs on every show(): logs a "purchase" event with the bundle to Firebase Analytics and
     * passes the same pairs to EventTracking.
     */
    fun sendAnalytics() {
        FirebaseAnalytics.getInstance(context).logEvent("purchase", analyticsBundle)
        EventTracking.trackEvent("", analyticsParams)
    }


    /**
     * Turns the sheet into a flight receipt using the first flight of the departure leg; the
     * generic icon and title are hidden and the flight views are shown.
     */
    fun populateViews(): TransactionResultHelper {
        // Any missing link in the chain makes leg null, and every later field then reads null.
        val leg = transaction?.details?.itinerary?.travels?.departure?.flights?.firstOrNull()
        rootView?.findViewById<View>(R.id.tv_repeat)?.visibility = (View.VISIBLE)
        rootView?.findViewById<View>(R.id.ll_download)?.visibility = (View.VISIBLE)
        rootView?.findViewById<View>(R.id.image_view_icon)?.visibility = (View.GONE)
        rootView?.findViewById<TextView>(R.id.text_view_title)?.visibility = (View.GONE)
        rootView?.findViewById<ImageView>(R.id.iv_flight)?.visibility = (View.VISIBLE)
        rootView?.findViewById<TextView>(R.id.tv_traveler_info)?.visibility = (View.VISIBLE)
        rootView?.findViewById<ConstraintLayout>(R.id.cl_traveler_info)?.visibility = (View.VISIBLE)
        // Glide loads the airline logo asynchronously and sets it as the end compound drawable
        // once it arrives; onLoadCleared does nothing, so the last logo stays.
        rootView?.findViewById<AppCompatTextView>(R.id.check_bill_airline_tv)?.let { airline ->
            Glide.with(context).load(leg?.airLine?.logoUrl).into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) =
                    airline.setCompoundDrawablesWithIntrinsicBounds(null, null, resource, null)
                override fun onLoadCleared(placeholder: Drawable?) = Unit
            })
        }
        // Prefixes the airline name with a fixed label; String concatenation renders a null name
        // as the text "null".
        rootView?.findViewById<AppCompatTextView>(R.id.check_bill_airline_tv)?.text = "هواپیمایی " + leg?.airLine?.name
        rootView?.findViewById<AppCompatTextView>(R.id.check_bill_date_tv)?.text = leg?.departureDate
        rootView?.findViewById<AppCompatTextView>(R.id.check_bill_destination_tv)?.text = leg?.arrival?.region
        rootView?.findViewById<AppCompatTextView>(R.id.check_bill_departure_tv)?.text = leg?.departure?.region
        // Joins arrival and departure regions with no separator; null regions are written as
        // "null".
        rootView?.findViewById<TextView>(R.id.tv_traveler_info)?.text = leg?.arrival?.region + leg?.departure?.region

        return this
    }

    /**
     * Each handler receives this helper explicitly because the handlers live in the companion
     * object and have no instance of their own.
     */
    fun bindClickListeners() {
        rootView?.findViewById<View>(R.id.fab_toggle)?.setOnClickListener{ onToggleClick(this, it)}
        rootView?.findViewById<View>(R.id.ll_repeat)?.setOnClickListener{ onRepeatClick(this, it)}
        // tv_repeat triggers copy, not repeat; ll_repeat is the repeat action.
        rootView?.findViewById<View>(R.id.tv_repeat)?.setOnClickListener{ onCopyClick(this, it)}
        rootView?.findViewById<View>(R.id.close_button)?.setOnClickListener{ onCloseClick(this, it)}
        rootView?.findViewById<View>(R.id.ll_retry)?.setOnClickListener{ onAuthorizeClick(this, it)}
        rootView?.findViewById<View>(R.id.ll_registerSurchargeIntercityClick)?.setOnClickListener{ onSecondaryClick(this, it)}
        rootView?.findViewById<View>(R.id.tv_share)?.setOnClickListener{ onShareClick(this, it)}

        rootView?.findViewById<View>(R.id.ll_download)?.setOnClickListener{onDownloadClick(this, it)}

        // bs_save maps to the delete handler, which passes the transaction identifier.
        rootView?.findViewById<View>(R.id.bs_save)?.setOnClickListener{ onDeleteClick(this, it)}
        rootView?.findViewById<View>(R.id.tv_save_bill)?.setOnClickListener{onSaveBillClick(this, it)}
        rootView?.findViewById<View>(R.id.ll_info)?.setOnClickListener{onHelpClick(this, it)}
        rootView?.findViewById<View>(R.id.ll_info_container)?.setOnClickListener{onInfoClick(this, it)}
    }

    /**
     * Applied right away, but updateViews() can override it later: a locked transaction shows
     * tv_share and the success state hides it.
     */
    fun setShowShareButton(showShareButton: Boolean): TransactionResultHelper {
        rootView?.findViewById<View>(R.id.tv_share)?.visibility = if (showShareButton) View.VISIBLE else View.GONE
        return this
    }

     fun hideRepeatLayout(): TransactionResultHelper {
        rootView?.findViewById<LinearLayout>(R.id.ll_repeat)?.visibility = View.GONE
        return this
    }

    fun setShowRetry(showRetry: Boolean): TransactionResultHelper {
        this.showRetry = showRetry
        return this
    }


    fun setShowIcons(showIcons: Boolean): TransactionResultHelper {
        this.showIcons = showIcons
        return this
    }


    fun setShowErrorActions(showErrorActions: Boolean): TransactionResultHelper {
        this.showErrorActions = showErrorActions
        return this
    }

    fun setShowCloseButton(showCloseButton: Boolean): TransactionResultHelper {
        this.showCloseButton = showCloseButton
        return this
    }

    fun setHideButtons(hideButtons: Boolean): TransactionResultHelper {
        this.hideButtons = hideButtons
        return this
    }


    fun setShowAltButtons(showAltButtons: Boolean): TransactionResultHelper {
        this.showAltButtons = showAltButtons
        return this
    }

    /**
     * Styles only the rl_body container, immediately.
     */
    fun applyStyle(): TransactionResultHelper {
        ViewStyler.forView(rootView?.findViewById<LinearLayout>(R.id.rl_body)).applyStyle(R.style.ServiceItem_ResultLayout)

        return this
    }

    /**
     * Also sets the favourite icon right away; a null transaction shows the toggle-off icon.
     */
    fun setTransaction(transaction: Transaction?): TransactionResultHelper {
        this.transaction = transaction

        rootView?.findViewById<ImageView>(R.id.iv_favorite)?.setImageDrawable(
                if (transaction?.isFavorite == true) context.getDrawableCompat(R.drawable.ic_favourite) else context.getDrawableCompat(R.drawable.ic_toggle_off))

        return this
    }



    /**
     * updateViews() must run before the view is placed in the dialog, so all flags and rows are in
     * place when the sheet appears.
     */
    fun show() {
        updateViews()

        // Throws if rootView is null; initViews() always assigns it in init.
        dialog?.setContentView(rootView!!)
        (context as? BaseActivity)?.receiptView = rootView
        // rootView has a parent only after setContentView, and that parent is the sheet container
        // BottomSheetBehavior.from needs.
        this.behavior = BottomSheetBehavior.from(rootView?.parent as View)

        // Opens fully expanded instead of at the default peek height.
        behavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
        dialog?.show()

        // Analytics go out on every show(), so showing twice logs the event twice.
        sendAnalytics()
    }


    /**
     * Appends one thin line to rl_divider, the same container that holds the detail rows.
     */
    fun addDivider() {
        rootView?.findViewById<LinearLayout>(R.id.rl_divider)?.addView(createDivider())
    }


    /**
     * A full-width line whose height comes from size_lt_thick, in the accent colour.
     */
    fun createDivider(): ImageView {
        val view = ImageView(context)
        view.layoutParams =
                LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        context.resources.getDimensionPixelSize(R.dimen.size_lt_thick))

        view.setBackgroundColor(context.getColorCompat(R.color.tab_accent_color))

        return view
    }


    /**
     * Clearing the reference means a later show() finds no dialog unless initViews() runs again;
     * onDismissDialogClick closes the dialog but keeps the reference.
     */
    fun dismissDialog() {
        dialog?.dismiss()
        dialog = null
    }

    // Fetches the image synchronously; any failure yields null.
    fun loadBitmapDrawable(urlString: String?): Drawable? {
        try {
            val url = URL(urlString)
            val bitmap = BitmapFactory.decodeStream(url.openConnection().getInputStream())
            return BitmapDrawable(bitmap)
        } catch (e: Exception) {
        }

        return null
    }

    /**
     * Applies everything to rootView in a fixed order: title, title colour, icon, error text, then
     * button visibility blocks, success and footer modes, and finally the rows. The visibility
     * blocks can touch the same views, so the last block that applies decides the result.
     */
    fun updateViews() {
        val type = transaction?.transactionType

        // With no transaction, title stays null and the text falls back to titleOverride and then
        // to trim_success.
        rootView?.findViewById<TextView>(R.id.text_view_title)?.let { titleTextView ->
            val title: String? = transaction?.let {
                when {
                    // useDetailTitle wins over any state-based title, even on failure.
                    useDetailTitle -> it.titleText()
                    // On failure the title depends on the type string, e.g. "transfer" gives
                    // account_depositInside_failed and an unknown type gives trim_failure;
                    // insurance uses the details description or an empty string.
                    it.state?.isFailure == true -> {
                        when (type) {
                            "withdrawal" -> context.getString(R.string.account_deposit_failed)
                            "transfer" -> context.getString(R.string.account_depositInside_failed)
                            "addCredit" -> context.getString(R.string.txn_pg_title_charge_credit_fail)
                            "bill" -> context.getString(R.string.insuranceFailureText)
                            "charity" -> context.getString(R.string.insuranceFailureText)
                            "moneyTransfer" -> context.getString(R.string.money_transfer_failure_message)
                            "insurance" -> it.details?.insurance?.description ?: ""
                            else -> context.getString(R.string.trim_failure)
                        }
                    }
                    else -> {
                        // Any state that is not failure, including pending, goes through the
                        // success titles.
                        when (type) {
                            "withdrawal" -> context.getString(R.string.account_deposit_successful)
                            "transfer" -> context.getString(R.string.payingBillTitle)
                            "addCredit" -> context.getString(R.string.addCreditBillTitle)
                            "addCredit" -> it.details?.insurance?.description ?: ""
                            else -> context.getString(R.string.trim_success)
                        }
                    }
                }
            }

            titleTextView.text = title ?: titleOverride ?: context.getString(R.string.trim_success)
        }

        // Colour follows state: red on failure, green on success, orange otherwise; titleColorRes,
        // or blue1, applies only when no transaction is set.
        rootView?.findViewById<TextView>(R.id.text_view_title)?.let { titleTextView ->

            val bg: Int? = transaction?.let { bill ->
                when {
                    bill.state?.isFailure == true -> context.getColorCompat(R.color.red500)
                    bill.state?.isSuccess == true -> context.getColorCompat(R.color.green500)
                    else -> context.getColorCompat(R.color.orange2)
                }
            }

            setViewBackgroundColor(titleTextView, bg ?: context.getColorCompat(titleColorRes ?: R.color.blue1))
        }

        // The run block below also runs when a transaction exists but the icon view is missing,
        // because the whole chain then yields null.
        transaction?.let { bill ->
            if (bill.state?.isFailure == true) {
                rootView?.findViewById<ImageView>(R.id.image_view_icon)?.setImageDrawable(context.getDrawableCompat(R.drawable.ic_faild_bill))
            } else {
                if (bill.state?.isSuccess == true) {
                    // Only the success icon gets a green filter; the failure and warning icons
                    // keep their drawable colours.
                    rootView?.findViewById<ImageView>(R.id.image_view_icon)?.setImageDrawable(context.getDrawableCompat(R.drawable.ic_success_bill))
                    rootView?.findViewById<ImageView>(R.id.image_view_icon)?.setColorFilter(context.getColorCompat(R.color.green500))
                } else rootView?.findViewById<ImageView>(R.id.image_view_icon)?.setImageDrawable(context.getDrawableCompat(R.drawable.ic_warning_bill))

                // A tap on the icon dismisses the sheet, and the listener is attached only for
                // non-failure states.
                rootView?.findViewById<ImageView>(R.id.image_view_icon)?.setOnClickListener { onDetailsClick(this, it) }
            }
        } ?: run {
            // No transaction or no icon view: fall back to the configured icon and tint
            val iconView = rootView?.findViewById<ImageView>(R.id.image_view_icon)
            // iconRes falls back to ic_bill_default; a set titleColorRes then replaces the
            // icon_tint tint with a colour filter.
            iconView?.let { it.setImageDrawable(it.context.getDrawableCompat(iconRes ?: R.drawable.ic_bill_default)) }
            iconView?.let { setTintColorRes(it, R.color.icon_tint) }
            titleColorRes?.let { colorRes ->
                rootView?.findViewById<ImageView>(R.id.image_view_icon)?.setColorFilter(context.getColorCompat(colorRes))
            }
        }

        // The message is shown in every state; success only switches the text colour to blue2.
        errorMessage?.let {
            rootView?.findViewById<TextView>(R.id.tv_status)?.visibility = View.VISIBLE
            rootView?.findViewById<TextView>(R.id.tv_status)?.text = it

            // The success-state block further down sets the status colour to orange2 again.
            if (transaction?.state?.isSuccess == true) {
                rootView?.findViewById<TextView>(R.id.tv_status)?.setTextColor(context.getColorCompat(R.color.blue2))
            }
        }

        if (hideTitle) {
            rootView?.findViewById<View>(R.id.text_view_title)?.visibility = (View.GONE)
        }

        // This sets the base visibility of fab_toggle; hideButtons, showAltButtons, showRetry,
        // showErrorActions, isLocked and showSuccessState can each hide it later.
        if (showCloseButton) {
            rootView?.findViewById<View>(R.id.fab_toggle)?.visibility = (View.VISIBLE)
        } else {
            rootView?.findViewById<View>(R.id.fab_toggle)?.visibility = (View.GONE)
        }


        // Swaps the toggle and repeat actions for the close button.
        if (hideButtons) {
            rootView?.findViewById<View>(R.id.fab_toggle)?.visibility = (View.GONE)
            rootView?.findViewById<View>(R.id.ll_repeat)?.visibility = (View.GONE)
            rootView?.findViewById<View>(R.id.tv_repeat)?.visibility = (View.GONE)
            rootView?.findViewById<View>(R.id.close_button)?.visibility = (View.VISIBLE)
        }

        // Replaces the toggle and close button with the copy action (tv_repeat) and the save-bill
        // button.
        if (showAltButtons) {
            rootView?.findViewById<View>(R.id.fab_toggle)?.visibility = (View.GONE)
            rootView?.findViewById<View>(R.id.ll_repeat)?.visibility = (View.GONE)
            rootView?.findViewById<View>(R.id.tv_repeat)?.visibility = (View.VISIBLE)
            rootView?.findViewById<View>(R.id.close_button)?.visibility = (View.GONE)
            rootView?.findViewById<View>(R.id.tv_save_bill)?.visibility = (View.VISIBLE)
        }

        // Shows ll_retry, whose handler calls onAuthorize.
        if (showRetry) {
            rootView?.findViewById<View>(R.id.fab_toggle)?.visibility = (View.GONE)
            rootView?.findViewById<View>(R.id.ll_repeat)?.visibility = (View.GONE)
            rootView?.findViewById<View>(R.id.tv_repeat)?.visibility = (View.GONE)
            rootView?.findViewById<View>(R.id.ll_retry)?.visibility = (View.VISIBLE)
        }

        // Shows the secondary action, whose handler calls onSecondaryAction.
        if (showErrorActions) {
            rootView?.findViewById<View>(R.id.fab_toggle)?.visibility = (View.GONE)
            rootView?.findViewById<View>(R.id.ll_repeat)?.visibility = (View.GONE)
            rootView?.findViewById<View>(R.id.tv_repeat)?.visibility = (View.GONE)
            rootView?.findViewById<View>(R.id.ll_registerSurchargeIntercityClick)?.visibility = (View.VISIBLE)
        }

        // INVISIBLE keeps bs_save's space in the layout; showFooter later removes it completely
        // with GONE.
        if (!showButton) {
            rootView?.findViewById<View>(R.id.bs_save)?.visibility = (View.INVISIBLE)
        }

        // Checked after the flag blocks, so a locked transaction hides the secondary action even
        // when showErrorActions is set and forces share to visible.
        if (transaction?.isLocked == true) {
            rootView?.findViewById<View>(R.id.fab_toggle)?.visibility = (View.GONE)
            rootView?.findViewById<View>(R.id.ll_repeat)?.visibility = (View.GONE)
            rootView?.findViewById<View>(R.id.tv_repeat)?.visibility = (View.GONE)
            rootView?.findViewById<View>(R.id.ll_registerSurchargeIntercityClick)?.visibility = (View.GONE)
            rootView?.findViewById<View>(R.id.tv_share)?.visibility = (View.VISIBLE)
        }

        // Replaces the ll_body header with the ll_info section, whose click only dismisses.
        if (showIcons) {
            rootView?.findViewById<View>(R.id.ll_body)?.let { hide(it) }
            rootView?.findViewById<View>(R.id.ll_info)?.let { show(it) }
        }


        // setVisibleOrHidden runs first; if the flag is true, the block below shows rl_success
        // again explicitly.
        rootView?.findViewById<View>(R.id.rl_success)?.let { setVisibleOrHidden(it, showSuccessState) }

        // Success mode hides nearly all of the receipt, including bottom_sheet_body and the share
        // button that locking may have shown, and leaves the success panel.
        if (showSuccessState) {
            rootView?.findViewById<View>(R.id.text_view_title)?.visibility = (View.GONE)
            rootView?.findViewById<View>(R.id.fab_toggle)?.visibility = (View.GONE)
            rootView?.findViewById<View>(R.id.ll_repeat)?.visibility = (View.GONE)
            rootView?.findViewById<View>(R.id.tv_repeat)?.visibility = (View.GONE)
            rootView?.findViewById<View>(R.id.ll_registerSurchargeIntercityClick)?.visibility = (View.GONE)
            rootView?.findViewById<View>(R.id.tv_share)?.visibility = (View.GONE)
            rootView?.findViewById<View>(R.id.close_button)?.visibility = (View.GONE)
            rootView?.findViewById<View>(R.id.bottom_sheet_body)?.visibility = (View.GONE)
            rootView?.findViewById<View>(R.id.ll_retry)?.visibility = (View.GONE)
            rootView?.findViewById<View>(R.id.rl_success)?.visibility = (View.VISIBLE)
            // These listeners are attached here, not in bindClickListeners, so they exist only in
            // success mode.
            rootView?.findViewById<View>(R.id.bs_verify_tv)?.setOnClickListener { onVerifyIdentityClick(this, it) }
            rootView?.findViewById<View>(R.id.bs_verify_lyt)?.setOnClickListener { onDismissDialogClick(this, it) }
            rootView?.findViewById<TextView>(R.id.tv_status)?.setTextColor(context.getColorCompat(R.color.orange2))
        }

        // Runs after success mode and swaps the body and bs_save for ll_info_container, whose
        // click only dismisses.
        if(showFooter) {
             rootView?.findViewById<FrameLayout>(R.id.bottom_sheet_body)?.visibility = (View.GONE)
             rootView?.findViewById<Button>(R.id.bs_save)?.visibility = (View.GONE)
             rootView?.findViewById<LinearLayout>(R.id.ll_info_container)?.visibility = (View.VISIBLE)
        }

        // A row is drawn only if it has non-empty data or spannable content, and each drawn row
        // gets a divider below it. Rows are appended without clearing rl_divider, so each call
        // adds them again.
        purchaseItems.forEachIndexed { index, it ->
            if (!(it.data.isNullOrEmpty()) || it.isSpannableTextView == true || it.spannableStringBuilder != null) {
                // The leading divider depends on list index 0, not on the first drawn row: if item
                // 0 is skipped, no top divider appears.
                if (index == 0) {
                    addDivider()
                }
                // Inflated with a null parent, so the layout params are set by hand below.
                val detailRow = View.inflate(context, R.layout.view_bs_row, null)
                detailRow.findViewById<TextView>(R.id.tv_title).text = it.title
                // Spannable content wins over plain data.
                detailRow.findViewById<TextView>(R.id.tv_data).text = it.spannableStringBuilder ?: it.data

                detailRow.layoutParams =
                        LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                context.resources.getDimensionPixelSize(R.dimen.table_cell_height))


                // Stripes follow the list index, not the count of drawn rows: rows 0, 1, 2 give
                // white_1800, white_1200, white_1800, and a skipped item breaks the pattern.
                detailRow.findViewById<View>(R.id.row_content).setBackgroundColor(
                        context.getColorCompat(
                                if (index % 2 == 0) R.color.white_1800 else R.color.white_1200
                        )
                )
                // A resource icon and a URL icon both go to the same ImageView; when both are set,
                // the Glide load finishes later and replaces the resource icon.
                it.leftIcon?.let { leftIcon ->
                    detailRow.findViewById<View>(R.id.image_view_icon).visibility = View.VISIBLE
                    detailRow.findViewById<ImageView>(R.id.image_view_icon).setImageDrawable(context.getDrawableCompat(leftIcon))
                }

                it.leftIconUrl?.let { leftIcon ->
                    detailRow.findViewById<View>(R.id.image_view_icon).visibility = View.VISIBLE
                    // Clears any colour filter so the downloaded image keeps its own colours.
                    detailRow.findViewById<ImageView>(R.id.image_view_icon).clearColorFilter()

                    Glide.with(context).load(leftIcon).into(detailRow.findViewById<ImageView>(R.id.image_view_icon))
                }
                it.dataFont?.let { font -> detailRow.findViewById<TextView>(R.id.tv_data).typeface = FontUtils.loadFont(context, font) }

                // Copyable rows get selectable grey text and a copy icon; the icon passes this row
                // to onPurchaseCodeClick.
                if (it.canCopyData) {
                    detailRow.findViewById<TextView>(R.id.tv_data).setTextIsSelectable(true)
                    detailRow.findViewById<TextView>(R.id.tv_data).setTextColor(context.getColorCompat(R.color.grey2))
                    detailRow.findViewById<ImageView>(R.id.iv_copy_data).visibility = View.VISIBLE

                    detailRow.findViewById<ImageView>(R.id.iv_copy_data).setOnClickListener { view -> onPurchaseCodeClick(this, it, view) }
                }

                if (it.canSelectData) {
                    detailRow.findViewById<TextView>(R.id.tv_data).setTextIsSelectable(true)
                }

                rootView?.findViewById<LinearLayout>(R.id.rl_divider)?.addView(detailRow)

                addDivider()
            }
        }
    }


    /**
     * Also records title → data, or title → spannable text, as analytics. A null title records
     * nothing, and addPurchaseItems() records nothing at all.
     */
    fun addPurchaseItem(model: BottomSheetRowModel): TransactionResultHelper {
        purchaseItems.add(model)

        // Each return@let only ends its own inner let, so when both data and spannable are set,
        // both are written under the same key and the spannable text is the value that stays.
        model.title?.let {
            model.data?.let { data ->
                putAnalytics(it, data)
                return@let
            }

            model.spannableStringBuilder?.let { spannable ->
                putAnalytics(it, spannable.toString())
                return@let
            }
        }


        return this
    }


    fun addPurchaseItems(model: ArrayList<BottomSheetRowModel>): TransactionResultHelper {
        purchaseItems.addAll(model)
        return this
    }

    /**
     * Written directly to ll_body; initViews() resets it.
     */
    fun setHeaderColor(@ColorRes color: Int): TransactionResultHelper {
        rootView?.findViewById<View>(R.id.ll_body)?.setBackgroundColor(ContextCompat.getColor(context, color))

        return this
    }

    companion object {
        /**
         * Flips isFavorite, sends the new state to the listener (true when there is no
         * transaction), calls onTransactionClick and then updates the icon.
         */
        fun onToggleClick(helper: TransactionResultHelper, view: View) {
            helper.transaction?.let {
                it.isFavorite = !it.isFavorite
            }

            helper.listener?.onStatusChanged(helper.transaction, helper.transaction?.isFavorite ?: true)
            helper.transaction?.let { helper.onTransactionClick?.invoke(it) }

            // In the favourite branch return@let only leaves the let, so the fragment callback is
            // always registered and sets the favourite icon each time the fragment calls it.
            if (helper.transaction?.isFavorite == true) {
                helper.rootView?.findViewById<ImageView>(R.id.iv_favorite)?.let {
                    it.setImageDrawable(helper.context.getDrawableCompat(R.drawable.ic_favourite))
                    return@let
                }
                helper.transactionsFragment.setAlwaysTransactionListener { _: Boolean ->
                    val rootView = helper.rootView
                    if (rootView != null) {
                        rootView.findViewById<ImageView>(R.id.iv_favorite)?.let {
                            it.setImageDrawable(helper.context.getDrawableCompat(R.drawable.ic_favourite))
                            return@setAlwaysTransactionListener
                        }
                    }
                }
            } else {
                // Unfavouriting sets the toggle-off icon and recolours tv_exit.
                helper.rootView?.findViewById<ImageView>(R.id.iv_favorite)?.let {
                    it.setImageDrawable(helper.context.getDrawableCompat(R.drawable.ic_toggle_off))
                    return@let
                }
                helper.rootView?.findViewById<TextView>(R.id.tv_exit)?.let { it.setTextColor(ContextCompat.getColor(helper.context, R.color.blue_setting_box)) }
            } }





        /**
         * The handlers below dismiss first, so the listener runs after the dialog reference has
         * been cleared.
         */
        fun onRepeatClick(helper: TransactionResultHelper, view: View) {
            helper.dismissDialog()
            logInfo("transactionResultHelper: ll_repeat click")
            helper.listener?.onRepeat(helper.transaction)
        }


        /**
         * Passes the live purchaseItems list, not a copy.
         */
        fun onCopyClick(helper: TransactionResultHelper, view: View) {
            helper.dismissDialog()

            logInfo("transactionResultHelper: ll_copy click")
            helper.listener?.onCopy(helper.transaction, helper.purchaseItems)
        }



        /**
         * The close button reports onRetry to the listener.
         */
        fun onCloseClick(helper: TransactionResultHelper, view: View) {
            helper.dismissDialog()
            helper.listener?.onRetry()
        }

        fun onAuthorizeClick(helper: TransactionResultHelper, view: View) {
            helper.dismissDialog()
            logInfo("transactionResultHelper: ll_authorize click")
            helper.listener?.onAuthorize()
        }


        fun onSecondaryClick(helper: TransactionResultHelper, view: View) {
            helper.dismissDialog()
            helper.listener?.onSecondaryAction()
        }


        fun onDownloadClick(helper: TransactionResultHelper, view: View) {
            helper.dismissDialog()
            logInfo("transactionResultHelper: ll_download click")
            helper.listener?.onDownload(helper.transaction)
        }


        fun onShareClick(helper: TransactionResultHelper, view: View) {
            helper.dismissDialog()
            logInfo("transactionResultHelper: tv_share click")
            helper.listener?.onShare(helper.transaction)
        }


        /**
         * Passes the transaction identifier, or an empty string when there is no transaction.
         */
        fun onDeleteClick(helper: TransactionResultHelper, view: View) {
            helper.dismissDialog()
            logInfo("transactionResultHelper: ivDelete click")
            helper.listener?.onDelete(helper.transaction?.identifier ?: "")
        }

        fun onSaveBillClick(helper: TransactionResultHelper, view: View) {
            helper.dismissDialog()
            logInfo("transactionResultHelper: saveBillButton click")
            helper.listener?.onSaveBill(helper.transaction)
        }


        /**
         * Only dismisses; no listener is called.
         */
        fun onHelpClick(helper: TransactionResultHelper, view: View) {
            helper.dismissDialog()
        }

        fun onInfoClick(helper: TransactionResultHelper, view: View) {
            helper.dismissDialog()
        }

        /**
         * Starts identity verification from the helper's context and leaves the sheet open.
         */
        fun onVerifyIdentityClick(helper: TransactionResultHelper, view: View) {
            val identityVerificationIntent = Intent(helper.context, IdentityVerificationActivity::class.java)
            (helper.context).startActivity(identityVerificationIntent)
        }

        /**
         * Only closes the dialog; the reference stays, so show() can be called again without
         * initViews().
         */
        fun onDismissDialogClick(helper: TransactionResultHelper, view: View) {
            helper.dialog?.dismiss()
        }

        /**
         * Works only when the context implements TransactionView. It passes the row's data, or its
         * spannable text, to validateInput and then shows the copy_to_clipboard_message toast.
         */
        fun onPurchaseCodeClick(helper: TransactionResultHelper, purchaseDataModel: BottomSheetRowModel, view: View) {
            if(helper.context is TransactionView){
                val cip = helper.context as TransactionView
                cip.validateInput(purchaseDataModel.data ?: purchaseDataModel.spannableStringBuilder.toString())

                Toast.makeText(helper.context, R.string.copy_to_clipboard_message, Toast.LENGTH_LONG).show()
            }
        }

        /**
         * Attached to the status icon for non-failure transactions in updateViews().
         */
        fun onDetailsClick(helper: TransactionResultHelper, view: View) {
            helper.dismissDialog()
        }
    }

    /**
     * The sheet's buttons map to these callbacks; every method must be implemented, and no method
     * is called when no listener is set.
     */
    interface ActionListener {
        fun onRetry()
        fun onAuthorize()
        fun onSecondaryAction()
        fun onRepeat(transaction: Transaction?)
        fun onStatusChanged(transaction: Transaction?, isChecked: Boolean)
        fun onDelete(id: String)
        fun onSaveBill(transaction: Transaction?)
        fun onDownload(transaction: Transaction?)
        fun onShare(transaction: Transaction?)
        fun onCopy(transaction: Transaction?, purchaseItems: ArrayList<BottomSheetRowModel>)
    }
}
