/*
 * Shows four mobile-operator radio buttons inside a RadioGroup and restyles them to mark the
 * chosen one, mapping the first button to IRANCELL, the second to MCI, the third to RIGHTEL and
 * the fourth to SHATEL. The group listens to its own buttons, and when one becomes checked,
 * onCheckedChanged notifies mCheckedChangeListener and then sets icons, fonts and text colors on
 * all four. setCheckedOperator and clearCheck reach that same path by changing isChecked, while
 * setOperatorVisibility and setOperatorClickable hide or lock buttons. currentOperator is written
 * by setOperatorVisibility and read back by clearCheck, which re-checks that operator after
 * resetting the styling.
 */
package ir.mimelin.android.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.RadioGroup
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import app.binding.RadioButtonsBinding
import app.util.FontUtils
import app.util.logInfo
import ir.mimelin.android.R
import ir.mimelin.android.helper.MobileOperator
import ir.mimelin.android.utils.getDrawableCompat

class OperatorListRadioGroup
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null) : RadioGroup(context, attrs),
    CompoundButton.OnCheckedChangeListener {

    // Inflated with attachToParent true, so the four radios become part of this group. Kotlin runs
    // property initializers and init blocks in source order, so this binding exists before the
    // init block at the bottom of the field list calls initialize.
    private val binding: RadioButtonsBinding =
        RadioButtonsBinding.inflate(LayoutInflater.from(context), this, true)

    // Receives the operator mapped to whichever button has just become checked; it is never called
    // for unchecking.
    interface OnOperatorSelectedListener {
        fun onOperatorSelected(operator: MobileOperator)
    }

    // Unselected icons, loaded from the _dark drawables. These declarations must stay above the
    // init block: an initializer placed after it would run after loadIcons and reset the loaded
    // drawable to null.
    private var iconIrancell: Drawable? = null
    private var iconMci: Drawable? = null
    private var iconRightel: Drawable? = null
    private var iconShatel: Drawable? = null

    // Selected icons, loaded from the drawables without the _dark suffix and shown only on the
    // currently checked button.
    private var iconIrancellSelected: Drawable? = null
    private var iconMciSelected: Drawable? = null
    private var iconRightelSelected: Drawable? = null
    private var iconShatelSelected: Drawable? = null

    init {
        initialize()
    }

    private fun initialize() {
        // Sets a process-wide AppCompat flag before any vector drawable is loaded in loadIcons.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        // All four buttons report to this group's onCheckedChanged, which is where every restyle
        // and listener call starts.
        binding.firstRadio.setOnCheckedChangeListener(this)
        binding.secondRadio.setOnCheckedChangeListener(this)
        binding.thirdRadio.setOnCheckedChangeListener(this)
        binding.fourthRadio.setOnCheckedChangeListener(this)
        // Runs last so the buttons already have their listener, though setting drawables does not
        // change their checked state.
        loadIcons()
    }

    private fun loadIcons() {

        iconIrancellSelected = getDrawableCompat(context, R.drawable.ic_operator_irancell)
        iconMciSelected = getDrawableCompat(context, R.drawable.ic_operator_hamrahe)
        iconRightelSelected = getDrawableCompat(context, R.drawable.ic_operator_rightel)
        iconShatelSelected = getDrawableCompat(context, R.drawable.ic_operator_shatel)

        iconIrancell = getDrawableCompat(context, R.drawable.ic_operator_irancell_dark)
        iconMci = getDrawableCompat(context, R.drawable.ic_operator_hamrahe_dark)
        iconRightel = getDrawableCompat(context, R.drawable.ic_operator_rightel_dark)
        iconShatel = getDrawableCompat(context, R.drawable.ic_operator_shatel_dark)



        // Each icon goes in the end slot of the relative bounds (start, top, end, bottom), so it
        // follows the layout direction. Every button starts with its unselected icon.
        binding.firstRadio.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, iconIrancell, null)
        binding.secondRadio.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, iconMci, null)
        binding.thirdRadio.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, iconRightel, null)
        binding.fourthRadio.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, iconShatel, null)
    }

    // Resets every button to the unselected look: unselected icon, regular font and ui_text_dark.
    // It also runs from setOperatorClickable and from setCheckedOperator with null, and it may
    // check a button again before returning.
    override fun clearCheck() {
        // Each uncheck that changes state fires onCheckedChanged with false, and that call does
        // nothing beyond logging.
        binding.firstRadio.isChecked = false
        binding.thirdRadio.isChecked = false
        binding.secondRadio.isChecked = false
        binding.fourthRadio.isChecked = false
        // With checked false this call only logs. The styling below is what actually resets the
        // buttons.
        onCheckedChanged(null, false)
        binding.firstRadio.setCompoundDrawablesRelativeWithIntrinsicBounds(
            null,
            null,
            iconIrancell,
            null
        )
        binding.secondRadio.setCompoundDrawablesRelativeWithIntrinsicBounds(
            null,
            null,
            iconMci,
            null
        )
        binding.thirdRadio.setCompoundDrawablesRelativeWithIntrinsicBounds(
            null,
            null,
            iconRightel,
            null
        )
        binding.fourthRadio.setCompoundDrawablesRelativeWithIntrinsicBounds(
            null,
            null,
            iconShatel,
            null
        )

        // Regular font here, where the checked path gives all four buttons the medium font, so the
        // font weight tells apart the cleared and selected states.
        binding.firstRadio.typeface = FontUtils.getRegularFont(context)
        binding.secondRadio.typeface = FontUtils.getRegularFont(context)
        binding.thirdRadio.typeface = FontUtils.getRegularFont(context)
        binding.fourthRadio.typeface = FontUtils.getRegularFont(context)

        binding.firstRadio.setTextColor(ContextCompat.getColor(context, R.color.ui_text_dark))
        binding.secondRadio.setTextColor(ContextCompat.getColor(context, R.color.ui_text_dark))
        binding.thirdRadio.setTextColor(ContextCompat.getColor(context, R.color.ui_text_dark))
        binding.fourthRadio.setTextColor(ContextCompat.getColor(context, R.color.ui_text_dark))


        this.invalidate()

        // re-applies the operator last passed to setOperatorVisibility
        currentOperator?.let { setCheckedOperator(it) }

        // The base RadioGroup clearing is called last, after the optional re-check of
        // currentOperator above.
        super.clearCheck()
    }


    // Called in onCheckedChanged before the restyling, so the callback runs while the buttons
    // still show their previous look. When null, selections still restyle but nobody is told.
    var mCheckedChangeListener: OnOperatorSelectedListener? = null

    // The operator whose button setOperatorVisibility most recently set to GONE, or null.
    // clearCheck re-checks it when it is non-null.
    private var currentOperator: MobileOperator? = null

    // hides the radio button of the given operator
    fun setOperatorVisibility(item: MobileOperator?) {
        // Stored even when no branch below matches, so null clears it and any other constant is
        // remembered without changing visibility.
        currentOperator = item
        // Each of the four operators hides exactly its own button and shows the other three; with
        // null or any other constant, the visibilities stay as they were.
        when (currentOperator) {
            MobileOperator.IRANCELL -> {
                binding.firstRadio.visibility = View.GONE
                binding.secondRadio.visibility = View.VISIBLE
                binding.thirdRadio.visibility = View.VISIBLE
                binding.fourthRadio.visibility = View.VISIBLE
            }
            MobileOperator.MCI -> {
                binding.firstRadio.visibility = View.VISIBLE
                binding.secondRadio.visibility = View.GONE
                binding.thirdRadio.visibility = View.VISIBLE
                binding.fourthRadio.visibility = View.VISIBLE

            }
            MobileOperator.RIGHTEL -> {
                binding.firstRadio.visibility = View.VISIBLE
                binding.secondRadio.visibility = View.VISIBLE
                binding.thirdRadio.visibility = View.GONE
                binding.fourthRadio.visibility = View.VISIBLE
            }
            MobileOperator.SHATEL -> {
                binding.firstRadio.visibility = View.VISIBLE
                binding.secondRadio.visibility = View.VISIBLE
                binding.thirdRadio.visibility = View.VISIBLE
                binding.fourthRadio.visibility = View.GONE
            }
            else -> {

            }
        }
    }

    // clearCheck runs first, so styling is reset and currentOperator may be re-checked before
    // clickability changes. Only the given operator's button stays clickable; the other three stop
    // reacting to taps. This does not block setCheckedOperator, because setting isChecked in code
    // does not consult isClickable. With null or another constant, clickability is left alone.
    fun setOperatorClickable(item: MobileOperator?) {
        clearCheck()
        when (item) {
            MobileOperator.IRANCELL -> {
                binding.firstRadio.isClickable = true
                binding.secondRadio.isClickable = false
                binding.thirdRadio.isClickable = false
                binding.fourthRadio.isClickable = false
            }
            MobileOperator.MCI -> {
                binding.firstRadio.isClickable = false
                binding.secondRadio.isClickable = true
                binding.thirdRadio.isClickable = false
                binding.fourthRadio.isClickable = false
            }
            MobileOperator.RIGHTEL -> {
                binding.firstRadio.isClickable = false
                binding.secondRadio.isClickable = false
                binding.thirdRadio.isClickable = true
                binding.fourthRadio.isClickable = false
            }
            MobileOperator.SHATEL -> {
                binding.firstRadio.isClickable = false
                binding.secondRadio.isClickable = false
                binding.thirdRadio.isClickable = false
                binding.fourthRadio.isClickable = true
            }
            else -> {

            }
        }
    }

    // Tests the buttons in the order first, third, second, fourth and returns the first checked
    // one, or null if none is checked. The order only matters if several buttons are checked at
    // once; for example, with both the second and third checked it returns RIGHTEL.
    val selectedOperator: MobileOperator?
        get() = when {
            binding.firstRadio.isChecked -> MobileOperator.IRANCELL
            binding.thirdRadio.isChecked -> MobileOperator.RIGHTEL
            binding.secondRadio.isChecked -> MobileOperator.MCI
            binding.fourthRadio.isChecked -> MobileOperator.SHATEL
            else -> null
        }

    // Only the transition to checked acts; unchecking events are ignored, because the newly
    // checked button's event restyles all four anyway.
    override fun onCheckedChanged(button: CompoundButton?, checked: Boolean) {
        // Logs every call, including the false and null-button calls made from clearCheck.
        logInfo("OperatorListRadioGroup , onCheckedChanged , " + checked)
        if (checked) {
            // A null button, as passed by clearCheck, or an id outside the four radios matches no
            // branch, so nothing happens.
            when (button?.id) {
                R.id.firstRadio -> {
                    // The listener is notified before any styling changes. The checked button then
                    // gets its selected icon and colorAccent, and the others get their unselected
                    // icon and ui_text_dark.
                    mCheckedChangeListener?.onOperatorSelected(MobileOperator.IRANCELL)

                    binding.firstRadio.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        null,
                        null,
                        iconIrancellSelected,
                        null
                    )
                    binding.secondRadio.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        null,
                        null,
                        iconMci,
                        null
                    )
                    binding.thirdRadio.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        null,
                        null,
                        iconRightel,
                        null
                    )
                    binding.fourthRadio.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        null,
                        null,
                        iconShatel,
                        null
                    )


                    // All four buttons get the medium font, not only the checked one; only the
                    // icon and text color single out the selection.
                    binding.firstRadio.typeface = FontUtils.getMediumFont(context)
                    binding.secondRadio.typeface = FontUtils.getMediumFont(context)
                    binding.thirdRadio.typeface = FontUtils.getMediumFont(context)
                    binding.fourthRadio.typeface = FontUtils.getMediumFont(context)

                    binding.firstRadio.setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
                    binding.secondRadio.setTextColor(ContextCompat.getColor(context, R.color.ui_text_dark))
                    binding.thirdRadio.setTextColor(ContextCompat.getColor(context, R.color.ui_text_dark))
                    binding.fourthRadio.setTextColor(ContextCompat.getColor(context, R.color.ui_text_dark))
                }

                // Same pattern as the first branch, with the selected icon and accent color on the
                // MCI button.
                R.id.secondRadio -> {
                    mCheckedChangeListener?.onOperatorSelected(MobileOperator.MCI)

                    binding.firstRadio.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        null,
                        null,
                        iconIrancell,
                        null
                    )
                    binding.secondRadio.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        null,
                        null,
                        iconMciSelected,
                        null
                    )
                    binding.thirdRadio.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        null,
                        null,
                        iconRightel,
                        null
                    )
                    binding.fourthRadio.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        null,
                        null,
                        iconShatel,
                        null
                    )

                    binding.firstRadio.typeface = FontUtils.getMediumFont(context)
                    binding.secondRadio.typeface = FontUtils.getMediumFont(context)
                    binding.thirdRadio.typeface = FontUtils.getMediumFont(context)
                    binding.fourthRadio.typeface = FontUtils.getMediumFont(context)

                    binding.firstRadio.setTextColor(ContextCompat.getColor(context, R.color.ui_text_dark))
                    binding.secondRadio.setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
                    binding.thirdRadio.setTextColor(ContextCompat.getColor(context, R.color.ui_text_dark))
                    binding.fourthRadio.setTextColor(ContextCompat.getColor(context, R.color.ui_text_dark))
                }

                // Same pattern, with the selected icon and accent color on the RIGHTEL button.
                R.id.thirdRadio -> {
                    mCheckedChangeListener?.onOperatorSelected(MobileOperator.RIGHTEL)
                    binding.firstRadio.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        null,
                        null,
                        iconIrancell,
                        null
                    )
                    binding.secondRadio.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        null,
                        null,
                        iconMci,
                        null
                    )
                    binding.thirdRadio.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        null,
                        null,
                        iconRightelSelected,
                        null
                    )
                    binding.fourthRadio.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        null,
                        null,
                        iconShatel,
                        null
                    )


                    binding.firstRadio.typeface = FontUtils.getMediumFont(context)
                    binding.secondRadio.typeface = FontUtils.getMediumFont(context)
                    binding.thirdRadio.typeface = FontUtils.getMediumFont(context)
                    binding.fourthRadio.typeface = FontUtils.getMediumFont(context)

                    binding.firstRadio.setTextColor(ContextCompat.getColor(context, R.color.ui_text_dark))
                    binding.secondRadio.setTextColor(ContextCompat.getColor(context, R.color.ui_text_dark))
                    binding.thirdRadio.setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
                    binding.fourthRadio.setTextColor(ContextCompat.getColor(context, R.color.ui_text_dark))
                }

                // Same pattern, with the selected icon and accent color on the SHATEL button.
                R.id.fourthRadio -> {
                    mCheckedChangeListener?.onOperatorSelected(MobileOperator.SHATEL)

                    binding.firstRadio.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        null,
                        null,
                        iconIrancell,
                        null
                    )
                    binding.secondRadio.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        null,
                        null,
                        iconMci,
                        null
                    )
                    binding.thirdRadio.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        null,
                        null,
                        iconRightel,
                        null
                    )
                    binding.fourthRadio.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        null,
                        null,
                        iconShatelSelected,
                        null
                    )

                    binding.firstRadio.typeface = FontUtils.getMediumFont(context)
                    binding.secondRadio.typeface = FontUtils.getMediumFont(context)
                    binding.thirdRadio.typeface = FontUtils.getMediumFont(context)
                    binding.fourthRadio.typeface = FontUtils.getMediumFont(context)

                    binding.firstRadio.setTextColor(ContextCompat.getColor(context, R.color.ui_text_dark))
                    binding.secondRadio.setTextColor(ContextCompat.getColor(context, R.color.ui_text_dark))
                    binding.thirdRadio.setTextColor(ContextCompat.getColor(context, R.color.ui_text_dark))
                    binding.fourthRadio.setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
                }
            }
        }
    }

    // Checks the given operator's button and unchecks the rest. Each change fires
    // onCheckedChanged, so the listener hears about the new selection. If that button was already
    // checked, setting it to true again changes nothing, so there is no listener call and no
    // restyle.
    fun setCheckedOperator(item: MobileOperator?) {
        when (item) {
            MobileOperator.IRANCELL -> {
                // The unchecks come after the check, but their onCheckedChanged calls carry false
                // and leave the new styling in place.
                binding.firstRadio.isChecked = true
                binding.thirdRadio.isChecked = false
                binding.secondRadio.isChecked = false
                binding.fourthRadio.isChecked = false
            }
            MobileOperator.MCI -> {
                binding.firstRadio.isChecked = false
                binding.thirdRadio.isChecked = false
                binding.secondRadio.isChecked = true
                binding.fourthRadio.isChecked = false
            }
            MobileOperator.RIGHTEL -> {
                binding.firstRadio.isChecked = false
                binding.thirdRadio.isChecked = true
                binding.secondRadio.isChecked = false
                binding.fourthRadio.isChecked = false
            }
            MobileOperator.SHATEL -> {
                binding.firstRadio.isChecked = false
                binding.thirdRadio.isChecked = false
                binding.secondRadio.isChecked = false
                binding.fourthRadio.isChecked = true
            }
            // MOKHABERAT has no button, so the current checks and styling are left as they are,
            // unlike null, which clears.
            MobileOperator.MOKHABERAT -> {

            }
            else -> {
                // Covers null and any operator not named above. clearCheck may immediately check
                // currentOperator's button again. This does not loop, because clearCheck only
                // passes a non-null operator back here, which never reaches this branch.
                clearCheck()
            }
        }

    }

    // Empty companion, so the class has no static members.
    companion object

}
