/*
 * Builds one horizontal, clickable list row from a ListItemModel: an optional left widget (icon,
 * switch or text), a weighted column with a title and an optional subtitle, and an optional right
 * widget (icon or radio button). The XML constructor reads styled attributes into a model and
 * passes it to setStyle. setStyle clears the children, copies the model into the m* fields, and
 * calls applyLayout, which builds the children from left to right and fills them from those
 * fields. Child views live in nullable fields, so each setter does nothing when the current type
 * codes did not create its view.
 */
package ir.mimelin.android.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.FontRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import ir.mimelin.android.R
import ir.mimelin.android.utils.getColorCompat
import ir.mimelin.android.utils.getDrawableCompat
import app.bottomsheet.ListItemModel
import app.util.getBoldFont
import app.util.getRegularFont
import app.util.hide
import app.util.loadFont
import app.util.loadImageWithPlaceholder
import app.util.logInfo
import app.util.resolveColor
import app.util.show
import app.util.setPaddingEnd
import app.util.setPaddingStart
import app.util.setTint

/**
 * Each instance is one row whose children are rebuilt on every setStyle call; the type-code fields
 * below decide which children exist.
 */
@SuppressLint("ViewConstructor")
class ListItemView : LinearLayout {

    /**
     * Builds no children, so titleView and the other child fields stay null until setStyle runs,
     * and setters called before then do nothing.
     */
    constructor(context: Context) : super(context, null, 0)

    /*
     * Member variables
     */
    var mIconUrl = ""
    var mTitle: String? = null
    var mSubTitle: String? = null
    var mLeftText: String? = null
    /**
     * When non-null, applyLayout shows this string resource as the title and ignores mTitle.
     */
    @StringRes
    var mTitleRes: Int? = null
    /**
     * Right icon drawable; when it is null and mIconUrl is non-empty, applyLayout loads the right
     * icon from the URL instead.
     */
    @DrawableRes
    var mIconRes: Int? = null
    @DrawableRes
    var mLeftIconRes: Int? = null
    @ColorRes
    var mIconColorRes: Int? = null
    /**
     * A color int passed to setTint on the title; null falls back to
     * resolveColor(R.color.title_text_color).
     */
    var mTitleColor: Int? = null
    @ColorInt
    var mSubTitleColor: Int? = null
    @FontRes
    var mSubTitleFontRes: Int? = null
    /**
     * Font resource for the title, loaded with loadFont; null means the regular font.
     */
    var mTitleFont: Int? = null
    @ColorRes
    var mLeftIconColor: Int? = null
    @ColorRes
    var mLeftTextColor: Int? = null
    /**
     * Called when the left icon is clicked; it is read at click time, so it may be assigned after
     * the row is built.
     */
    var mLeftIconClickListener: LeftIconClickListener? = null
    /**
     * When both this and mLeftText are set, applyLayout assigns this second, so the spannable is
     * what shows.
     */
    var mLeftSpannable: SpannableStringBuilder? = null

    /**
     * Read only while the text views are built, so a change shows only in views built afterwards,
     * and setStyle overwrites both from the model.
     */
    private var singleLineTitle = false
    private var singleLineSubTitle = false

    /**
     * 1: nothing, 2: icon, 6: radio button
     */
    var mRightItemType = 2

    /**
     * 1: nothing, 2: icon, 3: switch, 4: text
     */
    var mLeftItemType = 1
    var mLeftIconIsClickable = true

    var mTextItemType = 1
    /**
     * Used by applyLayout as the row's minimum height, not a fixed height, so taller content can
     * still grow the row.
     */
    private var itemHeight = 0

    /**
     * 1: title only, 2: title with subtitle
     */
    var mItemType = 1

    /**
     * Each child is created by an add*View method only when its type code asks for it; otherwise
     * it stays null, and any view from an earlier style is kept in the field.
     */
    private var titleView: AppCompatTextView? = null
    private var subTitleView: AppCompatTextView? = null
    private var textContainer: LinearLayout? = null
    private var rightIconView: AppCompatImageView? = null
    private var leftIconView: AppCompatImageView? = null
    private var switchView: SwitchCompat? = null
    private var leftTextView: AppCompatTextView? = null
    private var radioButton: AppCompatRadioButton? = null

