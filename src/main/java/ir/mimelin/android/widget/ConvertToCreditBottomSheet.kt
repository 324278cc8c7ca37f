/*
 * Builds a bottom sheet for converting an entered amount to credit, with a title, the current
 * amount, an amount field, an info line and a pay button placed in a ConstraintLayout and shown in
 * a BottomSheetDialog. The class extends View, but its own View is not part of the sheet; it holds
 * the child views, the dialog and its behavior. Callers set minCredit and then call
 * setCurrentCredit, which sets the upper bound and installs the amount check on edCredit. The pay
 * button stays disabled until the typed amount falls between the two. setOnPayClickListener passes
 * the typed text on, and showSheet and dismissSheet drive the dialog.
 */
package ir.mimelin.android.widget

import android.content.Context
import android.content.res.ColorStateList
import android.text.InputType
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.util.AppHelper
import app.util.getBoldFont
import app.util.getMediumFont
import app.util.getRegularFont
import app.util.getStringRes
import app.util.resolveColor
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import ir.mimelin.android.R
import ir.mimelin.android.utils.setDrawableTint
import splitties.dimensions.dip
import splitties.resources.color
import splitties.views.dsl.constraintlayout.bottomOfParent
import splitties.views.dsl.constraintlayout.bottomToBottomOf
import splitties.views.dsl.constraintlayout.centerHorizontally
import splitties.views.dsl.constraintlayout.constraintLayout
import splitties.views.dsl.constraintlayout.endOfParent
import splitties.views.dsl.constraintlayout.lParams
import splitties.views.dsl.constraintlayout.startOfParent
import splitties.views.dsl.constraintlayout.topOfParent
import splitties.views.dsl.constraintlayout.topToBottomOf
import splitties.views.dsl.constraintlayout.topToTopOf
import splitties.views.dsl.core.add
import splitties.views.dsl.core.matchParent
import splitties.views.dsl.core.textView
import splitties.views.dsl.core.wrapContent
import splitties.views.dsl.material.MaterialComponentsStyles

class ConvertToCreditBottomSheet(context: Context) : View(context) {
    /**
     * Upper bound of the accepted amount, set by setCurrentCredit; it is 0 until then, so before
     * that call no positive amount passes the check.
     */
    private var creditValue = 0

    /** The least amount that converts, in rials (the server's profit-to-credit limit). */
    var minCredit = 0

    /**
     * Built with Splitties' textView DSL on this View's context; each of these views is attached
     * only when getView adds it.
     */
    private var titleView: TextView = textView {
        typeface = getBoldFont(context)
        textSize = 16f
        setTextColor(color(R.color.text_color))
        text = getStringRes(this, R.string.convert_to_credit_title)
    }

    private var subtitleView: TextView = textView {
        typeface = getBoldFont(context)
        textSize = 12f
        setTextColor(color(R.color.text_color))
        text = getStringRes(this, R.string.convert_to_credit_sub_title)
    }

    init {
        // Built but never added to the layout
        textView {
            typeface = getRegularFont(context)
            textSize = 12f
            setTextColor(color(R.color.colorPrimaryLight))
            val drawable = ContextCompat.getDrawable(context, R.drawable.toman)?.also {
                it.setDrawableTint(resolveColor(R.color.app_text_secondary_color))
            }
            setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
            compoundDrawablePadding = dip(16)
        }
    }

    private var amountView: TextView = textView {
        text = "0"
        typeface = getBoldFont(context)
        textSize = 20f
        setTextColor(color(R.color.app_text_dark_color))
    }

    /**
     * Accepts digits only, at most 10 characters, with CustomEditText's price input format
     * applied.
     */
    var edCredit: CustomEditText = CustomEditText(context).also {
        it.hint = getStringRes(it, R.string.price)
        it.inputType = InputType.TYPE_CLASS_NUMBER
        it.setPriceInputFormat()
        it.setMaxLength(10)
    }

