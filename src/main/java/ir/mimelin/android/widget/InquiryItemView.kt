/*
 * Renders one row of the inquiry list. The inquiryModels setter picks a branch by the model's
 * subtype and fills the title, subtitle, price, logo and buy-button text. For most types it also
 * builds a list of label/value pairs that the nested InfoAdapter shows in rvInfo. Tapping the
 * arrow rotates it, fades in the detail area for that type, and shows or hides that area from the
 * model's selected flag before flipping the flag, so the expanded state lives in the model and not
 * in the view. The buy button passes the current model to the callback registered through
 * setOnBuyButtonClick. The host RecyclerView passed in is used only to animate layout changes when
 * a row expands or collapses.
 */
package ir.mimelin.android.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.transition.TransitionManager
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.ui.inquiry.InquiryAdapter.InquiryModel
import app.ui.inquiry.LayoutParamsHelper.linearGravityParams
import app.ui.inquiry.LayoutParamsHelper.linearGravityParamsWithMargins
import app.ui.inquiry.LayoutParamsHelper.linearWeightParamsWithMargins
import app.ui.inquiry.LayoutParamsHelper.matchParent
import app.ui.inquiry.LayoutParamsHelper.wrapContent
import app.util.FontUtils
import app.util.formatWithGrouping
import app.util.hide
import app.util.loadImage
import app.util.show

import bill.BillWater

import ir.mimelin.android.R
import ir.mimelin.android.helper.BillType
import ir.mimelin.android.helper.MobileOperator
import ir.mimelin.android.helper.TripType
import ir.mimelin.android.data.model.api.flight.FlightModel
import ir.mimelin.android.utils.dpToPxCeilInt

import kotlinx.android.synthetic.main.view_inquiry_item.view.*

import app.util.ViewBackgroundUtils

/**
 * The constructor needs a RecyclerView, so XML inflation cannot create this view; it must be built
 * in code.
 */
@SuppressLint("ViewConstructor")
class InquiryItemView(context: Context, private val rv: RecyclerView) : FrameLayout(context) {

