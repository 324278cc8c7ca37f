/*
 * Builds a bottom-sheet dialog in code for sending credit to a 16-digit wallet address or, after
 * setTransferToContact, to a tag of up to 9 characters. The init block creates every child view
 * first, then assembles them through getView, then hands that tree to a BottomSheetDialog and
 * opens it fully expanded. The class is itself a View but is never shown. It only holds the views
 * and the dialog that callers reach through its public fields. A text listener on
 * walletAddressInput turns submitButton on or off for the current mode, and the transferToContact
 * flag decides which length rule applies.
 */
package ir.mimelin.android.widget

import android.content.Context
import android.content.res.ColorStateList
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.phone.ui.createTextButton
import app.util.FontUtils
import app.util.getStringRes
import app.util.hide
import app.util.show
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import ir.mimelin.android.R
import splitties.dimensions.dip
import splitties.resources.color
import splitties.views.dsl.constraintlayout.bottomOfParent
import splitties.views.dsl.constraintlayout.centerHorizontally
import splitties.views.dsl.constraintlayout.centerVertically
import splitties.views.dsl.constraintlayout.constraintLayout
import splitties.views.dsl.constraintlayout.endOfParent
import splitties.views.dsl.constraintlayout.lParams
import splitties.views.dsl.constraintlayout.matchConstraints
import splitties.views.dsl.core.endMargin
import splitties.views.dsl.core.horizontalLayout
import splitties.views.dsl.core.imageView
import splitties.views.dsl.core.matchParent
import splitties.views.dsl.core.startMargin
import splitties.views.dsl.core.textView
import splitties.views.dsl.core.verticalLayout
import splitties.views.dsl.core.wrapContent
import splitties.views.dsl.material.MaterialComponentsStyles

class CreditTransferWithWalletAddressBottomSheet(context: Context) : View(context) {

    lateinit var titleView: TextView
    lateinit var descriptionView: TextView
    lateinit var walletAddressInput: CustomEditText
    lateinit var cancelButton: MaterialButton
    lateinit var submitButton: MaterialButton
    val headerView: TextView
    val footerView: TextView
    val iconView: ImageView
    val detailsLayout: ConstraintLayout
    lateinit var divider: DividerView
    val buttonsLayout: LinearLayout
    var contentView: View? = null
    lateinit var dialog: BottomSheetDialog
    /**
     * Selects the submit rule. When false, exactly 16 characters are needed; when true, any
     * non-empty text is enough. Only setTransferToContact sets it.
     */
    private var transferToContact = false
    /**
     * Taken from the dialog's sheet container once the content view is attached. It is kept so the
     * sheet can be forced open.
     */
    private lateinit var behavior: BottomSheetBehavior<*>

