/*
 * Builds, fills and shows a bottom-sheet dialog that sums up a flight purchase and lets the user
 * pick how to pay. The constructor inflates the layout and wires the buttons at once. Chained
 * setters then collect a title, rows, credit figures, a listener and the gateway response. show()
 * turns the collected rows into flight and passenger cells, adjusts the extra button and displays
 * the dialog. Taps in the horizontal payment list go through updateSelection, which stores the
 * chosen option and restyles the pay button. Every button dismisses the dialog and hands off to
 * the PaymentActionListener, so the listener and the credit values must be set before the user can
 * tap.
 */
package ir.mimelin.android.ui.useful

import android.content.Context
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.END
import androidx.constraintlayout.widget.ConstraintSet.START
import androidx.constraintlayout.widget.ConstraintSet.TOP
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.model.search.FlightInfo
import app.model.search.Passenger
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import app.util.AppHelper
import app.util.formatNumber
import app.util.loadImage
import app.util.resolveColor
import app.util.setPaddingInDp
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.flight.FlightModel
import ir.mimelin.android.helper.PassengerType
import ir.mimelin.android.utils.dpToPxCeilInt
import ir.mimelin.android.utils.getColorCompat
import ir.mimelin.android.utils.getDrawableCompat
import ir.mimelin.android.widget.FlightCell
import ir.mimelin.android.widget.HSTextView
import ir.mimelin.android.widget.VerticalLinearLayout
import java.util.Locale
import app.ui.inquiry.LayoutParamsHelper
import app.model.payment.GatewayResponse
import app.util.applyBackgroundColor

/**
 * Holds one inflated view tree and one dialog for its whole life; every setter returns the same
 * instance so calls can be chained before show().
 */
class FlightPurchaseDetailBottomSheet(val context: Context) {

    /**
     * Inflated once in initView; every findViewById lookup in this class goes through it, so all
     * lookups are no-ops if it is null.
     */
    private var rootView: View? = null
    /**
     * Kept after setFlightResult so that later taps can read isSufficientCredit without the caller
     * passing it again.
     */
    private var flightResult: GatewayResponse? = null
    private var payButton: MaterialButton? = null
    /**
     * Receives every outcome of the sheet; if it is never set, taps still dismiss the dialog but
     * nothing else happens.
     */
    private var buttonListener: PurchaseDetailBottomSheet.PaymentActionListener? = null
    private var behavior: BottomSheetBehavior<*>? = null
    private var dialog: BottomSheetDialog? = null
    /**
     * Null until the user taps a payment item; onPayButtonClicked decides what to do only from
     * this value.
     */
    private var paymentOption: PurchaseDetailBottomSheet.PaymentGetWayModel? = null
    /**
     * Rows pile up across addRow and addRows calls and are only turned into views when show() runs
     * renderRows.
     */
    private var itemRows = arrayListOf<ItemRow>()
    private var title = ""
    /**
     * Converts the response into payment items and attaches them to the horizontal list. Fixed
     * items come first, in this order: credit, IksMpg and MPL, each only when its flag is true.
     * After them come the server gateways in the order received, so a response with all three
     * flags and two gateways yields five items. It also overwrites creditAmount, so a later
     * setCredit call replaces this value, and this call replaces an earlier one.
     */
    fun setFlightResult(result: GatewayResponse?): FlightPurchaseDetailBottomSheet {
        flightResult = result
        // An absent response or field leaves creditAmount empty, and the toLong calls below then
        // go to their fallback text.
        creditAmount = flightResult?.data?.creditNeedsToIncrease.orEmpty()
        // The two orEmpty calls turn a missing gateway list into an empty one, so the map further
        // down never sees null.
        val balances = flightResult?.data?.payment?.gateways?.orEmpty().orEmpty()
        val recyclerView = rootView?.findViewById<RecyclerView>(R.id.rec_transaction_type)
        val paymentGatewayList: ArrayList<PurchaseDetailBottomSheet.PaymentGetWayModel> =
            arrayListOf()
        if (flightResult?.data?.isPayableViaCredit == true) {
            // The credit item is flagged as a wallet and not as an internet gateway, which sends
            // it down the wallet branch of onPayButtonClicked.
            val paymentGetWayModel = PurchaseDetailBottomSheet.PaymentGetWayModel(
                GatewayResponse.PaymentGateway().apply {
                    this.drawableRes = R.drawable.ic_credit_pay
                    this.internetPayWay = false
                    this.wallet = true
                }
            )
            // The pay button is styled ahead of time only when the model already reports itself
            // selected and the extra button is shown; otherwise the button keeps its layout
            // default until a tap.
            if (paymentGetWayModel.isSelected && showSecondButton) { updateSelection(paymentGetWayModel) }
            paymentGatewayList.add(paymentGetWayModel)
        }
        if (flightResult?.data?.payableViaIksMpg == true) {
            // With internetPayWay false and wallet false, a tap on this item makes the pay button
            // call onCreditPayment.
            paymentGatewayList.add(
                PurchaseDetailBottomSheet.PaymentGetWayModel(
                    GatewayResponse.PaymentGateway().apply {
                        this.drawableRes = R.drawable.ic_dart_pay
                        this.internetPayWay = false
                        this.wallet = false
                        this.iksMpg = true
                    }
                )
            )
        }
        if (flightResult?.data?.mplEnable == true) {
            // Set up like the IksMpg item except for iksMpg, so a tap on it also ends in
            // onCreditPayment.
            paymentGatewayList.add(
                PurchaseDetailBottomSheet.PaymentGetWayModel(
                    GatewayResponse.PaymentGateway().apply {
                        this.drawableRes = R.drawable.ic_iap_pay
                        this.internetPayWay = false
                        this.wallet = false
                    }
                )
            )
        }
        paymentGatewayList.addAll(
            balances.map {
                PurchaseDetailBottomSheet.PaymentGetWayModel(
                    it
                )
            }
        )
        // Laid out horizontally without reversal; if the layout has no list with this id, the
        // items are built and then dropped.
        recyclerView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // The adapter is inner, so its click handler can call updateSelection on this sheet.
        recyclerView?.adapter = PaymentGatewayAdapter(paymentGatewayList)

        recyclerView?.setBackgroundColor(getColorCompat(context, R.color.white))
        return this
    }
    /**
     * Defaults to true; show() hides btn_extra only after a caller has passed false.
     */
    private var showSecondButton = true
    /**
     * Read inversely in two places. When false, show() relabels btn_extra with the credit amount,
     * and onCreditClicked asks for a credit increase instead of a wallet payment.
     */
    private var creditIncreasable = true
    /**
     * Kept as a string; code that uses it as a number calls toLong and divides by 10, so "250000"
     * shows as the grouped form of 25000.
     */
    private var creditAmount = ""