    /**
     * Setting a model redraws the whole row. The backing field is written only at the end, so
     * while a branch runs, inquiryModels and the click listeners still see the previous model. A
     * null value falls to the empty else branch and only gets the shared resets after the when.
     */
    var inquiryModels: InquiryModel? = null
        set(value) {
            // A recycled row first gets back its arrow and buy button; the branches below hide or
            // disable them again.
            ivArrow.show()
            btnBuy.isEnabled = true
            // An exception raised inside a branch is caught here and dropped. The branch stops
            // where it failed, but the internet-block hide, the arrow reset and the assignment of
            // field after the when still run.
            try {
                when (value) {
                    is InquiryModel.ItemWithLabel -> {
                        val inquiryItem = value.data
                        // A missing label is passed as an empty string. The logo is replaced only
                        // when an operator is found; otherwise ivLogo keeps its current drawable.
                        MobileOperator.fromNumber(value.label ?: "")
                            ?.also {
                                ivLogo.setImageDrawable(ContextCompat.getDrawable(context, MobileOperator.getLogoRes(it)))
                            }
                        tvTitle.text = inquiryItem.title
                        tvSubTitle.text = "بسته اینترنت - ${inquiryItem.planName}"
                        tvPackageInfo.text = inquiryItem.title
                        // When priceWithTaxToman is null the price text is left as it was.
                        inquiryItem.priceWithTaxToman?.also {
                            tvPrice.text = formatWithGrouping(it.toLong())
                        }
                    }
                    is InquiryModel.ServiceItem -> {
                        val inquiryItem = value.data
                        tvTitle.text = context.getString(R.string.title_bills)
                        tvSubTitle.text = "شناسه: ${inquiryItem.billId}"
                        // Each branch that fills rvInfo installs a fresh vertical
                        // LinearLayoutManager and a new adapter on every bind, so no list state
                        // carries over from the previous model.
                        rvInfo.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

                        // Rows with fixed labels come first and only for non-empty fields, then
                        // the model's own extraInfo entries in their order. For example, an owner
                        // name and address plus two extra entries give four rows, and InfoAdapter
                        // shades the first and third.
                        val billInfoList = arrayListOf<BillWater.ExtraInfo>().apply {
                            if (inquiryItem.ownerName.isNotEmpty()) BillWater.ExtraInfo("نام صاحب قبض", inquiryItem.ownerName).also { add(it) }
                            if (inquiryItem.currentDate.isNotEmpty()) BillWater.ExtraInfo("تاریخ قرائت فعلی", inquiryItem.currentDate).also { add(it) }
                            if (inquiryItem.previousDate.isNotEmpty()) BillWater.ExtraInfo("تاریخ قرائت پیشین", inquiryItem.previousDate).also { add(it) }
                            if (inquiryItem.address.isNotEmpty()) BillWater.ExtraInfo("آدرس", inquiryItem.address).also { add(it) }
                            addAll(inquiryItem.extraInfo)
                        }

                        // The arrow is hidden here when there is nothing to expand.
                        if (billInfoList.isEmpty()) ivArrow.hide()

                        rvInfo.adapter = InfoAdapter(billInfoList)

                        tvPrice.text = formatWithGrouping(inquiryItem.price.toLong())

                        ivLogo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_bills))
                        btnBuy.setText(R.string.pay)
                    }
                    is InquiryModel.TicketItem -> {
                        val inquiryItem = value.data
                        tvTitle.text = context.getString(R.string.title_purchase_air_ticket)
                        tvSubTitle.text = "شناسه: ${inquiryItem.billId}"
                        rvInfo.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

                        // Built the same way as the bill list: non-empty fields under fixed labels
                        // first, then extraInfo.
                        val billInfoList = arrayListOf<BillWater.ExtraInfo>().apply {
                            if (inquiryItem.ownerName.isNotEmpty()) BillWater.ExtraInfo("نام صاحب قبض", inquiryItem.ownerName).also { add(it) }
                            if (inquiryItem.currentDate.isNotEmpty()) BillWater.ExtraInfo("تاریخ قرائت فعلی", inquiryItem.currentDate).also { add(it) }
                            if (inquiryItem.previousDate.isNotEmpty()) BillWater.ExtraInfo("تاریخ قرائت پیشین", inquiryItem.previousDate).also { add(it) }
                            if (inquiryItem.address.isNotEmpty()) BillWater.ExtraInfo("آدرس", inquiryItem.address).also { add(it) }
                            addAll(inquiryItem.extraInfo)
                        }

                        if (billInfoList.isEmpty()) ivArrow.hide()

                        rvInfo.adapter = InfoAdapter(billInfoList)

                        tvPrice.text = formatWithGrouping(inquiryItem.price.toLong())

                        ivLogo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_ticket))
                        btnBuy.setText(R.string.pay)
                    }
                    is InquiryModel.TrainItem -> {
                        val inquiryItem = value.data
                        tvTitle.text = context.getString(R.string.title_purchase_train_ticket)
                        tvSubTitle.text = "شناسه: ${inquiryItem.billId}"
                        rvInfo.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

                        // Same construction as the bill and ticket lists: non-empty fields first,
                        // then extraInfo.
                        val billInfoList = arrayListOf<BillWater.ExtraInfo>().apply {
                            if (inquiryItem.ownerName.isNotEmpty()) BillWater.ExtraInfo("نام صاحب قبض", inquiryItem.ownerName).also { add(it) }
                            if (inquiryItem.currentDate.isNotEmpty()) BillWater.ExtraInfo("تاریخ قرائت فعلی", inquiryItem.currentDate).also { add(it) }
                            if (inquiryItem.previousDate.isNotEmpty()) BillWater.ExtraInfo("تاریخ قرائت پیشین", inquiryItem.previousDate).also { add(it) }
                            if (inquiryItem.address.isNotEmpty()) BillWater.ExtraInfo("آدرس", inquiryItem.address).also { add(it) }
                            addAll(inquiryItem.extraInfo)
                        }

                        if (billInfoList.isEmpty()) ivArrow.hide()

                        rvInfo.adapter = InfoAdapter(billInfoList)

                        tvPrice.text = formatWithGrouping(inquiryItem.price.toLong())

                        ivLogo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_train))
                        btnBuy.setText(R.string.pay)
                    }
                    is InquiryModel.BusItem -> {
                        val inquiryItem = value.data
                        tvTitle.text = "${context.getString(R.string.purchase_bus_ticket)} - ${inquiryItem.persianDescription}"
                        tvSubTitle.text = "شناسه: ${inquiryItem.billId}"
                        rvInfo.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

                        // Bus rows have no rows with fixed labels, so an empty extraInfo leaves
                        // nothing to expand and hides the arrow.
                        val billInfoList = arrayListOf<BillWater.ExtraInfo>().apply {
                            addAll(inquiryItem.extraInfo)
                        }

                        if (billInfoList.isEmpty()) ivArrow.hide()

                        rvInfo.adapter = InfoAdapter(billInfoList)

                        tvPrice.text = formatWithGrouping(inquiryItem.price.toLong())

                        ivLogo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_bus))
                        btnBuy.setText(R.string.pay)
                    }
                    is InquiryModel.BusTripItem -> {
                        val inquiryItem = value.data
                        tvTitle.text = "${context.getString(R.string.purchase_bus_trip_ticket)} - ${inquiryItem.persianDescription}"
                        tvSubTitle.text = "شناسه: ${inquiryItem.billId}"
                        rvInfo.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

                        // Only extraInfo is listed here, as for plain bus rows.
                        val billInfoList = arrayListOf<BillWater.ExtraInfo>().apply {
                            addAll(inquiryItem.extraInfo)
                        }

                        if (billInfoList.isEmpty()) ivArrow.hide()

                        rvInfo.adapter = InfoAdapter(billInfoList)

                        tvPrice.text = formatWithGrouping(inquiryItem.price.toLong())

                        // The logo comes from MobileOperator.getLogoRes with the model's helper.
                        // When helper is null the drawable is left as it was.
                        inquiryItem.helper?.also {
                            ivLogo.setImageDrawable(ContextCompat.getDrawable(context, MobileOperator.getLogoRes(it)))
                        }

                        btnBuy.setText(R.string.pay)
                    }
                    is InquiryModel.ConfigItem -> {
                        val inquiryItem = value.data
                        tvTitle.text = inquiryItem.typeTitle
                        rvInfo.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

                        // Config rows never add entries, so this list is always empty and the
                        // arrow below is always hidden for them.
                        val billInfoList = arrayListOf<BillWater.ExtraInfo>().apply {

                        }

                        if (billInfoList.isEmpty()) ivArrow.hide()

                        rvInfo.adapter = InfoAdapter(billInfoList)

                        // A result of 0 from getIconRes is taken as no icon. The check skips
                        // ContextCompat.getDrawable, which throws for resource id 0.
                        val iconRes = BillType.getIconRes(inquiryItem.type ?: "")
                        if (iconRes != 0)
                            ivLogo.setImageDrawable(ContextCompat.getDrawable(context, iconRes))

                        tvPrice.text = formatWithGrouping(inquiryItem.priceToman?.toLong())

                        btnBuy.setText(R.string.pay)
                    }
                    is InquiryModel.HotelItem -> {
                        val inquiryItem = value.data
                        tvTitle.text = inquiryItem.description
                        tvSubTitle.text = "تاریخ: ${inquiryItem.persianDate}"
                        tvPrice.text = formatWithGrouping(inquiryItem.price.toLong())
                        
                        // The icon lookup has its own try, so a failed lookup keeps the old logo
                        // and the info list below is still built.
                        try {
                            val iconRes = BillType.getIconRes(inquiryItem.type)
                            ivLogo.setImageDrawable(ContextCompat.getDrawable(context, iconRes))
                        } catch (e: Exception) {
                        }

                        // Info List
                         val billInfoList = arrayListOf<BillWater.ExtraInfo>().apply {
                            // Hotel rows list only the non-empty identifiers and places, each
                            // under a fixed label; they take no extraInfo.
                            if (inquiryItem.billId.isNotEmpty()) add(BillWater.ExtraInfo("شناسه قبض", inquiryItem.billId))
                            if (inquiryItem.paymentId.isNotEmpty()) add(BillWater.ExtraInfo("شناسه پرداخت", inquiryItem.paymentId))
                            if (inquiryItem.city.isNotEmpty()) add(BillWater.ExtraInfo("شهر", inquiryItem.city))
                            if (inquiryItem.location.isNotEmpty()) add(BillWater.ExtraInfo("مکان", inquiryItem.location))
                        }

                        if (billInfoList.isEmpty()) ivArrow.hide()
                        
                        rvInfo.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                        rvInfo.adapter = InfoAdapter(billInfoList)

                        btnBuy.setText(R.string.pay)
                    }
                    is InquiryModel.FlightItem -> {
                        // The cards and the info block used only by flights are made visible for
                        // this type.
                        cardFlightClass.show()
                        cardFlightType.show()
                        llFlightInfo.show()

                        val inquiryItem = value.data
                        // planeName is an empty string rather than null when the model has no
                        // airplane, and both the title and tvAirPlane rely on that.
                        val planeName = inquiryItem.airPlane?.name ?: ""

                        ivLogo.loadImage(context, inquiryItem.airLine?.logoUrl ?: "")
                        // The title is the airline name followed by the plane name between
                        // asterisks, passed to setMainText. With airline "X" and no plane this
                        // gives "X**".
                        tvTitle.setMainText("${inquiryItem.airLine?.name ?: ""}*${if (planeName == "") "" else "$planeName"}*")
                        tvFlightClassMark.text =
                            context.getString(FlightModel.SeatClass.persianNameResOf(inquiryItem.properties?.seatClass ?: ""))
                        // Capacity is formatted into an HTML string resource and parsed with
                        // Html.fromHtml. A null capacity is shown as 0.
                        tvSubTitle.text = Html.fromHtml(context.getString(R.string.available_capacity, inquiryItem.capacity ?: 0))
                        tvFlightType.text =
                            context.getString(FlightModel.FlightType.persianNameResOf(inquiryItem.properties?.flightType ?: ""))
                        tvFlightTypeMark.text =
                            context.getString(FlightModel.FlightType.persianNameResOf(inquiryItem.properties?.flightType ?: ""))
                        // A missing departure region shows a hyphen and a missing arrival region
                        // an underscore. The same text fills both the header and the detail
                        // fields.
                        tvDepartureCityName.text = inquiryItem.departure?.region ?: "-"
                        tvDestinationCityName.text = inquiryItem.arrival?.region ?: "_"
                        tvDestination.text = inquiryItem.arrival?.region ?: "_"
                        tvDeparture.text = inquiryItem.departure?.region ?: "-"
                        tvDepartureTime.text = inquiryItem.departureTime
                        tvLandingTime.text = inquiryItem.arraivalTime
                        tvDestinationTime.text = inquiryItem.arraivalTime
                        tvDepartureInfoTime.text = inquiryItem.departureTime
                        val pricing = inquiryItem.pricing
                        // With no pricing the price field is set to null.
                        tvPrice.text = pricing?.let { formatWithGrouping(it.adult.toLong()) }
                        tvAirPlane.text = planeName.ifEmpty { "-" }
                        tvFlightNumber.text = inquiryItem.flightNumber
                        tvAdultPrice.text = "${pricing?.let { formatWithGrouping(it.adult.toLong()) }} ${context.getString(R.string.string_toman)}"
                        tvInfantPrice.text = "${pricing?.let { formatWithGrouping(it.infant.toLong()) }} ${context.getString(R.string.string_toman)}"
                        tvChildPrice.text = "${pricing?.let { formatWithGrouping(it.child.toLong()) }} ${context.getString(R.string.string_toman)}"
                        tvDestinationTerminal.text = inquiryItem.arrival?.name ?: ""
                        tvDepartureTerminal.text = inquiryItem.departure?.name ?: ""
                        // Only a capacity of exactly 0 disables buying. A null capacity leaves the
                        // button enabled.
                        if (inquiryItem.capacity == 0) {
                            btnBuy.isEnabled = false
                        }
                        // On a round trip the button label follows the flight's own flags, and
                        // enabled is checked before selected. If neither is true, the label from
                        // the previously bound model stays. Any other trip type gets the label for
                        // a single flight.
                        val tripType = value.info.tripType
                        if (tripType == TripType.ROUND_TRIP) {
                            when {
                                inquiryItem.enabled -> btnBuy.text = context.getString(R.string.select_departure_flight)
                                inquiryItem.selected -> btnBuy.text = context.getString(R.string.select_return_flight)
                            }
                        } else {
                            btnBuy.text = context.getString(R.string.select_flight_and_pay)
                        }
                    }
                    else -> {

                    }
                }
            } catch (e: Exception) {

            }

            // After every bind the internet detail block starts hidden and the arrow points back
            // to 0 degrees, whatever the model type.
            llInternetInfo.hide()

            ivArrow.rotation = 0f
            // Because field is written last, the listeners in init see the new model only once the
            // row has been filled.
            field = value
        }

    init {
        // Inflation must come first, because the synthetic view properties used below and in the
        // setter are looked up among the children added here.
        inflate(context, R.layout.view_inquiry_item, this)

        // A click does nothing while no model is set or before a callback is registered.
        btnBuy.setOnClickListener {
            inquiryModels?.also {
                onBuyButtonClick?.invoke(it)
            }
        }

        ivArrow.setOnClickListener {
            // Rotation starts from the current angle and adds 180 degrees, so successive taps go
            // 0, 180, 360 and so on until the setter resets it to 0 on rebind.
            val rotatingAnim = ObjectAnimator.ofFloat(ivArrow, "rotation", ivArrow.rotation, ivArrow.rotation + 180f)
            val fadingEffectInternet = ObjectAnimator.ofFloat(llInternetInfo, "alpha", 0f, 1f)
            val fadingEffect = ObjectAnimator.ofFloat(rvInfo, "alpha", 0f, 1f)
            val fadingEffectFlight = ObjectAnimator.ofFloat(layoutFlight, "alpha", 0f, 1f)
            val animatorSet = AnimatorSet()

            // All three fades are built on every tap, but only the one matching the model type
            // plays, after the rotation. At 150 ms each, the full sequence takes 300 ms.
            val duration = 150L

            rotatingAnim.duration = duration
            fadingEffectInternet.duration = duration
            fadingEffect.duration = duration
            fadingEffectFlight.duration = duration

            when(inquiryModels) {
                is InquiryModel.ItemWithLabel -> animatorSet.playSequentially(rotatingAnim, fadingEffectInternet)
                is InquiryModel.FlightItem -> animatorSet.playSequentially(rotatingAnim, fadingEffectFlight)
                else -> animatorSet.playSequentially(rotatingAnim, fadingEffect)
            }

            // The listener sits on the rotation, not on the set, so the detail area is shown or
            // hidden as soon as the arrow stops, just before its fade runs. The selected flag is
            // read before it is flipped. False means the area was collapsed and now appears. True
            // means it is hidden and its alpha is reset to 0, so the next opening fades in from
            // nothing.
            rotatingAnim.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    when (inquiryModels) {
                        is InquiryModel.ItemWithLabel -> {
                            if (inquiryModels?.selected == true) {
                                llInternetInfo.hide()
                                llInternetInfo.alpha = 0f
                            }
                            else llInternetInfo.show()
                        }
                        is InquiryModel.FlightItem -> {
                            if (inquiryModels?.selected == true) {
                                layoutFlight.hide()
                                layoutFlight.alpha = 0f
                            }
                            else layoutFlight.show()
                        }
                        // With no model, neither section is touched and the flag flip below does
                        // nothing.
                        null -> {}
                        else -> {
                            if (inquiryModels?.selected == true) {
                                rvInfo.hide()
                                rvInfo.alpha = 0f
                            }
                            else rvInfo.show()
                        }
                    }

                    // Asks the host list to animate this row's change in size, so the neighbouring
                    // rows move smoothly instead of jumping.
                    TransitionManager.beginDelayedTransition(rv)

                    // The flag is stored on the model, so the expanded state follows the data
                    // rather than this recycled view.
                    inquiryModels?.also {
                        it.selected = !(inquiryModels?.selected ?: false)
                    }
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationStart(animation: Animator) {}
            })

            animatorSet.start()
        }
    }

    /**
     * Stays null until setOnBuyButtonClick is called. Only one callback is kept, and a later call
     * replaces the earlier one.
     */
    private var onBuyButtonClick: ((InquiryModel) -> Unit)? = null

    fun setOnBuyButtonClick(onBuyButtonClick: (InquiryModel) -> Unit) {
        this.onBuyButtonClick = onBuyButtonClick
    }

    /**
     * Shows a fixed list of label/value pairs as rows built entirely in code, with no layout
     * resource. Each bind rebuilds the row's children from scratch.
     */
    class InfoAdapter(val list: List<BillWater.ExtraInfo>): RecyclerView.Adapter<InfoAdapter.InfoViewHolder>() {

        override fun getItemCount(): Int = list.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InfoViewHolder {
            // Each holder wraps a bare LinearLayout, whose default orientation is horizontal.
            return InfoViewHolder(LinearLayout(parent.context))
        }

        override fun onBindViewHolder(holder: InfoViewHolder, position: Int) {
            // Even positions are shaded: rows 0, 2 and 4 get the gray background, while rows 1 and
            // 3 stay clear.
            holder.bindExtraInfo(list[position], position % 2 == 0)
        }

        class InfoViewHolder(private val layout: LinearLayout): RecyclerView.ViewHolder(layout) {

            fun bindExtraInfo(extraInfo: BillWater.ExtraInfo, shouldColor: Boolean) {
                // New TextViews are created on every bind. The title is right-aligned, drawn in
                // the primary color and ellipsized at the end.
                val titleTextView = TextView(layout.context).apply {
                    typeface = FontUtils.getRegularFont(context)
                    textSize = 12f
                    gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
                    text = extraInfo.title
                    setTextColor(ContextCompat.getColor(context, R.color.primary))
                    ViewBackgroundUtils.setJustificationMode(this, 1)
                    ellipsize = TextUtils.TruncateAt.END
                }

                // The description is left-aligned in the regular text color and ellipsized the
                // same way.
                val descriptionTextView = TextView(layout.context).apply {
                    typeface = FontUtils.getRegularFont(context)
                    textSize = 12f
                    gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
                    setTextColor(ContextCompat.getColor(context, R.color.textColor))
                    text = extraInfo.description
                    ViewBackgroundUtils.setJustificationMode(this, 1)
                    ellipsize = TextUtils.TruncateAt.END
                }

                layout.apply {
                    // A recycled row drops the views and background of the row it showed before.
                    removeAllViews()
                    background = null
                    // Four dp of vertical padding are applied on every bind, converted with
                    // dpToPxCeilInt.
                    setPadding(0, dpToPxCeilInt(4), 0, dpToPxCeilInt(4))

                    // Alternate rows get a background
                    if (shouldColor)
                        setBackgroundColor(ContextCompat.getColor(context, R.color.midGray))

                    // The description is added first with width 0 and weight 1, so it fills the
                    // space the title leaves. The title wraps its content with a right margin of
                    // 16. The description therefore sits on the left and the title on the right.
                    addView(descriptionTextView, linearWeightParamsWithMargins(0, wrapContent, 1f, Gravity.LEFT or Gravity.CENTER_VERTICAL, 16))
                    addView(titleTextView,
                        linearGravityParamsWithMargins(
                            wrapContent,
                            wrapContent,
                            Gravity.RIGHT or Gravity.CENTER_VERTICAL,
                            right = 16
                        )
                    )
                    // The row's own params are set last, built from matchParent and wrapContent so
                    // it spans the info list's width and wraps its height.
                    layoutParams = linearGravityParams(matchParent, wrapContent, Gravity.CENTER)
                }
            }
        }
    }
}