    init {
        headerView = textView {
            typeface = FontUtils.getBoldFont(context)
            textSize = 20f
            setTextColor(color(R.color.white))
            gravity = Gravity.CENTER_HORIZONTAL
        }

        descriptionView = textView {
            typeface = FontUtils.getBoldFont(context)
            textSize = 16f
            setTextColor(color(R.color.gray_600))
            gravity = Gravity.CENTER_HORIZONTAL
            text = getStringRes(R.string.credit_transfer_instruction)
        }

        titleView = textView {
            typeface = FontUtils.getBoldFont(context)
            textSize = 16f
            setTextColor(color(R.color.default_text_color))
            text = getStringRes(R.string.credit_transfer_Header)
        }

        footerView = textView {
            typeface = FontUtils.getMediumFont(context)
            textSize = 16f
            setTextColor(color(R.color.white))
        }

        iconView = imageView {
            visibility = View.GONE
            setImageResource(R.drawable.ic_shop_cart_checked)
        }

        // Banner card, GONE until setTransferToContact shows it. It is forced left-to-right so the
        // footer's end margin and bias always place it at the bottom-right of the picture.
        detailsLayout = constraintLayout {
            visibility = View.GONE
            layoutDirection = View.LAYOUT_DIRECTION_LTR
            addView(imageView {
                setImageResource(R.drawable.p2p_banner)
                adjustViewBounds = true
            }, lParams(matchConstraints, matchConstraints) {
                centerVertically()
                // The banner's width fills the card and its height follows this ratio: a
                // 340dp-wide card gets a 173dp-tall image. headerView and footerView are drawn
                // over it.
                dimensionRatio = "340:173"
                centerHorizontally()
            })

            addView(headerView, lParams(matchParent, wrapContent) {
                centerVertically()
                centerHorizontally()
                startMargin = dip(16)
                endMargin = dip(16)
            })

            addView(footerView, lParams(matchConstraints, wrapContent) {
                endOfParent(dip(16))
                bottomOfParent(dip(16))
                // A bias of 1 pushes the footer text to the end edge when it is narrower than its
                // constraints.
                horizontalBias = 1f
            })
        }

        walletAddressInput =
            CustomEditText(context).apply {
                hint = getStringRes(R.string.phone_number_or_wallet_address_hint)
                inputType = InputType.TYPE_CLASS_NUMBER
                // Capped at 16 so the default mode's "exactly 16 characters" rule is also the
                // longest input allowed.
                maxLength = 16
            }

        divider = DividerView(context)

        submitButton = MaterialComponentsStyles(context).button.unelevated {
            setIconTintResource(R.color.primary)
            typeface = ResourcesCompat.getFont(this.context, R.font.iran_yekan_mobile_medium_fa_num)
            textSize = 14f
            setText(R.string.submit)
            setTextColor(color(R.color.white))
            insetBottom = 0
            insetTop = 0
            setRippleColorResource(2131099807)
            // The corner radius equals the button height, which is more than half of it, so both
            // ends of the button are fully rounded.
            cornerRadius =
                context.resources.getDimension(R.dimen.button_default_height).toInt()
            setHeight(this.context.resources.getDimension(R.dimen.button_default_height).toInt())
            // The two lists match by index: enabled maps to primary and disabled to gray_400. This
            // tint is how users see whether the submit rule is met.
            val states = arrayOf(
                intArrayOf(android.R.attr.state_enabled),
                intArrayOf(-android.R.attr.state_enabled)
            )
            val color = intArrayOf(
                ContextCompat.getColor(this.context, R.color.primary),
                ContextCompat.getColor(this.context, R.color.gray_400)
            )
            backgroundTintList = ColorStateList(states, color)

        }

        cancelButton = createTextButton(
            context,
            R.string.cancel,
            2131099816,
            2131296261,
            16f,
            disabledTextColor = R.color.gray_400
        ).apply {
            // Wide side padding keeps the cancel button from shrinking next to the weighted submit
            // button.
            val horizontalPadding = dip(44)
            setPadding(horizontalPadding, paddingTop, horizontalPadding, paddingBottom)
        }

        buttonsLayout = horizontalLayout {
            addView(
                submitButton, LinearLayout.LayoutParams(0, wrapContent).apply {
                    endMargin = dip(8)
                    weight = 1f
                })
            addView(cancelButton, LinearLayout.LayoutParams(wrapContent, wrapContent))
        }
        // Starts disabled because the input is empty, and the listener only changes this state
        // when the text changes.
        submitButton.isEnabled = false
        // Must run after every view above exists. getView reads the lateinit fields and would
        // throw if any were unset.
        contentView = getView()

        dialog = BottomSheetDialog(context, R.style.AppTheme_BottomSheetDialogTheme)
        dialog.setContentView(contentView!!)

        // The sheet's parent exists only after setContentView, so this lookup has to come after
        // the line above.
        behavior = BottomSheetBehavior.from(contentView?.parent as View)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // With a peek height of 0 and the state set to expanded, the sheet opens at full content
        // height and has no partly-open resting point.
        behavior.setPeekHeight(dip(0), true)

        // Submit becomes available once a full wallet address (or, in contact mode, any tag) is typed
        walletAddressInput.setMTextChangeListener(object : CustomEditText.CustomEditTextChangeListener {
            // Example: "12345" enables submit in contact mode but not in wallet mode, where only a
            // 16-character value such as "1234567812345678" enables it.
            override fun onTextChanged(text: String?) {

                if ((!transferToContact) && text?.length == 16)
                    submitButton.isEnabled = true
                else if (transferToContact && text?.isNotEmpty() == true)
                    submitButton.isEnabled = true
                else
                    submitButton.isEnabled = false
            }

            override fun onTextCleared() {
                submitButton.isEnabled = false
            }
        })

        // Cancel only dismisses the dialog. It does not clear the input or reset the mode.
        cancelButton.setOnClickListener {
            this.dialog.dismiss()
        }
    }

