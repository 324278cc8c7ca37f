/*
 * Builds and shows a Material bottom sheet listing purchase detail rows and a horizontal picker of
 * payment methods, then reports the chosen method to a PaymentActionListener. Callers chain the
 * setters (addModel, setTitle, setPaymentInfo, setPayable, setCredit, setActionListener) and
 * finish with show, which renders the rows, logs analytics and opens the dialog expanded.
 * setPaymentInfo fills PaymentGatewayAdapter with wallet, iksMpg, mpl and server gateway entries.
 * A tap on a PayWayView updates the shared isSelected flags and, through updatePayButton,
 * selectedModel and the pay button. The pay button reads selectedModel and paymentInfo to pick a
 * callback, and row data from addModel is mirrored into a Firebase bundle and an EventTracking
 * map.
 */
package ir.mimelin.android.ui.useful

import android.annotation.SuppressLint
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.formatWithGrouping
import app.util.hide
import app.util.loadImageWithPlaceholderRes
import app.util.show
import app.model.payment.GatewayResponse
import app.ui.inquiry.LayoutParamsHelper
import app.bottomsheet.BottomSheetRowModel
import analytics.AnalyticsBundle
import app.util.ViewBackgroundUtils
import ir.mimelin.android.R
import ir.mimelin.android.utils.dpToPxCeilInt
import ir.mimelin.android.utils.getColorCompat
import ir.mimelin.android.widget.VerticalLinearLayout
import ir.dorravo.EventTracking
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Owns one dialog: once the pay button dismisses it, the dialog reference is null, only initViews
 * creates one, and later show calls display nothing.
 */
class PurchaseDetailBottomSheet(val context: Context) {
    private var bottomSheetDialog: BottomSheetDialog? = null
    private var bottomSheetBehavior: BottomSheetBehavior<View>? = null
    private var rootView: View? = null
    private var actionListener: PaymentActionListener? = null
    private var paymentInfo: GatewayResponse? = null
    private var titleView: TextView? = null
    private var payButton: MaterialButton? = null
    /**
     * Written only by updatePayButton; while it is null, tapping the pay button does nothing.
     */
    private var selectedModel: PaymentGetWayModel? = null

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so the fields below
     * are not yet initialized here; initViews and bindButtons must not read them, and the click
     * handler only reads them at tap time.
     */
    init {
        initViews()
    }

    private val modelList = ArrayList<BottomSheetRowModel>()
    private var title: String = ""
    /**
     * These defaults of true only survive if setPaymentInfo is never called, because it overwrites
     * payable and hasEnoughCredit with false when the response data is missing.
     */
    private var payable: Boolean = true
    private var hasEnoughCredit: Boolean = true
    private var showCancelButton = true
    private var creditNeeded = ""
    private val analyticsBundle = Bundle()
    private val analyticsParams = HashMap<String, String>()

    private fun addDivider() {
        rootView?.findViewById<VerticalLinearLayout>(R.id.llContainer)?.addView(createDivider())
    }