    var btnPay: MaterialButton = MaterialComponentsStyles(context).button.unelevated {
        id = -1
        setIconTintResource(R.color.colorPrimary)
        typeface = ResourcesCompat.getFont(this.context, R.font.vazir_medium)
        insetBottom = 0
        insetTop = 0
        textSize = 14f
        setText(R.string.convert_to_credit_title)
        setTextColor(color(R.color.app_white_text))
        setRippleColorResource(R.color.transparent)
        cornerRadius = context.resources.getDimension(R.dimen.size_button_height).toInt()
        setHeight(resources.getDimension(R.dimen.size_button_height).toInt())
        // The first matching state wins, so enabled buttons get mute_unmute and disabled ones
        // gray_icon.
        backgroundTintList = ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_enabled),
                intArrayOf(-android.R.attr.state_enabled)
            ), intArrayOf(
                ContextCompat.getColor(this.context, R.color.mute_unmute),
                ContextCompat.getColor(this.context, R.color.gray_icon)
            )
        )
    }

    private var divider: DividerView = DividerView(context)

    private val infoView: SpannableTextView = SpannableTextView(context)

    /**
     * Set once in init from getView and handed to the dialog as its content.
     */
    private var mView: View?
    private var dialog: BottomSheetDialog
    private var behavior: BottomSheetBehavior<*>

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this block runs
     * after every view above is built, which getView needs.
     */
    init {
        // Stays disabled until an entered amount is from minCredit to creditValue.
        btnPay.isEnabled = false
        initViews()
        mView = getView()
        // setContentView must come before BottomSheetBehavior.from, because the content's parent
        // exists only once the dialog has wrapped it.
        dialog = BottomSheetDialog(context, R.style.AppBottomSheetDialogTheme).apply {
            setContentView(mView!!)
        }
        behavior = BottomSheetBehavior.from(mView?.parent as View)
        // Opens fully expanded with a zero peek height, so a collapsed sheet shows nothing.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
        behavior.setPeekHeight(dip(0), true)
    }

    fun getView(): View {
        // Views stack top to bottom: title, divider, the amount row with the subtitle aligned to
        // its end, the field, the info text, and the button with 24dp below it.
        return constraintLayout {
            add(titleView, lParams(wrapContent, wrapContent) {
                topOfParent(dip(32))
                centerHorizontally()
            })

            add(divider, lParams(matchParent, dip(1)) {
                topToBottomOf(titleView, dip(16))
            })

            add(amountView, lParams(wrapContent, wrapContent) {
                topToBottomOf(divider, dip(8))
                startOfParent(dip(16))
            })

            add(subtitleView, lParams(wrapContent, wrapContent) {
                topToTopOf(amountView)
                bottomToBottomOf(amountView)
                endOfParent(dip(16))
            })

            add(edCredit, lParams(matchParent, wrapContent) {
                topToBottomOf(amountView, dip(24))
                startOfParent(dip(16))
                endOfParent(dip(16))
            })

            add(infoView, lParams(matchParent, wrapContent) {
                topToBottomOf(edCredit, dip(24))
                startOfParent(dip(16))
                endOfParent(dip(16))
            })

            add(btnPay, lParams(matchParent, wrapContent) {
                topToBottomOf(infoView, dip(24))
                startOfParent(dip(16))
                endOfParent(dip(16))
                bottomOfParent(dip(24))
            })
        }
    }

    /**
     * Passes code to edCredit's editor-action hook, and the lambda ignores any arguments the hook
     * supplies.
     */
    fun setActionDoneListener(code: () -> Unit) {
        edCredit.setEditorActionListener { code() }
    }

    /**
     * After trimming, credit must be a whole number, since toInt throws on anything else; each
     * call also registers a new change listener on edCredit.
     */
    fun setCurrentCredit(credit: String) {
        creditValue = credit.trim().toInt()
        val priceSeparated = AppHelper.formatWithGrouping(credit.trim().toLong())
        amountView.setText(
            AppHelper.buildSpannedJoined(
                priceSeparated + " ",
                getStringRes(this, R.string.credit_rial_hint),
                resolveColor(R.color.colorPrimary),
                resolveColor(R.color.colorPrimary),
                getBoldFont(context),
                getMediumFont(context),
                20f,
                12f
            )
        )

        infoView.highlightedTextColor = resolveColor(R.color.mute_unmute)
        // The grouped amount fills the placeholder in convert_to_credit_info.
        infoView.setMainText(context.getString(R.string.convert_to_credit_info, priceSeparated))

        edCredit.setMTextChangeListener(object : CustomEditText.CustomEditTextChangeListener {
            override fun onTextChanged(text: String?) {
                // With minCredit 1000 and creditValue 50000, typing 20000 enables the button,
                // while 999 or 60000 disables it.
                if (text != null && text.isNotEmpty()) {
                    // Compares the trimmed field text, not the callback argument. Clearing the
                    // field disables the button.
                    btnPay.isEnabled = this@ConvertToCreditBottomSheet.text.toInt() in minCredit..creditValue
                } else {
                    btnPay.isEnabled = false
                }
            }

            // Clearing the field through the control also disables pay.
            override fun onTextCleared() {
                btnPay.isEnabled = false
            }
        })
    }

    /**
     * The listener gets the trimmed field text, the same string the amount check reads.
     */
    fun setOnPayClickListener(listener: (String) -> Unit) {
        btnPay.setOnClickListener { listener(text) }
    }

    /**
     * Read fresh from edCredit on each access.
     */
    val text: String get() = edCredit.text.trim()

    /**
     * The dialog and its behavior exist from construction on, so the sheet can be shown or
     * dismissed at any time after that.
     */
    fun showSheet() {
        dialog.show()
    }

    fun dismissSheet() {
        dialog.dismiss()
    }

    fun initViews() {}
}