    /**
     * Returns the input with leading and trailing whitespace removed. It returns an empty string
     * when nothing is typed.
     */
    fun getText(): String {
        return walletAddressInput.text.trim()
    }

    /**
     * Stacks the prepared views vertically in a fixed order: title, divider, icon, banner,
     * description, input, then buttons. Because it adds the existing field instances, it is called
     * once, from init.
     */
    fun getView(): View {
        return verticalLayout {
            addView(
                titleView,
                LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                    gravity = Gravity.END
                    topMargin = dip(16)
                    startMargin = dip(16)
                    endMargin = dip(16)
                })
            addView(divider, LinearLayout.LayoutParams(matchParent, dip(1)).apply {
                topMargin = dip(16)
            })
            addView(iconView, LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                gravity = Gravity.CENTER_HORIZONTAL
                topMargin = dip(8)
            })
            addView(
                detailsLayout,
                LinearLayout.LayoutParams(matchParent, wrapContent).apply {
                    topMargin = dip(16)
                    startMargin = dip(16)
                    endMargin = dip(16)
                })
            addView(
                descriptionView,
                LinearLayout.LayoutParams(matchParent, wrapContent).apply {
                    gravity = Gravity.CENTER_HORIZONTAL
                    topMargin = dip(32)
                    startMargin = dip(32)
                    endMargin = dip(32)
                })
            addView(walletAddressInput, LinearLayout.LayoutParams(matchParent, wrapContent).apply {
                topMargin = dip(32)
                startMargin = dip(16)
                endMargin = dip(16)
            })
            addView(
                buttonsLayout,
                LinearLayout.LayoutParams(matchParent, wrapContent).apply {
                    topMargin = dip(40)
                    startMargin = dip(16)
                    endMargin = dip(16)
                    bottomMargin = dip(16)
                })
        }
    }

    /**
     * Switches the keyboard's action key to Done and passes its press to listener. The dialog
     * stays open, so the caller decides what happens next.
     */
    fun setImeActionListener(listener: () -> Unit) {
        walletAddressInput.imeOption = EditorInfo.IME_ACTION_DONE
        walletAddressInput.setEditorActionListener {
            listener()
        }
    }

    /**
     * Switches the sheet to tag mode. The input limit drops to 9 and the submit rule becomes "any
     * non-empty text". The input is emptied and submit is turned off so stale wallet text cannot
     * stay submittable. The description and icon are hidden and the banner is shown. There is no
     * method here that switches back.
     */
    fun setTransferToContact() {
        walletAddressInput.maxLength = 9
        transferToContact = true
        submitButton.isEnabled = false
        walletAddressInput.hint = getStringRes(R.string.tag_hint)
        walletAddressInput.setLeftIcon(R.drawable.ic_tag)
        walletAddressInput.text = ""
        titleView.text = getStringRes(R.string.tag_transfer_header)
        submitButton.text = context.getString(R.string.submit)
        cancelButton.text = context.getString(R.string.cancel)
        descriptionView.hide()
        walletAddressInput.show()
        iconView.hide()
        buttonsLayout.show()
        detailsLayout.show()
    }


}