    /**
     * This block runs after the property initializers above, so the flags already hold their
     * defaults when the views are created.
     */
    init {
        initView()
    }

    fun setShowSecondButton(showIt: Boolean): FlightPurchaseDetailBottomSheet {
        showSecondButton = showIt
        return this
    }
    fun setTitle(newTitle: String): FlightPurchaseDetailBottomSheet {
        title = newTitle
        return this
    }
    /**
     * Sets both credit values at once; the amount replaces whatever setFlightResult wrote, and the
     * last of the two calls wins.
     */
    fun setCredit(
        creditNeed: Boolean,
        newCreditAmount: String
    ): FlightPurchaseDetailBottomSheet {
        creditAmount = newCreditAmount
        creditIncreasable = creditNeed
        return this
    }
    fun addRow(model: ItemRow): FlightPurchaseDetailBottomSheet {
        itemRows.add(model)
        return this
    }

    fun addRows(models: List<ItemRow>): FlightPurchaseDetailBottomSheet {
        itemRows.addAll(models)
        return this
    }

    fun setFlightInfo(flightInfo: FlightInfo): FlightPurchaseDetailBottomSheet {
        return this
    }

    /**
     * One line of the summary. type picks the cell; the default of -1 matches neither constant and
     * renders as an empty placeholder View.
     */
    data class ItemRow(
        var type: Int = -1,
        var flightModel: FlightModel? = null,
        var passenger: Passenger? = null
    ) {
        companion object {
            const val PASSENGERS_CELL = 2
            const val FLIGHT_INFO_CELL = 1
        }
    }

    /**
     * Call this after all setters. The row views, the btn_extra state and the dialog content are
     * all fixed here.
     */
    fun show() {
        renderRows()
        // Hiding is done first, but the relabeling below still runs on the hidden button if
        // creditIncreasable is false.
        if (!showSecondButton) {
            rootView?.findViewById<View>(R.id.btn_extra)?.visibility = View.GONE
        }
        if (!creditIncreasable) {
            rootView?.findViewById<Button>(R.id.btn_extra)?.apply {
                text =
                    try {
                        this@FlightPurchaseDetailBottomSheet.context.getString(
                            R.string.x_toman_credit_charge,
                            AppHelper.formatWithGrouping(creditAmount.toLong() / 10)
                        )
                    } catch (e: Exception) {
                        String.format(
                            "%s %s",
                            this@FlightPurchaseDetailBottomSheet.context.getString(R.string.extra_credit),
                            this@FlightPurchaseDetailBottomSheet.context.getString(R.string.toman)
                        )
                    }
            }
            // The faded alpha is the only visual cue for this state; the button stays clickable.
            rootView?.findViewById<MaterialButton>(R.id.btn_extra)?.alpha = .6f
        }
            // setContentView has to come before the parent lookup, because rootView only gets a
            // parent once the dialog wraps it; the cast fails if it has none.
            dialog?.setContentView(rootView!!)
            (rootView?.parent as View).let {
                behavior = BottomSheetBehavior.from(it)
            }
            // Forcing the expanded state shows the whole summary at once instead of the behavior's
            // starting state.
            behavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
            // Nothing shows once dismissDialog has run, because dialog is then null and is only
            // created in initView.
            dialog?.show()
    }