    /*
     * Interfaces
     */
    fun interface LeftIconClickListener {
        fun onClick()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs, 0) {
        context.obtainStyledAttributes(attrs, R.styleable.ListItemView, 0, 0).apply {
            mLeftItemType = getInt(R.styleable.ListItemView_liv_leftItemType, 1)
            mIconRes = getInt(5, 0)
            mLeftIconRes = getInt(R.styleable.ListItemView_liv_leftIconRes, 0)
            mIconColorRes = getInt(R.styleable.ListItemView_liv_iconColor, R.color.grey_dark)
            // An attribute value of 0 means no title resource; it is mapped to null so applyLayout
            // falls back to the plain title text.
            mTitleRes = getInt(R.styleable.ListItemView_liv_titleRes, 0)
            mTitle = getString(R.styleable.ListItemView_liv_titleText)
            mSubTitle = getString(R.styleable.ListItemView_liv_subTitle)
            // The default is a resolved color int, which matches mSubTitleColor holding a color
            // int.
            mSubTitleColor = getInt(R.styleable.ListItemView_liv_subTitleColor, resolveColor(R.color.sub_titleColor))
            mRightItemType = getInt(R.styleable.ListItemView_liv_rightItemType, 1)
            mLeftItemType = getInt(R.styleable.ListItemView_liv_leftItemType, 1)
            mTextItemType = getInt(R.styleable.ListItemView_liv_textItemType, 1)
            mItemType = getInt(R.styleable.ListItemView_liv_itemType, 1)
            val listItemModel = ListItemModel(
                iconColorRes = mIconColorRes,
                rightIconRes = mIconRes,
                leftIconRes = mLeftIconRes,
                titleRes = if (mTitleRes != 0) mTitleRes else null,
                title = mTitle,
                subTitle = mSubTitle,
                subTitleColor = mSubTitleColor,
                rightItemType = mRightItemType,
                leftItemType = mLeftItemType,
                textItemType = mTextItemType,
                itemType = mItemType
            )
            // The row is built while the TypedArray is still open; recycle then releases it, so
            // nothing may read from it after this point.
            setStyle(listItemModel)
            recycle()
        }

        init()
    }

    /**
     * Every call discards all child views and rebuilds them from the model, so no state from an
     * earlier style survives in the visible children.
     */
    fun setStyle(item: ListItemModel): ListItemView {
        removeAllViews()

        // showSubTitle forces the two-line type. For example, itemType 1 with showSubTitle true
        // gives 2, so a subtitle view is added and the taller item_height_main is used.
        mItemType = if (item.showSubTitle) 2 else item.itemType
        mIconRes = item.rightIconRes
        mIconUrl = item.rightIconUrl
        mIconColorRes = item.iconColorRes
        mTitleRes = item.titleRes
        mTitle = item.title
        mSubTitle = item.subTitle
        mSubTitleColor = item.subTitleColor
        mSubTitleFontRes = item.subTitleFontRes

        mTitleFont = item.titleFont
        mTitleColor = item.titleColor

        mLeftItemType = item.leftItemType
        mLeftIconIsClickable = item.leftIconIsClickable
        mLeftIconRes = item.leftIconRes
        mLeftIconColor = item.leftIconColor

        mRightItemType = item.rightItemType
        mTextItemType = item.textItemType

        mLeftSpannable = item.leftSpannable
        mLeftText = item.leftText
        mLeftTextColor = item.leftTextColor

        singleLineTitle = item.isSingleLineTitle
        singleLineSubTitle = item.isSingleLineSubTitle

        applyLayout()
        // Runs after applyLayout, so a model max-lines value overrides the single-line setting
        // applied while the title view was built.
        item.titleMaxLines?.let { titleView?.maxLines = it; titleView?.ellipsize = TextUtils.TruncateAt.END }
        item.subTitleMaxLines?.let { subTitleView?.maxLines = it; subTitleView?.ellipsize = TextUtils.TruncateAt.END }
        item.titleColorResId?.let { setTitleTextColor(it) }
        // Falls back to rightIconColorRes only when iconColorRes is null or ID_NULL (0); that
        // fallback likewise applies only to a type-2 right icon.
        if (item.iconColorRes == null || item.iconColorRes == Resources.ID_NULL) setIconColorRes(item.rightIconColorRes)
        // Applied last, so an explicit tint color wins over both resource-based icon colors.
        item.iconTint?.let { setIconColor(it) }

        return this
    }

