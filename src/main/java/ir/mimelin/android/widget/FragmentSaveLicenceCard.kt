/*
 * Builds a scrollable form for saving a driving licence: a description, two CustomEditText fields
 * and a confirm button, stacked in one vertical LinearLayout that is the ScrollView's single
 * child. Each field's change listener recomputes the button's enabled state from both fields, so
 * the button turns on when a change leaves both fields non-empty. A caller registers a callback
 * through setOnSaveBtnClickListener, and each click packs the fields' current text into a
 * BillRequest tagged "drivingLicense".
 */
package ir.mimelin.android.widget

import android.content.Context
import android.content.res.ColorStateList
import android.text.InputType
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import bill.BillRequest
import com.google.android.material.button.MaterialButton
import app.util.getStringRes
import ir.mimelin.android.R
import app.ui.inquiry.LayoutParamsHelper
import splitties.resources.color
import splitties.views.dsl.material.MaterialComponentsStyles

class FragmentSaveLicenceCard constructor( context: Context) : ScrollView(context){
    private val etDrivingLicense = CustomEditText(context).apply {
        this.setTitle(getStringRes(R.string.driving_license_title))
        this.setHint(getStringRes(R.string.driving_license_for_example))
        this.setInputType(InputType.TYPE_CLASS_TEXT)
    }
    /**
     * Kept public, unlike the first field, so code holding this view can read the number field
     * directly.
     */
    val etLicenceNumber = CustomEditText(context).apply {
        this.setTitle(getStringRes(R.string.driving_licence_number))
        this.setHint(getStringRes(R.string.licence_number_for_example))
        this.setInputType(InputType.TYPE_CLASS_NUMBER)
    }
    val tvDescription: TextView = HSTextView(context, R.font.iran_sans_medium, color = R.color.description_text_color).apply {
        this.setText(context.getString(R.string.save_card_driving_licence_desc))
    }
    val btn: MaterialButton = run {
        // The radius equals the button height, which is more than half of it, so both short ends
        // of the button come out fully rounded.
        val buttonCornerRadius = context.resources.getDimension(R.dimen.button_height).toInt()
        MaterialComponentsStyles(context).button.unelevated {
            setIconTintResource(R.color.button_icon_tint)
            typeface = ResourcesCompat.getFont(this.context, R.font.iran_sans_bold)
            textSize = 14f
            setText(R.string.accept)
            setTextColor(color(R.color.white))
            // Zero insets make the drawn background fill the whole height set below instead of
            // leaving bands above and below it.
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
            // The button starts disabled and only the text listeners below turn it on, so an empty
            // form cannot be submitted by default.
            isEnabled = false
        }
    }

    init {
        // A ScrollView may hold only one direct child, so all rows go into this vertical
        // LinearLayout, which is then added as that child.
        LinearLayout(context).apply {
            this.orientation = LinearLayout.VERTICAL

            this.addView(tvDescription,  LayoutParamsHelper.marginParams(LayoutParamsHelper.matchParent, LayoutParamsHelper.wrapContent, gravity = Gravity.CENTER_HORIZONTAL, left = 8, top = 16, right = 8))
            this.addView(etDrivingLicense,LayoutParamsHelper.marginParams(LayoutParamsHelper.matchParent, LayoutParamsHelper.wrapContent, gravity = Gravity.CENTER_HORIZONTAL, left = 16, top = 24, right = 16))
            this.addView(etLicenceNumber,LayoutParamsHelper.marginParams(LayoutParamsHelper.matchParent, LayoutParamsHelper.wrapContent, gravity = Gravity.CENTER_HORIZONTAL, left = 16, top = 24, right = 16))
            this.addView(btn,LayoutParamsHelper.marginParams(LayoutParamsHelper.matchParent, LayoutParamsHelper.wrapContent, gravity = Gravity.CENTER_HORIZONTAL, left = 16, top = 28, right = 16))
            this@FragmentSaveLicenceCard.addView(this,LayoutParamsHelper.frameParams(LayoutParamsHelper.matchParent, LayoutParamsHelper.wrapContent))
        }
        etDrivingLicense.setMTextChangeListener(object : CustomEditText.CustomEditTextChangeListener {
            override fun onTextChanged(text: String?) {
                // Elvis binds tighter than the comparison, so this reads (length or 0) > 0: a null
                // text counts as empty. For example, typing "a" while the number field is empty
                // gives 1 > 0 && 0 > 0, which is false, so the button stays off.
                btn.isEnabled = text?.length ?: 0 > 0 && etLicenceNumber.text.length > 0

            }

            override fun onTextCleared() {
            }

        })
        etLicenceNumber.setMTextChangeListener(object : CustomEditText.CustomEditTextChangeListener {
            override fun onTextChanged(text: String?) {
                // Mirror of the rule above from the number field's side; the two must stay in step
                // or the button would depend on which field changed last.
                btn.isEnabled = text?.length ?: 0 > 0 && etDrivingLicense.text.length > 0
            }

            override fun onTextCleared() {
            }

        })
    }

    fun setData(description: String) {

    }

    fun setOnSaveBtnClickListener(listener: (BillRequest) -> Unit){
        // Text is read at click time rather than now, so the request reflects whatever the fields
        // hold when tapped; calling this again replaces the earlier click listener.
        btn.setOnClickListener {
            // The first field's text goes into the plate argument and the number field's text into
            // drivingLicenceNumber, each converted with toString.
            listener.invoke(BillRequest(
                "drivingLicense",
                plate = etDrivingLicense.text.toString(),
                drivingLicenceNumber = etLicenceNumber.text.toString()
            ))
        }
    }

}
