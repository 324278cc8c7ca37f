/*
 * Builds a scrollable form for saving a vehicle: a car/truck CustomToggleView, a description,
 * three CustomEditText fields and a confirm button, all inside one vertical LinearLayout that is
 * the ScrollView's only child. The three field listeners share one rule and enable the button only
 * when a change leaves all three fields non-empty. Clicking the toggle flips isCarSelected and
 * swaps the titles of the plate and model fields between car and truck wording.
 * setOnSaveBtnClickListener reads the three texts on each click and passes them to the caller as a
 * BillRequest tagged "vehicle".
 */
package ir.mimelin.android.widget

import android.content.Context
import android.content.res.ColorStateList
import android.text.InputType
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import bill.BillRequest
import com.google.android.material.button.MaterialButton
import app.util.getStringRes
import ir.mimelin.android.R
import ir.mimelin.android.utils.dpToPxCeilInt
import app.ui.inquiry.LayoutParamsHelper
import splitties.resources.color
import splitties.views.dsl.material.MaterialComponentsStyles
import app.util.DimensionUtils

class FragmentSaveVehicleCard  (context: Context) : ScrollView(context){

    /**
     * The toggle shows car on its right side and truck on its left, drawing the active side in
     * white and the other in the hint colour.
     */
    private val carToggle = CustomToggleView(context, activeColor = R.color.white, inactiveColor = R.color.hint_text_color).apply {

        this.setRightIcon(R.drawable.ic_vehicle_car)
        this.setRightTitle(getStringRes(R.string.car))
        this.setLeftIcon(R.drawable.truck)
        this.setLeftTitle(getStringRes(R.string.truck))
        // The cast assumes the toggle already carries FrameLayout.LayoutParams; if it has none or
        // another kind the cast throws. Because the toggle is later added without explicit params,
        // these mutated params, with their gravity and margins, are the ones its FrameLayout
        // parent uses.
        val mParams = this.layoutParams as FrameLayout.LayoutParams
        mParams.gravity = Gravity.CENTER_HORIZONTAL
        mParams.setMargins(dpToPxCeilInt(36), dpToPxCeilInt(24), dpToPxCeilInt(36), dpToPxCeilInt(0))
        this.setImageDrawableBackground()
    }
    private val etPlate = CustomEditText(context).apply {
        this.setTitle(getStringRes(R.string.vehicle_plate))
        this.setHint(getStringRes(R.string.plate_number_for_example))
        this.setInputType(InputType.TYPE_CLASS_TEXT)

    }
    private val etVehicleModel = CustomEditText(context).apply {
        this.setTitle(getStringRes(R.string.car_model))
        this.setHint(getStringRes(R.string.sipand_xu_for_example))
        this.setInputType(InputType.TYPE_CLASS_TEXT)

    }
    val etCarId = CustomEditText(context).apply {
        this.setTitle(getStringRes(R.string.car_id_code))
        this.setHint(getStringRes(R.string.car_id_code_for_example))
        this.setInputType(InputType.TYPE_CLASS_NUMBER)

    }
    /**
     * Starts true to match the car wording set on the fields above; only the toggle's click
     * handler changes it, flipping it on each click.
     */
    var isCarSelected: Boolean = true
    val tvDescription: TextView = HSTextView(context, R.font.iran_sans_medium, color = R.color.description_text_color).apply {
        this.setText(context.getString(R.string.cars_maps_card_desc))
    }

    val btn: MaterialButton = run {
        // A radius equal to the button height is more than half of it, so both ends of the button
        // are fully rounded.
        val buttonCornerRadius = context.resources.getDimension(R.dimen.button_height).toInt()
        MaterialComponentsStyles(context).button.unelevated {
            setIconTintResource(R.color.button_icon_tint)
            typeface = ResourcesCompat.getFont(this.context, R.font.iran_sans_bold)
            textSize = 14f
            setText(R.string.accept)
            setTextColor(color(R.color.white))
            // Zero insets let the background fill the full height set below instead of leaving
            // empty bands above and below.
            insetBottom = 0
            insetTop = 0
            setRippleColorResource(R.color.button_ripple)
            cornerRadius = buttonCornerRadius
            setHeight(this.context.resources.getDimension(R.dimen.button_height).toInt())
            // Background colour follows the enabled state
            backgroundTintList = ColorStateList(
                arrayOf(intArrayOf(android.R.attr.state_enabled), intArrayOf(-android.R.attr.state_enabled)),
                intArrayOf(
                    ContextCompat.getColor(this.context, R.color.button_enabled),
                    ContextCompat.getColor(this.context, R.color.button_disabled)
                )
            )
            // Disabled at start; only the field listeners below can enable it.
            isEnabled = false
        }
    }