    /**
     * Appends to llContainer without clearing it, so calling show more than once adds the rows
     * again.
     */
    private fun renderItems() {
        rootView?.findViewById<TextView>(R.id.tvTitle)?.text = title
        rootView?.findViewById<VerticalLinearLayout>(R.id.llContainer)?.addView(createDivider())

        // Rows are striped by index: even rows get grayLight and odd rows white, so with three
        // models the colors run gray, white, gray, each row followed by a divider.
        for ((i, item) in modelList.withIndex()) {
            if (i == 0)
                addDivider()
            @SuppressLint("RtlHardcoded")
            val row = View.inflate(context, R.layout.layout_label_value, null).apply {
                findViewById<TextView>(R.id.tvTitle).text = item.title
                // A row flagged isSpannableTextView shows its styled text; any other row shows the
                // plain data string.
                findViewById<TextView>(R.id.value).text = if (item.isSpannableTextView)
                    item.spannableStringBuilder
                else
                    item.data
                layoutParams =
                    LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        context.resources.getDimensionPixelSize(R.dimen.item_height)
                    )
                findViewById<View>(R.id.root).setBackgroundColor(
                    getColorCompat(
                        context,
                        if (i % 2 == 0) R.color.grayLight else R.color.white
                    )
                )
            }
            rootView?.findViewById<VerticalLinearLayout>(R.id.llContainer)?.addView(row)
            addDivider()
        }
    }

    /**
     * Besides queuing the row, records its title and value for the purchase analytics. Rows with
     * the same title overwrite each other's analytics value, and a model with both data and
     * spannable text keeps the spannable string because it is written second.
     */
    fun addModel(model: BottomSheetRowModel): PurchaseDetailBottomSheet {
        modelList.add(model)
        model.title?.let { title ->
            model.data?.let { addAnalyticsParam(title, it) }
            model.spannableStringBuilder?.toString()
                ?.let { addAnalyticsParam(title, it) }
        }
        return this
    }

    private fun createDivider(): ImageView {
        val divider = ImageView(context)
        divider.layoutParams =
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, context.resources.getDimensionPixelSize(R.dimen.divider_height))
        divider.setBackgroundColor(getColorCompat(context, R.color.divider))
        return divider
    }

    /**
     * Nulls the reference after dismissing, so later dismiss or show calls on this instance skip
     * the dialog.
     */
    private fun dismissDialog() {
        bottomSheetDialog?.dismiss()
        bottomSheetDialog = null
    }

    @SuppressLint("WrongViewCast", "InflateParams")
    private fun initViews() {
        // Inflated without a parent; the view is attached only when show passes it to
        // setContentView.
        rootView = View.inflate(context, R.layout.dialog, null)
        rootView?.let { ViewBackgroundUtils.setBackgroundColor(it, getColorCompat(context, R.color.accentContainerDark)) }
        titleView = rootView?.findViewById(R.id.titleName)
        // Created empty here; its content is set in show, which must run after all setters.
        bottomSheetDialog = BottomSheetDialog(context, R.style.AppBottomSheetDialogTheme)
        payButton = rootView?.findViewById(R.id.payButton)
        bindButtons()
    }

    fun setActionListener(onButtonClick: PaymentActionListener): PurchaseDetailBottomSheet {
        this.actionListener = onButtonClick
        return this
    }

    /**
     * Support, inquiry and cancel buttons start hidden, so the pay button is the only action this
     * sheet wires up.
     */
    private fun bindButtons() {
        rootView?.findViewById<View>(R.id.btnSupport)?.hide()
        rootView?.findViewById<View>(R.id.btnInquiry)?.hide()
        rootView?.findViewById<View>(R.id.btnCancel)?.hide()

        payButton?.setOnClickListener { view ->
            selectedModel?.let {
                // Branch order matters: wallet is tested first, then any non-internet entry, so
                // the iksMpg and mpl entries built in setPaymentInfo reach the credit-payment
                // branch.
                when {
                    it.paymentGateway.wallet -> {
                        dismissDialog()
                        // Reads paymentInfo, not hasEnoughCredit, so values from setCredit are
                        // ignored here; a null response or missing data sends the user to
                        // onCreditIncrease with creditNeeded.
                        if (paymentInfo?.data?.sufficientCredit != true)
                            actionListener?.onCreditIncrease(creditNeeded)
                        else {
                            logSelectItem("Wallet")
                            actionListener?.onWalletPayment()
                        }
                    }
                    !it.paymentGateway.internetPayWay -> {
                        dismissDialog()
                        actionListener?.onCreditPayment()
                        logSelectItem("")
                    }
                    it.paymentGateway.internetPayWay -> {
                        logSelectItem(it.paymentGateway.name.toString())
                        dismissDialog()
                        // A gateway without a url still fires onGatewayPayment, with an empty
                        // string.
                        actionListener?.onGatewayPayment(it.paymentGateway.url ?: "")
                    }
                }
            }
        }
    }

    /**
     * Logs a Firebase SELECT_ITEM event tagged with the chosen method and a fixed item_name.
     */
    private fun logSelectItem(method: String) {
        val bundle = Bundle().apply {
            AnalyticsBundle.put(this, "method", method)
            AnalyticsBundle.put(this, "item_name", "Invoice_Payment")
        }
        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SELECT_ITEM, bundle)
    }

    /**
     * Replaces any earlier setPayable or setCredit values with ones derived from the response
     * (false, empty and false when data is missing), and rebuilds the method picker.
     * selectDefaultPaymentGetWay preselects only the wallet entry.
     */
    fun setPaymentInfo(
        paymentInfo: GatewayResponse?,
        selectDefaultPaymentGetWay: Boolean
    ): PurchaseDetailBottomSheet {
        this.paymentInfo = paymentInfo
        hasEnoughCredit = paymentInfo?.data?.sufficientCredit ?: false
        creditNeeded = paymentInfo?.data?.creditNeedsToIncrease ?: ""
        payable = paymentInfo?.data?.payableViaCredit ?: false

        // The message shows in titleView when present; a null message hides the view.
        paymentInfo?.data?.message?.let {
            titleView?.show()
            titleView?.text = it
        } ?: titleView?.hide()

        val paymentGateways = paymentInfo?.data?.payment?.gateways ?: emptyList()

        val recyclerView = rootView?.findViewById<RecyclerView>(R.id.rvPayMethod)

        val paymentMethods = ArrayList<PaymentGetWayModel>()

        // The wallet entry, when offered, is always the first item in the picker.
        if (paymentInfo?.data?.payableViaCredit == true) {
            val walletGetWayModel = run {
                val paymentGateway = PaymentGetWayModel(GatewayResponse.PaymentGateway().apply {
                    drawableRes = R.drawable.wallet
                    internetPayWay = false
                    wallet = true
                }, selectDefaultPaymentGetWay)
                // A preselected wallet styles and enables the pay button immediately, but only
                // when payable; otherwise the button state waits for a tap.
                if (paymentGateway.isSelected && payable)
                    updatePayButton(paymentGateway)
                return@run paymentGateway
            }
            paymentMethods.add(walletGetWayModel)
        }

        // Built with drawable icons and no image URL, so PayWayView shows these entries from
        // drawableRes.
        if (paymentInfo?.data?.payableViaIksMpg == true) {
            val iksGateway = PaymentGetWayModel(GatewayResponse.PaymentGateway().apply {
                drawableRes = R.drawable.mpg
                internetPayWay = false
                wallet = false
                iksMpg = true
            }, false)

            paymentMethods.add(iksGateway)
        }

        if (paymentInfo?.data?.mplEnable == true) {
            val mplGateway = PaymentGetWayModel(GatewayResponse.PaymentGateway().apply {
                drawableRes = R.drawable.mpl
                internetPayWay = false
                wallet = false
            }, false)

            paymentMethods.add(mplGateway)
        }

        // Server gateways come last, in response order, none of them preselected.
        paymentGateways.mapTo(paymentMethods) { PaymentGetWayModel(it, false) }

        // Horizontal list; a new adapter is installed on every call, discarding any earlier
        // selection.
        recyclerView?.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recyclerView?.adapter = PaymentGatewayAdapter(paymentMethods)

        return this
    }

    fun setTitle(title: String): PurchaseDetailBottomSheet {
        this.title = title
        return this
    }

    /**
     * Since setPaymentInfo also writes payable, whichever of the two is called last decides the
     * value.
     */
    fun setPayable(payable: Boolean): PurchaseDetailBottomSheet {
        this.payable = payable
        return this
    }

    /**
     * Only hasEnoughCredit and creditNeedsToIncrease are stored.
     */
    fun setCredit(
        hasEnoughCredit: Boolean,
        credit: String,
        creditNeedsToIncrease: String
    ): PurchaseDetailBottomSheet {
        this.hasEnoughCredit = hasEnoughCredit
        this.creditNeeded = creditNeedsToIncrease
        return this
    }

    @SuppressLint("SetTextI18n")
    fun show() {
        this.renderItems()
        this.logPurchaseEvents()
        if (!payable) {
            rootView?.findViewById<View>(R.id.btnInquiry)?.hide()
        } else if (payable && !hasEnoughCredit) {
            // creditNeeded is parsed and divided by ten before grouping, e.g. "125000" becomes
            // 12500 in the message.
            rootView?.findViewById<Button>(R.id.btnInquiry)?.text = try {
                context.getString(
                    R.string.msg_increase_credit_status,
                    (creditNeeded.toLong() / 10).formatWithGrouping()
                )
            } catch (e: Exception) {
                String.format("", context.getString(R.string.label_charge_wallet), context.getString(R.string.label_toman))
            }
            rootView?.findViewById<MaterialButton>(R.id.btnInquiry)?.alpha = 0.6f
        }

        if (!showCancelButton) {
            rootView?.findViewById<Button>(R.id.btnCancel)?.hide()
        }

        // After setContentView, rootView's parent is the dialog's sheet container.
        // BottomSheetBehavior.from needs that view, so these lines must follow setContentView.
        bottomSheetDialog?.setContentView(rootView!!)
        val parent = rootView?.parent as View
        bottomSheetBehavior = BottomSheetBehavior.from(parent)
        // Setting STATE_EXPANDED before show opens the sheet at full height instead of its peek
        // height.
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        bottomSheetDialog?.show()
    }

    /**
     * Sends the rows collected by addModel to both Firebase (as a PURCHASE event) and
     * EventTracking; each show call logs again.
     */
    private fun logPurchaseEvents() {
        FirebaseAnalytics.getInstance(context)
            .logEvent(FirebaseAnalytics.Event.PURCHASE, analyticsBundle)
        EventTracking.trackEvent("", analyticsParams)
    }

    @SuppressLint("SetTextI18n")
    private fun updatePayButton(paymentGetWayModel: PaymentGetWayModel?) {
        payButton?.isEnabled = paymentGetWayModel != null
        if (paymentGetWayModel == null)
            return
        // Only a wallet entry on a payable invoice gets the credit check; a wallet entry when not
        // payable falls to the ordinary pay style below.
        if (paymentGetWayModel.paymentGateway.wallet && payable) {
            // When credit is sufficient, or data is missing, the button keeps whatever style and
            // text it already had.
            paymentInfo?.data?.let { data ->
                if (paymentInfo == null || !data.sufficientCredit) {
                    payButton?.let {
                        // Same parse-and-divide rule as in show: "50000" becomes 5000 in the text,
                        // and a blank or non-numeric value uses the fallback.
                        val text = try {
                            context.getString(
                                R.string.msg_increase_credit_status,
                                (creditNeeded.toLong() / 10).formatWithGrouping()
                            )
                        } catch (e: Exception) {
                            String.format("", context.getString(R.string.label_charge_wallet), context.getString(R.string.label_toman))
                        }
                        it.backgroundTintList = ColorStateList.valueOf(
                            getColorCompat(
                                context,
                                R.color.white
                            )
                        )
                        it.setTextColor(getColorCompat(context, R.color.accentText))
                        it.setStrokeColorResource(R.color.accentText)
                        // One dp converted to pixels and rounded up, so the outline is at least
                        // one pixel wide.
                        it.strokeWidth = 1.dpToPxCeilInt()
                        it.text = text
                    }
                }
            }
        } else {
            // Resets every property the outline style changes (tint, text color, stroke color and
            // width, text), so switching away from the wallet fully restores the filled look.
            payButton?.let {
                it.backgroundTintList = ColorStateList.valueOf(getColorCompat(context, R.color.accent))
                it.setTextColor(getColorCompat(context, R.color.white))
                it.setStrokeColorResource(R.color.accent)
                it.strokeWidth = 0
                it.text = context.getString(R.string.purchase_pay)
            }
        }
        selectedModel = paymentGetWayModel
    }

    /**
     * Writes each pair to both the Firebase bundle and the EventTracking map, keeping the two in
     * sync.
     */
    private fun addAnalyticsParam(key: String, value: String) = analyticsBundle.let {
        it.putString(key, value)
        analyticsParams[key] = value
    }

    fun setCancellable(cancellable: Boolean): PurchaseDetailBottomSheet {
        return this
    }

    /**
     * Selection state lives in the PaymentGetWayModel objects of gatewayList, and the adapter
     * redraws from them on every bind.
     */
    private inner class PaymentGatewayAdapter(val gatewayList: List<PaymentGetWayModel>) : RecyclerView.Adapter<PaymentGatewayAdapter.PaymentGatewayViewHolder>() {

        inner class PaymentGatewayViewHolder(val payWayView: PayWayView) : RecyclerView.ViewHolder(payWayView) {
            @SuppressLint("Recycle")
            fun bindItem(paymentGetWayModel: PaymentGetWayModel, isFirst: Boolean, isLast: Boolean) {
                // Edge items get 8 on their outer side and 4 elsewhere, so neighbours sit 4 + 4 =
                // 8 apart, matching the outer edges. A single item is both first and last and gets
                // 8 on both sides.
                val startMargin = (if (isFirst) 8.0f else 4.0f).toInt()
                val endMargin = (if (isLast) 8.0f else 4.0f).toInt()
                payWayView.layoutParams = LayoutParamsHelper.frameParamsWithMargins(
                    96,
                    96.0f,
                    Gravity.CENTER,
                    startMargin.toFloat(),
                    4.0f,
                    endMargin.toFloat(),
                    4.0f
                )
                payWayView.setPaymentGetWayModel(paymentGetWayModel)
                // Set on every bind; it replaces the listener from the view's previous position,
                // so a recycled view always reports its current model.
                payWayView.setOnItemClickListener { selectedPaymentGatewayModel ->
                    // Reset selection of all items
                    for (model in gatewayList) {
                        model.isSelected = false
                    }
                    // Set selected state to the clicked item
                    selectedPaymentGatewayModel?.isSelected = true
                    // Update selected model
                    updatePayButton(selectedPaymentGatewayModel)
                    // Flashes titleView: text goes from accentContainer to white and background
                    // from white to primary over one second, then onAnimationEnd runs the reverse
                    // for another second.
                    val textColorAnimator = ValueAnimator.ofObject(
                        ArgbEvaluator(),
                        getColorCompat(context, R.color.accentContainer),
                        getColorCompat(context, R.color.white)
                    )
                    val backgroundColorAnimator = ValueAnimator.ofObject(
                        ArgbEvaluator(),
                        getColorCompat(context, R.color.white),
                        getColorCompat(context, R.color.primary)
                    )
                    val animatorSet = AnimatorSet()
                    textColorAnimator.addUpdateListener { animation ->
                        val animatedValue = animation.animatedValue as Int
                        titleView?.setTextColor(animatedValue)
                    }
                    backgroundColorAnimator.addUpdateListener { animation ->
                        val animatedValue = animation.animatedValue as Int
                        titleView?.setBackgroundColor(animatedValue)
                    }
                    animatorSet.addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {}
                        override fun onAnimationEnd(animation: Animator) {
                            val textColorAnimator2 = ValueAnimator.ofObject(
                                ArgbEvaluator(),
                                getColorCompat(context, R.color.white),
                                getColorCompat(context, R.color.accentContainer)
                            )
                            val backgroundColorAnimator2 = ValueAnimator.ofObject(
                                ArgbEvaluator(),
                                getColorCompat(context, R.color.primary),
                                getColorCompat(context, R.color.white)
                            )
                            textColorAnimator2.addUpdateListener { animation ->
                                val animatedValue = animation.animatedValue as Int
                                titleView?.setTextColor(animatedValue)
                            }
                            backgroundColorAnimator2.addUpdateListener { animation ->
                                val animatedValue = animation.animatedValue as Int
                                titleView?.setBackgroundColor(animatedValue)
                            }
                            val animatorSet2 = AnimatorSet()
                            animatorSet2.duration = 1000L
                            animatorSet2.playTogether(textColorAnimator2, backgroundColorAnimator2)
                            animatorSet2.start()
                        }

                        override fun onAnimationCancel(animation: Animator) {}
                        override fun onAnimationRepeat(animation: Animator) {}
                    })
                    animatorSet.playTogether(textColorAnimator, backgroundColorAnimator)
                    animatorSet.duration = 1000L
                    animatorSet.start()
                    // Rebinds every item so each PayWayView redraws its selected or unselected
                    // look from the updated flags.
                    notifyDataSetChanged()
                }
                payWayView.textView.layoutParams = LayoutParamsHelper.relativeLayoutParams(
                    LayoutParamsHelper.matchParent,
                    0,
                    3.0f,
                    Gravity.TOP or Gravity.CENTER_HORIZONTAL,
                    4,
                    rightMargin = 4
                )
                payWayView.imageView.layoutParams = LayoutParamsHelper.relativeLayoutParams(
                    LayoutParamsHelper.matchParent,
                    0,
                    4.0f,
                    Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL,
                    24,
                    8,
                    24
                )
                // Lets the logo keep its aspect ratio inside the bounds set above.
                payWayView.imageView.adjustViewBounds = true
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentGatewayViewHolder =
            PaymentGatewayViewHolder(PayWayView(parent.context))

        /**
         * position 0 and the last index drive the outer margins in bindItem.
         */
        override fun onBindViewHolder(holder: PaymentGatewayViewHolder, position: Int) {
            val isFirst = position == 0
            val isLast = position == gatewayList.lastIndex
            holder.bindItem(gatewayList[position], isFirst, isLast)
        }

        override fun getItemCount(): Int {
            return gatewayList.size
        }
    }

    /**
     * One tile in the payment picker. The adapter sets its model and click listener, and it draws
     * selected or unselected from the model's isSelected flag.
     */
    class PayWayView(context: Context) : FrameLayout(context) {

        /**
         * Inflated with attachToRoot false and then added in init, so the layout's own root layout
         * params are kept.
         */
        val layout: View = LayoutInflater.from(context)
                .inflate(R.layout.item_pay_way, this, false)
        val imageView: ImageView = layout.findViewById(R.id.ivLogo)
        val textView: TextView = layout.findViewById(R.id.tvTitle)
        val frame: FrameLayout = layout.findViewById(R.id.frame)
        val root: FrameLayout = layout.findViewById(R.id.root)
        private var paymentGatewayModel: PaymentGetWayModel? = null
        private var onItemClickListener: ((PaymentGetWayModel?) -> Unit)? = null

        init {
            setBackgroundColor(ContextCompat.getColor(context, R.color.accentContainerDark))
            addView(layout)
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    onViewClicked(this@PayWayView, view)
                }
            })
        }

        private fun onViewClicked(view: PayWayView, v: View) {
            // Passes the current model, which is null if setPaymentGetWayModel was never called;
            // updatePayButton then disables the pay button.
            view.onItemClickListener?.invoke(paymentGatewayModel)
        }

        fun setOnItemClickListener(onItemClickListener: (PaymentGetWayModel?) -> Unit) {
            this.onItemClickListener = onItemClickListener
        }

        fun setPaymentGetWayModel(paymentGetWayModel: PaymentGetWayModel) {
            this.paymentGatewayModel = paymentGetWayModel
            textView.text = paymentGetWayModel.paymentGateway.getDisplayName()
            val container = layout
            // Selected tiles hide the frame overlay (alpha 0) and use the selected drawable and
            // text color. Unselected tiles dim it to 0.5 alpha.
            container.background = if (paymentGetWayModel.isSelected) {
                frame.alpha = 0.0f
                textView.setTextColor(ContextCompat.getColor(context, R.color.textSelected))
                ContextCompat.getDrawable(context, R.drawable.background_payment_gateway_selected)
            } else {
                frame.alpha = 0.5f
                textView.setTextColor(ContextCompat.getColor(context, R.color.accentContainer))
                ContextCompat.getDrawable(context, R.drawable.background_payment_gateway)
            }
            val image = paymentGetWayModel.paymentGateway.image
            val drawableRes = paymentGetWayModel.paymentGateway.drawableRes
            // A non-blank image URL takes priority and loads with an error placeholder; a local
            // drawableRes is used only when the URL is blank.
            if (!image.isBlank()) {
                imageView.loadImageWithPlaceholderRes(image, R.drawable.error)
            } else if (drawableRes != null) {
                imageView.setImageDrawable(ContextCompat.getDrawable(context, drawableRes))
            }
            // Requests a redraw so the new background and alpha show at once.
            invalidate()
        }
    }

    companion object {
    }

    /**
     * The pay button fires these after dismissing the dialog, except the internet gateway path,
     * which logs before dismissing.
     */
    interface PaymentActionListener {
        fun onWalletPayment()
        fun onCreditPayment()
        fun onGatewayPayment(str: String)
        fun onCreditIncrease(creditNeeded: String)
    }

    /**
     * isSelected is mutable and shared by the adapter list and PayWayView. Because this is a data
     * class, equality and hash code change when it flips.
     */
    data class PaymentGetWayModel(var paymentGateway: GatewayResponse.PaymentGateway, var isSelected: Boolean = false)
}
