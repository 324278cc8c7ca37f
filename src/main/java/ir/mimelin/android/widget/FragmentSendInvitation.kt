/*
 * Builds an invitation form as a vertical LinearLayout: a divider on top, then a ScrollView
 * holding a title, a subtitle, a choose-id field, a message field, an SMS checkbox and an accept
 * button. The id and message inputs are each wrapped in an outlined TextInputLayout, with matching
 * colour selectors, fonts, 4dp corners and a one-dp stroke. The accept button starts disabled, and
 * setAcceptEnabled is what switches its enabled state together with its background colour. The
 * fields, checkbox and button are public so outside code can read input and attach behaviour.
 */
package ir.mimelin.android.widget

import android.content.Context
import android.os.Build
import android.util.TypedValue
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.textfield.TextInputLayout
import app.util.FontUtils
import app.util.dividerHeight
import app.util.getStringRes
import app.util.resolveColor
import ir.mimelin.android.R
import ir.mimelin.android.utils.dpToPxCeilInt
import app.ui.inquiry.LayoutParamsHelper
import splitties.resources.color
import app.util.setBackgroundColorRes
import app.phone.ui.createDividerView

class FragmentSendInvitation(context: Context) : LinearLayout(context) {

    /**
     * Focusable so the title can take focus, which lets it be the first stop when the form is
     * shown or moved through.
     */
    private val tvTitle = HSTextView(context, R.font.iran_sans_bold, 16f, R.color.main_text_color).apply {
        text = getStringRes(R.string.send_invitation_header)
        isFocusable = true
    }

    private val tvSubtitle = HSTextView(context, R.font.iran_sans_regular, 14f, R.color.title_text_color).apply {
        text = getStringRes(R.string.invite_a_friend)
    }

    /**
     * Outlined box with a transparent fill and a collapsed hint, so the hint always sits in the
     * border above the field rather than inside it.
     */
    private val layoutChooseId = TextInputLayout(context).apply {
        hint = getStringRes(R.string.choose_id_and_amount)
        isExpandedHintEnabled = false
        boxBackgroundColor = ContextCompat.getColor(this.context, android.R.color.transparent)
        boxBackgroundMode = TextInputLayout.BOX_BACKGROUND_OUTLINE
        ContextCompat.getColorStateList(context, R.color.selector_input_layout_newbg)?.let {
            setBoxStrokeColorStateList(it)
        }
        gravity = Gravity.RIGHT
        typeface = FontUtils.getMediumFont(context)
        setBoxCornerRadiiResources(R.dimen.four_dp, R.dimen.four_dp, R.dimen.four_dp, R.dimen.four_dp)
        // Multiplying by density turns one dp into pixels and toInt truncates, so a density of
        // 2.75 gives a 2 px stroke and a density of 1 gives 1 px.
        boxStrokeWidth = (1f * this.context.resources.displayMetrics.density).toInt()
        boxStrokeWidthFocused = (1f * this.context.resources.displayMetrics.density).toInt()
    }