    /**
     * Handles code 3 (switch), 4 (text) and 2 (icon); code 1 or any other value adds no left
     * child.
     */
    fun addLeftView() {
        when (mLeftItemType) {
            3 -> {
                switchView = SwitchCompat(context)
                // Rotating 180 degrees around the Y axis mirrors the switch horizontally.
                switchView?.rotationY = 180F
                val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                params.topMargin = resources.getDimensionPixelSize(R.dimen.padding_medium)
                params.bottomMargin = resources.getDimensionPixelSize(R.dimen.padding_medium)
                params.leftMargin = resources.getDimensionPixelSize(R.dimen.padding_large)
                switchView?.layoutParams = params
                // The switch takes no touches or focus, so taps reach the row; its state changes
                // only through setSwitchCheck or toggleSwitch.
                switchView?.isClickable = false
                switchView?.isFocusable = false
                addView(switchView)
            }
            4 -> {
                leftTextView = AppCompatTextView(context)

                leftTextView?.typeface = context.getRegularFont()

                // The value is a color resource id, resolved with getColorCompat.
                mLeftTextColor?.let { leftTextView?.setTextColor(context.getColorCompat(it)) }

                val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                params.leftMargin = resources.getDimensionPixelSize(R.dimen.padding_medium)
                params.gravity = Gravity.CENTER_VERTICAL

                leftTextView?.layoutParams = params

                addView(leftTextView)
            }
            2 -> {
                leftIconView = AppCompatImageView(context)

                val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)

                leftIconView?.setPaddingStart(resources.getDimensionPixelSize(R.dimen.padding_mini))
                leftIconView?.setPaddingEnd(resources.getDimensionPixelSize(R.dimen.padding_mini))

                val outValue = TypedValue()
                // Resolves the theme's selectable-item background so the icon shows touch
                // feedback.
                context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
                leftIconView?.setBackgroundResource(outValue.resourceId)
                leftIconView?.isClickable = mLeftIconIsClickable

                params.gravity = Gravity.CENTER_VERTICAL
                leftIconView?.layoutParams = params

                mLeftIconColor?.let { leftIconView?.setColorFilter(it) }

                // The listener is attached only when the icon was clickable at build time; it
                // forwards to whatever mLeftIconClickListener holds at that moment.
                if (mLeftIconIsClickable) leftIconView?.setOnClickListener { mLeftIconClickListener?.onClick() }

                addView(leftIconView)
            }
        }
    }

    /**
     * Code 2 adds an icon and code 6 a radio button; code 1 or any other value adds nothing.
     */
    fun addRightView() {

        when (mRightItemType) {

            2 -> {
                rightIconView = AppCompatImageView(context)
                val rightIconParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
                rightIconParams.rightMargin = resources.getDimensionPixelSize(R.dimen.padding_medium)
                rightIconParams.gravity = Gravity.CENTER_VERTICAL
                rightIconView?.scaleType = ImageView.ScaleType.CENTER_INSIDE
                rightIconView?.layoutParams = rightIconParams
                addView(rightIconView)
            }
            6 -> {
                radioButton = AppCompatRadioButton(context)
                val radioButtonParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
                radioButtonParams.rightMargin = resources.getDimensionPixelSize(R.dimen.padding_medium)
                radioButtonParams.gravity = Gravity.CENTER_VERTICAL
                radioButton?.layoutParams = radioButtonParams
                addView(radioButton)
            }
        }
    }

    /**
     * Adds into textContainer, which addTitleView creates, so this must run after addTitleView or
     * the subtitle is never attached.
     */
    fun addSubTitleView() {
        subTitleView = AppCompatTextView(context).apply { gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT }
        subTitleView?.setTint(mSubTitleColor ?: resolveColor(R.color.sub_titleColor))
        subTitleView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)

        // Falls back to roboto_light when the model gives no subtitle font.
        subTitleView?.typeface = context.loadFont(mSubTitleFontRes ?: R.font.roboto_light)

        if (singleLineSubTitle) {
            subTitleView?.maxLines = 1
            subTitleView?.ellipsize = TextUtils.TruncateAt.END
        }

        textContainer?.addView(subTitleView)
    }

    /**
     * Creates both the title and the vertical text container; weight 1 with wrap_content width
     * lets the container take the space left between the left and right widgets.
     */
    fun addTitleView() {
        titleView = AppCompatTextView(context).apply { setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f) }
        titleView?.setTint(mTitleColor ?: resolveColor(R.color.title_text_color))

        titleView?.typeface = mTitleFont?.let { context.loadFont(it) } ?: context.getRegularFont()

        titleView?.gravity = Gravity.RIGHT

        if (singleLineTitle) {
            titleView?.maxLines = 1
            titleView?.ellipsize = TextUtils.TruncateAt.END
        }

        textContainer = LinearLayout(context).apply { setBackgroundColor(Color.TRANSPARENT) }

        textContainer?.orientation = LinearLayout.VERTICAL
        textContainer?.gravity = Gravity.CENTER_VERTICAL

        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.CENTER_VERTICAL

        // Any right type code other than 1 gets the larger normal margin as space before the right
        // widget.
        if (mRightItemType != 1)
            params.rightMargin = resources.getDimensionPixelSize(R.dimen.padding_normal)
        else
            params.rightMargin = resources.getDimensionPixelSize(R.dimen.padding_medium)

        params.weight = 1F
        textContainer?.layoutParams = params

        textContainer?.addView(titleView)

        addView(textContainer)
    }

    /**
     * For text rows this hides the left text; styleLeftText shows it again.
     */
    fun refreshLeftText() {
        if (mLeftItemType == 4) {
            leftTextView?.hide()
        }
    }

    fun isSwitchChecked(): Boolean {
        // Non-switch rows report false; for a switch row the switch view is expected to exist, and
        // it throws if it does not.
        return if (mLeftItemType == 3) {
            switchView?.isChecked!!
        } else false
    }

    fun isRadioChecked(): Boolean {
        return radioButton?.isChecked == true
    }

    /**
     * Ignored unless the row was built with the radio type 6.
     */
    fun setRadioChecked(isChecked: Boolean) {
        if (mRightItemType == 6) {
            radioButton?.isChecked = isChecked
        }
    }

    fun setSwitchCheck(switchCheck: Boolean) {
        if (mLeftItemType == 3) {
            switchView?.isChecked = switchCheck
        }
    }

    /**
     * Appends children without clearing the old ones, so it relies on setStyle having called
     * removeAllViews first.
     */
    fun applyLayout() {
        // Type 2 uses item_height_main; type 1 and any unknown code use item_height_section.
        itemHeight = when (mItemType) {
            1 -> {
                resources.getDimensionPixelSize(R.dimen.item_height_section)
            }
            2 -> {
                resources.getDimensionPixelSize(R.dimen.item_height_main)
            }
            else -> {
                resources.getDimensionPixelSize(R.dimen.item_height_section)
            }
        }

        orientation = HORIZONTAL
        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

        minimumHeight = itemHeight

        layoutParams = params

        val outValue = TypedValue()
        context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)

        setBackgroundColor(Color.TRANSPARENT)
        // Replaces the transparent color just set with the theme's selectable background.
        setBackgroundResource(outValue.resourceId)

        // In a horizontal LinearLayout, children appear in the order they are added, so this call
        // order fixes the left, text, right arrangement.
        addLeftView()
        if (mItemType != 2) {
            addTitleView()
        } else {
            addTitleView()
            addSubTitleView()
        }
        addRightView()

        setRightIcon(mIconRes)

        // The URL is used only when there is no drawable resource and the URL is non-empty.
        if (mIconRes == null && mIconUrl != "") setIconUrl(mIconUrl)

        // A title resource takes precedence; the plain title string is used only when mTitleRes is
        // null.
        mTitleRes?.let { setTitle(it) }?: run { setTitle(mTitle) }

        // Colors only a type-2 right icon; setIconColor ignores other right types.
        setIconColorRes(mIconColorRes)
        setLeftIcon(mLeftIconRes)

        if (mItemType == 2) {
            setSubTitle(mSubTitle)
        }

        if (mLeftItemType == 4) {
            mLeftText?.let { leftTextView?.text = it }
            mLeftSpannable?.let { leftTextView?.text = it }
        }
    }

    /**
     * Turns the left text into a small bold white badge on a red rounded background; for example
     * "3" is shown as " 3 ", with the spaces padding it inside the background.
     */
    fun styleLeftText(text: String?) {
        if (mLeftItemType == 4) {
            leftTextView?.show()
            leftTextView?.text = " $text "

            // Overwrites the stored left text color, so a later rebuild from these fields would
            // also use white.
            mLeftTextColor = R.color.bg_white
            leftTextView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            leftTextView?.typeface = context.getBoldFont()
            leftTextView?.setTextColor(context.getColorCompat(mLeftTextColor!!))
            leftTextView?.background = context.getDrawableCompat(R.drawable.rounded_background_red)
        }
    }

    private fun setIconUrl(iconUrl: String) {
        // Loads into the right icon view only when it exists, that is, for right type 2.
        rightIconView?.loadImageWithPlaceholder(context, iconUrl, 0)
    }
    /**
     * Takes a color resource id, unlike setIconColor, which takes a color int; null is ignored.
     */
    fun setTitleTextColor(color: Int?) {
        color?.let { titleView?.setTextColor(context.getColorCompat(it)) }
    }

    fun setIconColor(@ColorInt color: Int) {
        if (mRightItemType == 2) rightIconView?.setColorFilter(color)
    }

    /**
     * Skips null and ID_NULL, then resolves the resource and applies it through setIconColor.
     */
    fun setIconColorRes(@ColorRes color: Int?) {
        color?.let { if (color != Resources.ID_NULL) setIconColor(context.getColorCompat(color)) }
    }

    /**
     * Stores the resource even when there is no left icon view, so a later layout pass built from
     * these fields can use it.
     */
    fun setLeftIcon(@DrawableRes drawable: Int?) {
        mLeftIconRes = drawable
        drawable?.let { leftIconView?.setImageDrawable(context.getDrawableCompat(it)) }
    }

    fun setTitle(title: String?) {
        title?.let { titleView?.text = it }
    }

    /**
     * The Int overload is chosen only for Int arguments; a null literal must be typed to pick one
     * overload.
     */
    fun setTitle(@StringRes title: Int?) {
        title?.let { titleView?.setText(it) }
    }

    fun setRightIcon(@DrawableRes iconRes: Int?) {
        iconRes?.let { rightIconView?.setImageDrawable(context.getDrawableCompat(it)) }
    }

    fun setTitleTypeface(typeface: Typeface?) {
        typeface?.let { titleView?.typeface = it }
    }

    /**
     * Attaches to the current title view only; a setStyle call creates a new title view without
     * this watcher.
     */
    fun setTitleTextWatcher(textWatcher: TextWatcher) {
        titleView?.addTextChangedListener(textWatcher)
    }

    /**
     * Expects a color int, applied through setTint, and only for left type 4.
     */
    fun setLeftTextColor(@ColorInt color: Int?) {
        color?.let {
            if (mLeftItemType == 4) leftTextView?.setTint(it)
        }
    }

    fun setLeftText(spannableText: SpannableStringBuilder?) {
        if (mLeftItemType == 4) {
            leftTextView?.text = spannableText
        }
    }

    fun setLeftText(text: String?) {
        if (mLeftItemType == 4) {
            leftTextView?.text = text
        }
    }

    /**
     * Null is ignored, and the text is set only when the row has a subtitle view (item type 2).
     */
    fun setSubTitle(text: String?) {
        text?.let { subTitleView?.text = it }
    }

    fun setSubtitleTextColor(color: Int?) {
        // A null color throws here before anything is applied; the log shows the value in hex, for
        // example 0xFF808080 as ff808080.
        logInfo("ListItemView , subtitle color is $color : ${Integer.toHexString(color!!)}")
        subTitleView?.setTextColor(color)
    }

    /**
     * Only stores the flag; the current title view is left as it is.
     */
    fun setSingleLineTitle(singleLine: Boolean) {
        singleLineTitle = singleLine
    }

    fun setSingleLineSubTitle(singleLine: Boolean) {
        singleLineSubTitle = singleLine
    }

    /**
     * Does not check mLeftItemType, so it acts on any switch view this instance still holds.
     */
    fun toggleSwitch() {
        switchView?.let { it.isChecked = !it.isChecked }
    }

    fun toggleRadio() {
        radioButton?.let { it.isChecked = !it.isChecked }
    }

    /**
     * The listener attaches only to an existing radio button, so this must be called after
     * setStyle has built a type-6 row, and again after each rebuild.
     */
    fun setOnRightRadioButtonOnCheckListener(onCheckListener: (Boolean) -> Unit) {
        radioButton?.setOnCheckedChangeListener { _, isChecked -> onCheckListener(isChecked) }
    }

    fun init() {
    }
}