    /**
     * Adds views to the main column without clearing it first. With two rows the column gets
     * divider, divider, row 0, divider, row 1, divider; with no rows it gets just the single
     * leading divider.
     */
    private fun renderRows() {
        rootView?.findViewById<TextView>(R.id.tv_title_title)?.text = title
        addDivider()
        for ((index, row) in itemRows.withIndex()) {
            // Adds the second divider before the first row, giving a double separator under the
            // title.
            if (index == 0) {
                addDivider()
            }
            val cell = when (row.type) {
                // A flight-info row must carry a flightModel; the non-null assertion throws if it
                // is missing.
                ItemRow.FLIGHT_INFO_CELL -> FlightInfoCell(context).apply {
                    bind((row.flightModel!!))
                }
                // A passenger row must carry both flightModel, for pricing, and passenger; a
                // missing one throws.
                ItemRow.PASSENGERS_CELL -> PassengersCell(context).apply { bind((row.flightModel!!), (row.passenger!!)) }
                else -> View(context)
            }
            rootView?.findViewById<VerticalLinearLayout>(R.id.vll_main_column_cons)?.addView(cell)
            addDivider()
        }
    }

    /**
     * Goes through the same column lookup as renderRows, so if the column id is missing the
     * dividers are skipped quietly.
     */
    private fun addDivider() {
        rootView?.findViewById<VerticalLinearLayout>(R.id.vll_main_column_cons)?.addView(
            createDivider(),
        )
    }