    init {
        // The linear label lets the nested FrameLayout block reach this LinearLayout, since a
        // plain this inside it refers to the FrameLayout.
        LinearLayout(context).apply linear@{
            this.orientation = LinearLayout.VERTICAL
            // The toggle sits in its own FrameLayout so its FrameLayout gravity and margins take
            // effect, and that frame is sized by DimensionUtils.
            FrameLayout(context).apply {
                this.addView(carToggle)
                this@linear.addView(this, LayoutParamsHelper.frameParamsGravity(width = DimensionUtils.containerWidth(), height = DimensionUtils.containerHeight(), gravity = Gravity.CENTER))
            }

            this.addView(tvDescription,  LayoutParamsHelper.marginParams(LayoutParamsHelper.matchParent, LayoutParamsHelper.wrapContent, gravity = Gravity.CENTER_HORIZONTAL, left = 8, top = 16, right = 8))
            this.addView(etPlate,LayoutParamsHelper.marginParams(LayoutParamsHelper.matchParent, LayoutParamsHelper.wrapContent, gravity = Gravity.CENTER_HORIZONTAL, left = 16, top = 24, right = 16))
            this.addView(etVehicleModel,LayoutParamsHelper.marginParams(LayoutParamsHelper.matchParent, LayoutParamsHelper.wrapContent, gravity = Gravity.CENTER_HORIZONTAL, left = 16, top = 24, right = 16))
            this.addView(etCarId,LayoutParamsHelper.marginParams(LayoutParamsHelper.matchParent, LayoutParamsHelper.wrapContent, gravity = Gravity.CENTER_HORIZONTAL, left = 16, top = 24, right = 16))
            this.addView(btn,LayoutParamsHelper.marginParams(LayoutParamsHelper.matchParent, LayoutParamsHelper.wrapContent, gravity = Gravity.CENTER_HORIZONTAL, left = 16, top = 28, right = 16))
            // A ScrollView accepts one direct child, so the whole column is added as that child.
            this@FragmentSaveVehicleCard.addView(this,LayoutParamsHelper.frameParams(LayoutParamsHelper.matchParent, LayoutParamsHelper.wrapContent))

        }
        etPlate.setMTextChangeListener(object : CustomEditText.CustomEditTextChangeListener {
            override fun onTextChanged(text: String?) {
                // Elvis binds tighter than >, so a null text counts as length 0. For example,
                // plate "12" with model filled and car id empty gives 2 > 0 && true && false, so
                // the button stays disabled.
                btn.isEnabled = text?.length ?: 0 > 0 && etVehicleModel.text.length > 0 && etCarId.text.length > 0

            }

            override fun onTextCleared() {
            }

        })
        etVehicleModel.setMTextChangeListener(object : CustomEditText.CustomEditTextChangeListener {
            override fun onTextChanged(text: String?) {
                // Same all-three-filled rule seen from the model field; each listener checks its
                // own new text plus the other two fields' current text.
                btn.isEnabled = text?.length ?: 0 > 0 && etPlate.text.length > 0 && etCarId.text.length > 0
            }

            override fun onTextCleared() {
            }

        })
        etCarId.setMTextChangeListener(object : CustomEditText.CustomEditTextChangeListener {
            override fun onTextChanged(text: String?) {
                // Same rule from the car id field; all three listeners must be kept alike or the
                // result would depend on which field changed last.
                btn.isEnabled = text?.length ?: 0 > 0 && etVehicleModel.text.length > 0 && etPlate.text.length > 0
            }

            override fun onTextCleared() {
            }

        })
        // Each toggle click switches between car and truck and updates the field titles
        carToggle.setOnItemClickListener {
            // The flag is flipped here rather than read from the toggle, so it stays correct only
            // while each click of the toggle reaches this listener once. Starting from true, the
            // first click gives false and truck titles, the second gives car titles again.
            this@FragmentSaveVehicleCard.isCarSelected = !this@FragmentSaveVehicleCard.isCarSelected
            etVehicleModel.setTitle(getStringRes(if (this@FragmentSaveVehicleCard.isCarSelected) R.string.car_model else R.string.truck_model))
            etPlate.setTitle(getStringRes(if (this@FragmentSaveVehicleCard.isCarSelected) R.string.vehicle_plate else R.string.truck_plate))
        }
    }

    fun setData(description: String) {

    }

    fun setOnSaveBtnClickListener(listener: (BillRequest) -> Unit){
        // Texts are read when the button is tapped, so the request carries the fields as they are
        // at that moment; a second call replaces the earlier click listener.
        btn.setOnClickListener {
            val plate = etPlate.text.toString()
            val model = etVehicleModel.text.toString()
            val id = etCarId.text.toString()
            // Plate, model and car id texts go into their matching named arguments; the car or
            // truck choice is not part of this call.
            listener.invoke(BillRequest(
                "vehicle",
                plate = plate,
                vehicleModel = model,
                carId = id
            ))
        }
    }
}