    /**
     * Built on the layout's context so it picks up the same theme when added as the
     * TextInputLayout's input child below.
     */
    val edtChooseId = AutoCompleteTextView(layoutChooseId.context).apply {
        textAlignment = View.TEXT_ALIGNMENT_CENTER
        textAlignment = View.TEXT_ALIGNMENT_CENTER
        setHintTextColor(resolveColor(R.color.hint_text_color))
        setTextColor(color(R.color.main_text_color))
        typeface = FontUtils.getMediumFont(context)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        // TYPE_NULL opens no soft keyboard, so the field only takes a chosen value, not typed text.
        inputType = InputType.TYPE_NULL
        // More padding on the right than the left; the arrow drawable sits on the left, with the
        // text centred between.
        setPadding(dpToPxCeilInt(10), 0, dpToPxCeilInt(20).toInt(), 0)
        setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_arrow_down), null, null, null)
    }

    val txtInputLayoutInvitation = TextInputLayout(context).apply {
        hint = getStringRes(R.string.send_invitation_header)
        isExpandedHintEnabled = false
        gravity = Gravity.RIGHT
        boxBackgroundColor = ContextCompat.getColor(this.context, android.R.color.transparent)
        boxBackgroundMode = TextInputLayout.BOX_BACKGROUND_OUTLINE
        ContextCompat.getColorStateList(context, R.color.selector_input_layout_newbg)?.let {
            setBoxStrokeColorStateList(it)
        }
        typeface = FontUtils.getMediumFont(context)
        setBoxCornerRadiiResources(R.dimen.four_dp, R.dimen.four_dp, R.dimen.four_dp, R.dimen.four_dp)
        boxStrokeWidth = (1f * this.context.resources.displayMetrics.density).toInt()
        boxStrokeWidthFocused = (1f * this.context.resources.displayMetrics.density).toInt()
    }

    /**
     * Uses the wrapper's context so it matches the TextInputLayout theme it is added to in init.
     */
    val edtInvitation = EditText(txtInputLayoutInvitation.context).apply {
        hint = getStringRes(R.string.send_invitation_hint)
        setHintTextColor(resolveColor(R.color.hint_text_color))
        setTextColor(color(R.color.main_text_color))
        gravity = Gravity.TOP
        typeface = FontUtils.getMediumFont(context)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        // This minimum width is in raw pixels, not dp, so it looks narrower on dense screens.
        minWidth = 100
        setPadding(dpToPxCeilInt(10), dpToPxCeilInt(10).toInt(), dpToPxCeilInt(20).toInt(), dpToPxCeilInt(10).toInt())
    }

    /**
     * Right-to-left layout places the box on the right of its label; the box starts checked, so
     * SMS sending is on unless the user clears it.
     */
    val cbSendSms = CheckBox(context).apply {
        setText(getStringRes(R.string.send_sms_hint))
        layoutDirection = View.LAYOUT_DIRECTION_RTL
        setTextColor(color(R.color.title_text_color))
        typeface = ResourcesCompat.getFont(context, R.font.iran_sans_medium)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        setPadding(dpToPxCeilInt(10), dpToPxCeilInt(10), dpToPxCeilInt(10), dpToPxCeilInt(10))
        // buttonTintList exists only from API 21, so older devices keep the default box colour.
        if (Build.VERSION.SDK_INT >= 21)
            buttonTintList = ContextCompat.getColorStateList(context, R.color.material_checkbox_btn_tint)
        isChecked = true
    }

    /**
     * Starts disabled and in the disabled colour; setAcceptEnabled keeps the state and colour in
     * step afterwards.
     */
    val btnAccept: HSButton = HSButton(context, R.attr.secondaryButtonStyle, R.string.accept_invitation).apply {
        setBackgroundColorRes(R.color.user_disable_button)
        val verticalPadding = dpToPxCeilInt(16)
        // Replaces only top and bottom padding with 16dp and keeps the style's existing left and
        // right padding.
        setPadding(paddingLeft, verticalPadding, paddingRight, verticalPadding)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        typeface = FontUtils.getBoldFont(context)
        isEnabled = false
    }


    init {


        orientation = VERTICAL
        // The scroll view is built first but added after the divider, so the divider stays fixed
        // above the scrolling content.
        val contentView = ScrollView(context).apply {
            this.isVerticalScrollBarEnabled = false
            addView(LinearLayout(context).apply {
                this.orientation = VERTICAL
                // The choose-id field goes into its TextInputLayout before that layout joins the
                // column, so the outlined box and hint wrap it from the start.
                layoutChooseId.addView(edtChooseId, LayoutParamsHelper.linearParams(LayoutParamsHelper.matchParent, 56))
                this.addView(tvTitle, LayoutParamsHelper.marginParams(width = LayoutParamsHelper.matchParent, height = LayoutParamsHelper.wrapContent, gravity = Gravity.RIGHT, top = 20, right = 16))
                this.addView(tvSubtitle, LayoutParamsHelper.marginParams(width = LayoutParamsHelper.matchParent, height = LayoutParamsHelper.matchParent, gravity = Gravity.NO_GRAVITY, left = 12, top = 8, right = 16))
                this.addView(layoutChooseId, LayoutParamsHelper.marginParams(width = LayoutParamsHelper.matchParent, height = LayoutParamsHelper.wrapContent, gravity = Gravity.NO_GRAVITY, left = 24, top = 40, right = 24))
                // The message field is wrapped the same way before its layout is added, with a
                // wrap-content height so it grows with its text.
                txtInputLayoutInvitation.addView(edtInvitation, LayoutParamsHelper.linearParams(LayoutParamsHelper.matchParent, ViewGroup.LayoutParams.WRAP_CONTENT))
                this.addView(txtInputLayoutInvitation, LayoutParamsHelper.marginParams(width = LayoutParamsHelper.matchParent, height = LayoutParamsHelper.wrapContent, gravity = Gravity.NO_GRAVITY, left = 24, top = 40, right = 24))
                this.addView(cbSendSms, LayoutParamsHelper.marginParams(width = LayoutParamsHelper.matchParent, height = LayoutParamsHelper.wrapContent, gravity = Gravity.NO_GRAVITY, left = 24, top = 16, right = 18))
                this.addView(btnAccept, LayoutParamsHelper.linearGravityParamsWithMargins(width = LayoutParamsHelper.matchParent, height = LayoutParamsHelper.wrapContent, gravity = Gravity.NO_GRAVITY, left = 16, top = 40, right = 16, bottom = 32))
            }, ViewGroup.LayoutParams(LayoutParamsHelper.matchParent, LayoutParamsHelper.wrapContent))
        }

        // Added before the content view, so the divider is the first child and sits at the top of
        // this vertical layout.
        this.run {
            val view = createDividerView(context)
            val height = dividerHeight(context)
            this.addView(view, LayoutParams(LayoutParams.MATCH_PARENT, height))
        }

        this.addView(contentView, LayoutParamsHelper.linearParams(LayoutParamsHelper.matchParent, LayoutParamsHelper.wrapContent))
    }

    /**
     * Changes the enabled flag and the background colour together, since the button's background
     * here is a plain colour and does not follow the enabled state by itself.
     */
    fun setAcceptEnabled(enabled: Boolean) {
        if (enabled) {
            btnAccept.isEnabled = true
            btnAccept.setBackgroundColorRes(R.color.user_enable_button)
        } else {
            btnAccept.isEnabled = false
            btnAccept.setBackgroundColorRes(R.color.user_disable_button)
        }
    }

    /**
     * Starts as an empty string and nothing in this class reads or writes it.
     */
    var idSelected: String = ""

}