    /**
     * The height comes from the line_sep_holder dimension, so the divider's thickness can be
     * changed there without touching code.
     */
    private fun createDivider(): ImageView {
        return ImageView(context).apply {
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, context.resources.getDimensionPixelSize(R.dimen.line_sep_holder))
            setBackgroundColor(getColorCompat(context, R.color.line_sep))
        }
    }

    /**
     * One passenger's summary: a type icon, the name and the per-type price on top, and three
     * label-and-value columns below. The layout is built in code. Each ConstraintSet block clones
     * the current constraints, adds its own and applies them, so later blocks build on earlier
     * ones. Every child needs a distinct id for the connections to resolve.
     */
    class PassengersCell(context: Context) : ConstraintLayout(context) {
        private val iconView: ImageView = ImageView(context).apply {
            // The icon gets a generated id because ConstraintSet connections refer to views by id.
            id = View.generateViewId()
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            // The tint recolours whichever drawable bind picks, so the three type icons all share
            // one colour.
            setColorFilter(getColorCompat(context, R.color.primary_2))
        }
        private val fullNameView: HSTextView = HSTextView(context, R.font.medium, 16f, R.color.text)
        private val countView: HSTextView = HSTextView(context, R.font.bold, 16f, R.color.secondary_4)
        private val firstValueView: HSTextView = HSTextView(context, R.font.bold, 13f, R.color.secondary_2)
        private val firstLabelView: HSTextView = HSTextView(context, R.font.regular, 12f, R.color.secondary_3).apply { setText(R.string.collection_id) }
        private val secondLabelView: HSTextView = HSTextView(context, R.font.regular, 12f, R.color.secondary_3).apply { setText(R.string.passport_number) }
        private val thirdLabelView: HSTextView = HSTextView(context, R.font.regular, 12f, R.color.secondary_3).apply { setText(R.string.nationality_code) }
        private val ticketView: HSTextView = HSTextView(context, R.font.bold, 13f, R.color.secondary_2)
        private val nationalityView: HSTextView = HSTextView(context, R.font.bold, 13f, R.color.secondary_2)

        init {
            // The cell needs its own id because children are connected to this.id.
            id = View.generateViewId()
            layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT)

            setPaddingInDp(0, 0, 0, 8)
            setBackgroundColor(resolveColor(R.color.white))

            addView(iconView, LayoutParams(dpToPxCeilInt(18), dpToPxCeilInt(18)))
            addView(fullNameView, LayoutParams(WRAP_CONTENT, WRAP_CONTENT))
            addView(countView, LayoutParams(WRAP_CONTENT, WRAP_CONTENT))
            addView(firstLabelView, LayoutParams(WRAP_CONTENT, WRAP_CONTENT))
            addView(firstValueView, LayoutParams(WRAP_CONTENT, WRAP_CONTENT))
            addView(secondLabelView, LayoutParams(WRAP_CONTENT, WRAP_CONTENT))
            addView(ticketView, LayoutParams(WRAP_CONTENT, WRAP_CONTENT))
            addView(thirdLabelView, LayoutParams(WRAP_CONTENT, WRAP_CONTENT))
            addView(nationalityView, LayoutParams(WRAP_CONTENT, WRAP_CONTENT))

            ConstraintSet().apply {
                clone(this@PassengersCell)
                // Pins the icon 12dp from the top and 16dp from the end; the name and the label
                // row are placed relative to it.
                connect(iconView.id, TOP, this@PassengersCell.id, TOP, dpToPxCeilInt(12))
                connect(
                    iconView.id,
                    TOP,
                    this@PassengersCell.id,
                    TOP,
                    dpToPxCeilInt(12)
                )
                connect(
                    iconView.id,
                    END,
                    this@PassengersCell.id,
                    END,
                    dpToPxCeilInt(16)
                )
                connect(
                    iconView.id,
                    END,
                    this@PassengersCell.id,
                    END,
                    dpToPxCeilInt(16)
                )
                applyTo(this@PassengersCell)
            }
            ConstraintSet().apply {
                clone(this@PassengersCell)
                // Connecting top and bottom to the icon centres the name vertically on the 18dp
                // icon, 12dp before its start edge.
                connect(fullNameView.id, TOP, iconView.id, TOP, 0)
                connect(fullNameView.id, BOTTOM, iconView.id, BOTTOM, 0)
                connect(fullNameView.id, END, iconView.id, START, dpToPxCeilInt(12))
                applyTo(this@PassengersCell)
            }

            ConstraintSet().apply {
                clone(this@PassengersCell)
                connect(countView.id, TOP, iconView.id, TOP, 0)
                connect(countView.id, BOTTOM, iconView.id, BOTTOM, 0)
                // The price sits at the opposite, start side of the cell, on the same line as the
                // name.
                connect(countView.id, START, id, START, dpToPxCeilInt(12))
                applyTo(this@PassengersCell)
            }

            ConstraintSet().apply {
                clone(this@PassengersCell)
                // The three labels all hang 12dp below the icon, which keeps them on one baseline
                // row.
                connect(
                    firstLabelView.id,
                    TOP,
                    iconView.id,
                    BOTTOM,
                    dpToPxCeilInt(12)
                )
                // The first label lines its end edge up with the name, not with the icon.
                connect(firstLabelView.id, END, fullNameView.id, END, 0)
                applyTo(this@PassengersCell)
            }

            ConstraintSet().apply {
                clone(this@PassengersCell)
                connect(
                    firstValueView.id,
                    TOP,
                    firstLabelView.id,
                    BOTTOM,
                    dpToPxCeilInt(4)
                )
                connect(firstValueView.id, END, firstLabelView.id, END, 0)
                applyTo(this@PassengersCell)
            }

            ConstraintSet().apply {
                clone(this@PassengersCell)
                connect(
                    secondLabelView.id,
                    TOP,
                    iconView.id,
                    BOTTOM,
                    dpToPxCeilInt(12)
                )
                // The second label is tied to both neighbours, 8dp from the first on one side and
                // from the third on the other, so it sits between them.
                connect(
                    secondLabelView.id,
                    END,
                    firstLabelView.id,
                    START,
                    dpToPxCeilInt(8)
                )
                connect(
                    secondLabelView.id,
                    START,
                    thirdLabelView.id,
                    END,
                    dpToPxCeilInt(8)
                )
                applyTo(this@PassengersCell)
            }
            ConstraintSet().apply {
                clone(this@PassengersCell)
                connect(ticketView.id, TOP, secondLabelView.id, BOTTOM, dpToPxCeilInt(4))
                connect(ticketView.id, END, secondLabelView.id, END, 0)
                applyTo(this@PassengersCell)
            }

            ConstraintSet().apply {
                clone(this@PassengersCell)
                connect(
                    thirdLabelView.id,
                    TOP,
                    iconView.id,
                    BOTTOM,
                    dpToPxCeilInt(12)
                )
                // The third label anchors the row at the start side, 12dp from the cell edge.
                connect(thirdLabelView.id, START, id, START, dpToPxCeilInt(12))
                applyTo(this@PassengersCell)
            }

            ConstraintSet().apply {
                clone(this@PassengersCell)
                connect(
                    nationalityView.id,
                    TOP,
                    thirdLabelView.id,
                    BOTTOM,
                    dpToPxCeilInt(4)
                )
                // Each value is placed 4dp under its label and aligned to the same edge, so it
                // follows its label if the label moves.
                connect(nationalityView.id, START, thirdLabelView.id, START, 0)
                applyTo(this@PassengersCell)
            }
        }

        /**
         * Picks icon and price by passenger.type. An unknown type shows the adult icon and an
         * empty price.
         */
        fun bind(
            flightModel: FlightModel,
            passenger: Passenger
        ) {

            iconView.setImageResource(
                when (passenger.type) {
                    PassengerType.ADULT.value -> R.drawable.ic_adult_2
                    PassengerType.CHILD.value -> R.drawable.ic_child
                    PassengerType.INFANT.value -> R.drawable.ic_baby
                    else -> R.drawable.ic_adult_2
                }
            )
            // Uses the default locale for upper-casing here, while nationality below uses
            // Locale.ROOT.
            fullNameView.text = passenger.fullName.uppercase(Locale.getDefault())
            countView.text = when (passenger.type) {
                // The price is read from flightModel's per-type pricing and formatted; missing
                // pricing leaves the text null.
                PassengerType.ADULT.value -> flightModel.pricing?.adult?.toString()?.formatNumber()
                PassengerType.CHILD.value -> flightModel.pricing?.child?.toString()?.formatNumber()
                PassengerType.INFANT.value -> {
                    flightModel.pricing?.infant?.toString()?.formatNumber()
                }
                else -> {
                    ""
                }
            }
            firstValueView.text = passenger.nationalCode
            // Null and empty both become "-": for null, null ?: "-" is "-", which is not "", so
            // the else branch gives null ?: "-" = "-". For "", the first branch gives "-". Any
            // other value is shown as it is.
            ticketView.text =
                if ((passenger.ticketNumber ?: "-") == "") "-" else passenger.ticketNumber
                    ?: "-"
            nationalityView.text = passenger.nationality?.uppercase(Locale.ROOT).orEmpty()
        }
    }

    /**
     * A flight summary cell. The top rows hold the airline logo, the origin code and city, a
     * connector icon, and the destination code and city. A lower row holds date and time, cabin
     * class and airline name, and flight type and plane name. The same clone-connect-apply pattern
     * as PassengersCell builds the layout block by block.
     */
    class FlightInfoCell(context: Context) : ConstraintLayout(context) {
        private val logoView = ImageView(context).apply {
            id = View.generateViewId()
            // CENTER_CROP fills the 32dp square with the remote logo, whatever its aspect ratio.
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
        private val iconView: ImageView = ImageView(context).apply {
            id = View.generateViewId()
            setImageDrawable(getDrawableCompat(context, R.drawable.ic_round_adult))
            setColorFilter(getColorCompat(context, R.color.primary))
        }
        private val originCodeView: HSTextView = HSTextView(context, R.font.bold, 14f, R.color.text)
        private val originCityView: HSTextView = HSTextView(context, R.font.regular, 12f, R.color.secondary)

        private val destinationCodeView: HSTextView = HSTextView(context, R.font.bold, 14f, R.color.text)
        private val destinationCityView: HSTextView = HSTextView(context, R.font.regular, 12f, R.color.secondary)

        private val durationView: HSTextView = HSTextView(context, R.font.regular, 15f, R.color.text).apply {
            gravity = Gravity.CENTER
        }
        private val flightTypeView = FlightCell.FlightTypeTextView(context, R.font.regular, 13f, R.color.secondary).apply {
            gravity = Gravity.CENTER
        }
        private val cabinClassView = HSTextView(context, R.font.regular, 15f, R.color.text).apply { gravity = Gravity.CENTER }
        private val airlineView = HSTextView(context, R.font.regular, 13f, R.color.secondary).apply { gravity = Gravity.CENTER }
        private val dateView = HSTextView(context, R.font.regular, 15f, R.color.text).apply { gravity = Gravity.CENTER }
        private val timeView = HSTextView(context, R.font.regular, 13f, R.color.secondary).apply { gravity = Gravity.CENTER }

        init {
            id = View.generateViewId()
            layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            setPaddingInDp(0, 0, 0, 8)
            setBackgroundColor(getColorCompat(context, R.color.white))

            addView(logoView, LayoutParams(dpToPxCeilInt(32), dpToPxCeilInt(32)))
            addView(iconView, LayoutParams(dpToPxCeilInt(32), dpToPxCeilInt(32)))
            addView(originCodeView, LayoutParams(WRAP_CONTENT, WRAP_CONTENT))
            addView(originCityView, LayoutParams(WRAP_CONTENT, WRAP_CONTENT))
            addView(destinationCodeView, LayoutParams(WRAP_CONTENT, WRAP_CONTENT))
            addView(destinationCityView, LayoutParams(WRAP_CONTENT, WRAP_CONTENT))
            addView(durationView, LayoutParams(WRAP_CONTENT, WRAP_CONTENT))
            addView(flightTypeView, LayoutParams(WRAP_CONTENT, WRAP_CONTENT))
            addView(cabinClassView, LayoutParams(WRAP_CONTENT, WRAP_CONTENT))
            addView(airlineView, LayoutParams(WRAP_CONTENT, WRAP_CONTENT))
            addView(dateView, LayoutParams(WRAP_CONTENT, WRAP_CONTENT))
            addView(timeView, LayoutParams(WRAP_CONTENT, WRAP_CONTENT))

            ConstraintSet().apply {
                clone(this@FlightInfoCell)
                // The logo anchors the top-end corner; the origin column is placed 16dp before its
                // start.
                connect(logoView.id, TOP, id, TOP, dpToPxCeilInt(12))
                connect(logoView.id, END, id, END, dpToPxCeilInt(16))
                setMargin(logoView.id, END, dpToPxCeilInt(16))
                setMargin(logoView.id, TOP, dpToPxCeilInt(12))
                applyTo(this@FlightInfoCell)
            }
            ConstraintSet().apply {
                clone(this@FlightInfoCell)
                connect(originCodeView.id, TOP, logoView.id, TOP, 0)
                setMargin(originCodeView.id, TOP, 0)
                connect(originCodeView.id, END, logoView.id, START, dpToPxCeilInt(16))
                setMargin(originCodeView.id, END, dpToPxCeilInt(16))
                applyTo(this@FlightInfoCell)
            }
            ConstraintSet().apply {
                clone(this@FlightInfoCell)
                connect(originCityView.id, TOP, originCodeView.id, BOTTOM, dpToPxCeilInt(8))
                connect(originCityView.id, END, originCodeView.id, END, 0)
                applyTo(this@FlightInfoCell)
            }
            ConstraintSet().apply {
                clone(this@FlightInfoCell)
                // The destination code shares the origin code's top, so both codes stay on one
                // line at opposite sides.
                connect(destinationCodeView.id, TOP, originCodeView.id, TOP, 0)
                connect(destinationCodeView.id, START, id, START, dpToPxCeilInt(12))
                applyTo(this@FlightInfoCell)
            }
            ConstraintSet().apply {
                clone(this@FlightInfoCell)
                connect(destinationCityView.id, TOP, destinationCodeView.id, BOTTOM, dpToPxCeilInt(8))
                connect(destinationCityView.id, START, id, START, dpToPxCeilInt(12))
                applyTo(this@FlightInfoCell)
            }
            ConstraintSet().apply {
                clone(this@FlightInfoCell)
                // Tied between the destination and origin codes and to the origin code's top and
                // bottom, the icon centres in the gap between the two codes.
                connect(iconView.id, TOP, originCodeView.id, TOP, 0)
                connect(iconView.id, BOTTOM, originCodeView.id, BOTTOM, 0)
                connect(iconView.id, START, destinationCodeView.id, END, 0)
                connect(iconView.id, END, originCodeView.id, START, 0)
                applyTo(this@FlightInfoCell)
            }
            ConstraintSet().apply {
                clone(this@FlightInfoCell)
                // The lower row starts 16dp below the origin city, so a long city name pushes the
                // whole row down.
                connect(durationView.id, TOP, originCityView.id, BOTTOM, dpToPxCeilInt(16))
                connect(durationView.id, END, id, END, dpToPxCeilInt(16))
                setMargin(durationView.id, END, dpToPxCeilInt(16))
                applyTo(this@FlightInfoCell)
            }
            ConstraintSet().apply {
                clone(this@FlightInfoCell)
                connect(flightTypeView.id, TOP, durationView.id, BOTTOM, dpToPxCeilInt(8))
                setMargin(flightTypeView.id, TOP, dpToPxCeilInt(8))
                connect(flightTypeView.id, END, durationView.id, END, 0)
                applyTo(this@FlightInfoCell)
            }
            ConstraintSet().apply {
                clone(this@FlightInfoCell)
                // Cabin class shares the top of the view filled with the airline name, and sits
                // just before it.
                connect(cabinClassView.id, TOP, durationView.id, TOP, 0)
                connect(cabinClassView.id, END, durationView.id, START, 0)
                applyTo(this@FlightInfoCell)
            }
            ConstraintSet().apply {
                clone(this@FlightInfoCell)
                // The plane name sits 6dp before the flight-type label and is centred vertically
                // on it.
                connect(airlineView.id, END, flightTypeView.id, START, dpToPxCeilInt(6))
                connect(airlineView.id, TOP, flightTypeView.id, TOP)
                connect(airlineView.id, BOTTOM, flightTypeView.id, BOTTOM)
                applyTo(this@FlightInfoCell)
            }

            ConstraintSet().apply {
                clone(this@FlightInfoCell)
                connect(dateView.id, TOP, cabinClassView.id, TOP, 0)
                connect(dateView.id, START, id, START, dpToPxCeilInt(12))
                applyTo(this@FlightInfoCell)
            }
            ConstraintSet().apply {
                clone(this@FlightInfoCell)
                connect(timeView.id, START, dateView.id, START, 0)
                connect(timeView.id, TOP, dateView.id, BOTTOM, dpToPxCeilInt(4))
                setMargin(timeView.id, TOP, dpToPxCeilInt(8))
                applyTo(this@FlightInfoCell)
            }
            // Built last, so that it runs on the accumulated constraints. It spreads date, cabin
            // class and the airline-name view evenly across the width, from left to right in that
            // order.
            ConstraintSet().apply {
                clone(this@FlightInfoCell)
                createHorizontalChain(
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.LEFT,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.RIGHT,
                    intArrayOf(dateView.id, cabinClassView.id, durationView.id),
                    null,
                    ConstraintSet.CHAIN_SPREAD
                )
                applyTo(this@FlightInfoCell)
            }
        }

        /**
         * Fills every text from the model; missing nested fields leave the related text null or
         * empty, not an exception.
         */
        fun bind(model: FlightModel) {
            // An absent logoUrl is passed as an empty string to loadImage.
            logoView.loadImage(context, model.airLine?.logoUrl.orEmpty())
            originCodeView.text = model.departure?.region
            // Removing the localized airport word leaves only the city part of the airport name.
            originCityView.text = model.departure?.name?.replace(context.getString(R.string.airport),"")
            destinationCodeView.text = model.arrival?.region
            destinationCityView.text = model.arrival?.name?.replace(context.getString(R.string.airport),"")
            airlineView.text = model.airPlane?.name
            // departureTime goes into dateView and the formatted departure date into timeView, as
            // the code assigns them.
            dateView.text = model.departureTime
            timeView.text = model.getFormattedDepartureDate()
            // durationView carries the airline name.
            durationView.text = model.airLine?.name.orEmpty()
            flightTypeView.text =
                context.getString(FlightModel.FlightType.persianNameResOf(model.properties?.flightType.orEmpty()))

            // Only charter flights mark the type label active.
            flightTypeView.setActive(model.properties?.flightType == FlightModel.FlightType.CHARTER.value)
            cabinClassView.text =
                context.getString(FlightModel.SeatClass.persianNameResOf(model.properties?.seatClass.orEmpty()))
        }
    }

    /**
     * Clearing dialog makes the instance one-shot: later show() or dismiss calls do nothing.
     */
    fun dismissDialog() {
        dialog?.dismiss()
        dialog = null
    }

    /**
     * Runs from init, so the layout and buttons exist before any setter tries to find views.
     * setFlightResult depends on this, because it reads rec_transaction_type from rootView.
     */
    private fun initView() {
        rootView = View.inflate(context, R.layout.bottom_sheet_purchase_detail, null)
        rootView?.applyBackgroundColor(getColorCompat(context, R.color.ripple))
        dialog = BottomSheetDialog(context, R.style.Theme_App_BottomSheetDialog)
        // The pay button is cached because updateSelection restyles it on every choice.
        payButton = rootView?.findViewById(R.id.btn_pay)
        bindClickListeners()
    }

    /**
     * Each button forwards to a private handler that dismisses the dialog before calling the
     * listener.
     */
    private fun bindClickListeners() {
        rootView?.findViewById<View>(R.id.btn_cancel)?.setOnClickListener {
            this@FlightPurchaseDetailBottomSheet.onCancelClicked(it)
        }
        rootView?.findViewById<View>(R.id.btn_skip)?.setOnClickListener {
            this@FlightPurchaseDetailBottomSheet.onSkipClicked(
                it
            )
        }
        rootView?.findViewById<View>(R.id.btn_extra)?.setOnClickListener {
            this@FlightPurchaseDetailBottomSheet.onCreditClicked(
                it
            )
        }
        payButton?.setOnClickListener {
            this@FlightPurchaseDetailBottomSheet.onPayButtonClicked(
                it
            )
        }
    }

    /**
     * The button's meaning follows creditIncreasable. When false, it reports creditAmount as a
     * credit-increase request, matching the label show() gives it. When true, it asks for a wallet
     * payment.
     */
    private fun onCreditClicked(view: View) {
        dismissDialog()
        if (!creditIncreasable) {
            buttonListener?.onCreditIncrease(creditAmount)
        } else {
            buttonListener?.onWalletPayment()
        }
    }

    /**
     * A gateway payment is requested with an empty URL, so the listener gets no specific gateway.
     */
    private fun onSkipClicked(view: View) {
        dismissDialog()
        buttonListener?.onGatewayPayment("")
    }

    private fun onCancelClicked(view: View) {
        dismissDialog()
        buttonListener?.onCreditPayment()
    }

    /**
     * Routes by the chosen option. A wallet with sufficient credit pays from the wallet; a wallet
     * without it requests a credit increase for creditAmount. A non-wallet, non-internet option,
     * such as the IksMpg or MPL items, calls onCreditPayment. An internet gateway passes its URL,
     * or "" if it has none. With no choice, internetPayWay is null, neither branch runs and the
     * dialog stays open.
     */
    private fun onPayButtonClicked(view: View) {
        if (paymentOption?.paymentGateway?.wallet == true) {
            dismissDialog()
            if (flightResult?.data?.isSufficientCredit == true) {
                buttonListener?.onWalletPayment()
            } else {
                buttonListener?.onCreditIncrease(creditAmount)
            }
        } else {
            if (paymentOption?.paymentGateway?.internetPayWay == false) {
                dismissDialog()
                buttonListener?.onCreditPayment()
            } else if (paymentOption?.paymentGateway?.internetPayWay == true) {
                dismissDialog()
                buttonListener?.onGatewayPayment(paymentOption?.paymentGateway?.url ?: "")
            }
        }
    }

    /**
     * Enables the pay button only when a model was chosen, and restyles it for that choice. The
     * model is stored last, so a later pay tap acts on the most recent one.
     */
    private fun updateSelection(model: PurchaseDetailBottomSheet.PaymentGetWayModel?) {
        payButton?.isEnabled = model != null
        val isWalletOption = model?.paymentGateway?.wallet == true
        if (isWalletOption) {
            // Only an explicit false from the response switches to the outlined credit-charge
            // style. A wallet choice with sufficient or unknown credit keeps the button's current
            // look.
            if (flightResult?.data?.isSufficientCredit == false) {
                payButton?.apply {
                    backgroundTintList = ColorStateList.valueOf(getColorCompat( this@FlightPurchaseDetailBottomSheet.context,
                        R.color.white))
                    setTextColor(getColorCompat(this@FlightPurchaseDetailBottomSheet.context, R.color.success))
                    setStrokeColorResource(R.color.success)
                    strokeWidth = dpToPxCeilInt(1)
                    // The same parse and fallback as in show(): creditAmount divided by 10 with
                    // grouping, or the generic label if parsing throws.
                    text = try {
                        this@FlightPurchaseDetailBottomSheet.context.getString(
                            R.string.x_toman_credit_charge,
                            AppHelper.formatWithGrouping(creditAmount.toLong() / 10)
                        )
                    } catch (e: Exception) {
                        String.format(
                            "%s %s",
                            this@FlightPurchaseDetailBottomSheet.context.getString(R.string.extra_credit),
                            this@FlightPurchaseDetailBottomSheet.context.getString(R.string.toman)
                        )
                    }
                }
            }
        } else {
            // Any non-wallet choice resets to the filled green style with no stroke, which undoes
            // the outlined wallet style.
            payButton?.apply {
                backgroundTintList = ColorStateList.valueOf(getColorCompat( this@FlightPurchaseDetailBottomSheet.context, R.color.green))
                setTextColor(getColorCompat(this@FlightPurchaseDetailBottomSheet.context, R.color.white))
                setStrokeColorResource(R.color.green)
                strokeWidth = 0
                text = this@FlightPurchaseDetailBottomSheet.context.getString(R.string.pay_with_gateway)
            }
        }
        paymentOption = model
    }

    fun setButtonListener(listener: PurchaseDetailBottomSheet.PaymentActionListener): FlightPurchaseDetailBottomSheet {
        buttonListener = listener
        return this
    }

    /**
     * Shares its list with setFlightResult and mutates each model's isSelected in place, so
     * selection state lives in the models, not in the adapter.
     */
    inner class PaymentGatewayAdapter(
        paymentGatewayList: List<PurchaseDetailBottomSheet.PaymentGetWayModel>
    ) : RecyclerView.Adapter<PaymentGatewayAdapter.PayWayViewHolder>() {

        private val items: List<PurchaseDetailBottomSheet.PaymentGetWayModel> = paymentGatewayList

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PayWayViewHolder {
            return PayWayViewHolder(PurchaseDetailBottomSheet.PayWayView(parent.context))
        }

        override fun getItemCount(): Int =
            items.size

        override fun onBindViewHolder(holder: PayWayViewHolder, position: Int) {
            // The first and last flags pass 8 instead of 4 in the outer margin arguments, so the
            // row's ends get wider spacing.
            holder.bindItem(items[position], position == 0, position == items.lastIndex)
        }

        inner class PayWayViewHolder(
            private val payWayView: PurchaseDetailBottomSheet.PayWayView
        ) : RecyclerView.ViewHolder(payWayView) {
            fun bindItem(
                paymentGetWayModel: PurchaseDetailBottomSheet.PaymentGetWayModel,
                first: Boolean,
                last: Boolean
            ) {
                // Each item is a fixed 96 by 96 cell centred in its frame.
                payWayView.layoutParams = LayoutParamsHelper.frameParamsWithMargins(
                    96,
                    96f,
                    Gravity.CENTER,
                    if (first) 8f else 4f,
                    4f,
                    if (last) 8f else 4f,
                    4f
                )

                payWayView.setPaymentGetWayModel(paymentGetWayModel)
                // Clears every selection before marking the tapped one, so at most one item is
                // selected. The full refresh then redraws all items so the previous choice loses
                // its highlight.
                payWayView.setOnItemClickListener { paywayModel ->
                    this@PaymentGatewayAdapter.items.forEach { it.isSelected = false }
                    paywayModel?.isSelected = true

                    updateSelection(paywayModel)
                    notifyDataSetChanged()
                }
                payWayView.textView.apply {
                    // The text gets weight 3 and a zero base size, and sits top-centred.
                    layoutParams = LayoutParamsHelper.weightedParams(
                        LayoutParamsHelper.matchParent,
                        0,
                        3f,
                        Gravity.TOP or Gravity.CENTER_HORIZONTAL,
                        start = 4,
                        end = 4
                    )
                }
                payWayView.imageView.apply {
                    // The image gets weight 4, against the text's 3, and sits bottom-centred with
                    // 8 of top margin.
                    layoutParams = LayoutParamsHelper.weightedParams(
                        LayoutParamsHelper.matchParent,
                        0,
                        4f,
                        Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL,
                        start = 4,
                        top = 8,
                        end = 4
                    )
                    // adjustViewBounds keeps the image's aspect ratio inside its weighted share.
                    adjustViewBounds = true
                }
            }
        }
    }
}
