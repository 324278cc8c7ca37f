/*
 * Builds common views in code: dividers, Material icon and outlined text buttons, a flat title bar
 * and a slider row. Each builder takes a plain Context, and a Ui extension of the same name passes
 * the Ui's ctx to it, sometimes with different defaults. Buttons are built on splitties' Material
 * button style context, then tinted, stroked and given a height from the default_button_height
 * dimension. The title bar is assembled by hand: a title TextView goes into a MaterialToolbar,
 * which goes into an AppBarLayout.
 */
package app.phone.ui

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.FontRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.util.FontUtils
import app.util.getDividerHeight
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import ir.mimelin.android.R
import ir.mimelin.android.utils.getColorCompat
import splitties.views.dsl.material.MaterialComponentsStyles
import splitties.views.dsl.core.viewFactory
import splitties.views.dsl.core.wrapCtxIfNeeded
import splitties.resources.color
import splitties.views.centerText
import splitties.views.dsl.core.Ui

/**
 * Multiplies dp by the display density and truncates toward zero, so 25 dp at density 2.625 gives
 * 65.625 and returns 65.
 */
fun Ui.dpToPx(dp: Int): Int {
    val scale = ctx.resources.displayMetrics.density
    return (dp * scale).toInt()
}

/**
 * Makes a full-width divider whose height comes from getDividerHeight; the other two divider
 * overloads only pass their context here.
 */
fun createDividerView(context: Context): View {
    return View(context).apply {
        setBackgroundResource(R.color.divider_color)
        layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.getDividerHeight())
    }
}

/**
 * The JVM name keeps this extension apart from the top-level function taking a Context, which
 * would otherwise have the same JVM signature.
 */
@JvmName("createDividerViewOf")
fun Context.createDividerView(): View = createDividerView(this)

fun Ui.createDividerView(): View {
    return createDividerView(ctx)
}

/**
 * Returns a RowUiImpl built on the Ui's context, typed as RowUi.
 */
fun Ui.createRowUi(): RowUi {
    return RowUiImpl(ctx)
}

/**
 * Builds an unelevated Material button that shows only an icon. The default corner radius is 16 dp
 * truncated to pixels, e.g. 48 px at density 3. The stroke color defaults to the background tint,
 * so the outline has the same color as the fill.
 */
fun createIconButton(
    context: Context,
    @DrawableRes iconRes: Int,
    @ColorRes iconTintRes: Int = R.color.white,
    cornerRadius: Int = (context.resources.displayMetrics.density * 16).toInt(),
    @ColorRes backgroundTintRes: Int = R.color.colorAccent,
    @IdRes id: Int = View.NO_ID,
    @ColorRes rippleColorRes: Int = R.color.rippleColorPrimaryTranslucent,
    @ColorRes strokeColorRes: Int = backgroundTintRes,
    padding: Int = 0,
): MaterialButton {

    // The button is built on the context of splitties' Material button style with the unelevated
    // icon button style attribute.
    val wrappedContext = MaterialComponentsStyles(context).button.ctx
    return MaterialButton(
        wrappedContext.wrapCtxIfNeeded(0),
        null,
        splitties.views.dsl.material.R.attr.`Widget_MaterialComponents_Button_UnelevatedButton_Icon`
    ).apply {
        this.id = View.NO_ID
        this.id = id
        setCornerRadius(cornerRadius)

        // The icon tint is set only when the color resource yields a state list; otherwise the
        // tint from the style stays.
        ContextCompat.getColorStateList(this.context, iconTintRes)?.let {
            iconTint = it
        }

        val rippleColor = TypedValue()
        this.context.theme.resolveAttribute(rippleColorRes, rippleColor, true)
        val rippleAlphaColor = Color.argb(
            50,
            Color.red(rippleColor.data),
            Color.green(rippleColor.data),
            Color.blue(rippleColor.data)
        )

        setRippleColorResource(rippleColorRes)


        setStrokeColorResource(strokeColorRes)

        // The stroke is 1 dp truncated to whole pixels, so density 2.75 gives a 2 px outline.
        val scale = this.context.resources.displayMetrics.density
        val strokeWidthPx = (1 * scale).toInt()
        strokeWidth = strokeWidthPx


        // Height comes from the default_button_height dimension truncated to pixels, the same
        // value createTextButton uses.
        val heightPx = this.context.resources.getDimension(R.dimen.default_button_height).toInt()
        setHeight(heightPx)

        val bgColor = ContextCompat.getColorStateList(this.context, backgroundTintRes)
        backgroundTintList = bgColor

        // Стандартные параметры
        iconGravity = MaterialButton.ICON_GRAVITY_TEXT_END
        // With no text, zero icon padding, insets and (by default) padding, the icon alone fills
        // the button and the background covers the full heightPx.
        iconPadding = 0
        text = null
        insetTop = 0
        insetBottom = 0
        setPadding(padding, padding, padding, padding)

        setIconResource(iconRes)
    }
}

/**
 * Passes the Ui's ctx to the Context version, but here the default corner radius is 25 dp instead
 * of 16 dp.
 */
fun Ui.createIconButton(
    @DrawableRes iconRes: Int,
    @ColorRes iconTintRes: Int = R.color.white,
    cornerRadius: Int = dpToPx(25),
    @ColorRes backgroundTintRes: Int = R.color.colorAccent,
    @IdRes id: Int = View.NO_ID,
    @ColorRes rippleColorRes: Int = R.color.rippleColorPrimaryTranslucent,
    @ColorRes strokeColorRes: Int = backgroundTintRes,
    padding: Int = 0
): MaterialButton {
    return createIconButton(
        ctx,
        iconRes,
        iconTintRes,
        cornerRadius,
        backgroundTintRes,
        id,
        rippleColorRes,
        strokeColorRes,
        padding
    )
}

/**
 * Builds an outlined Material text button with the given font, size and colors. Whether iconRes is
 * null decides if it also carries an icon. disabledTextColor, when given, replaces the plain text
 * color with a state list.
 */
fun createTextButton(
    context: Context,
    @StringRes textRes: Int,
    @ColorRes textColorRes: Int = R.color.colorAccent,
    @FontRes fontRes: Int = R.font.default_font,
    textSize: Float = 14f,
    @DrawableRes iconRes: Int? = null,
    @ColorRes iconTintRes: Int = R.color.rippleColorPrimaryTranslucent,
    cornerRadius: Int = context.resources.getDimension(R.dimen.default_button_height).toInt(),
    @ColorRes strokeColorRes: Int = R.color.colorAccent,
    @IdRes id: Int = View.NO_ID,
    @MaterialButton.IconGravity iconGravity: Int = MaterialButton.ICON_GRAVITY_TEXT_START,
    @ColorRes rippleColorRes: Int = R.color.rippleColorPrimaryTranslucent,
    @ColorRes disabledTextColor: Int? = null
): MaterialButton {

    val themed = MaterialComponentsStyles(context)
    val wrappedContext = themed.button.ctx

    // A non-null iconRes selects the outlined icon style and sets the icon, its gravity and 8 dp
    // of icon padding; null selects the plain outlined style. Both branches otherwise apply the
    // same font, text, colors, corner radius, stroke and height.
    return (if (iconRes != null) {
        MaterialButton(
            wrappedContext.wrapCtxIfNeeded(0),
            null,
            splitties.views.dsl.material.R.attr.`Widget_MaterialComponents_Button_OutlinedButton_Icon`
        ).apply {
            this.id = View.NO_ID
            this.id = id

            typeface = ResourcesCompat.getFont(this.context, fontRes)
            setIconTintResource(iconTintRes)
            setTextSize(textSize)
            setText(textRes)
            setIconResource(iconRes)
            setTextColor(this.context.color(textColorRes))
            this.iconGravity = iconGravity
            iconPadding = (this.context.resources.displayMetrics.density * 8).toInt()
            insetBottom = 0
            insetTop = 0
            setRippleColorResource(rippleColorRes)
            setCornerRadius(cornerRadius)
            setStrokeColorResource(strokeColorRes)
            val heightPx =
                this.context.resources.getDimension(R.dimen.default_button_height).toInt()
            setHeight(heightPx)
        }
    } else {
        MaterialButton(
            wrappedContext.wrapCtxIfNeeded(0),
            null,
            splitties.views.dsl.material.R.attr.`Widget_MaterialComponents_Button_OutlinedButton`
        ).apply {
            this.id = View.NO_ID
            this.id = id

            typeface = ResourcesCompat.getFont(this.context, fontRes)
            setIconTintResource(iconTintRes)
            setTextSize(textSize)
            setText(textRes)
            setTextColor(this.context.color(textColorRes))
            insetBottom = 0
            insetTop = 0
            setRippleColorResource(rippleColorRes)
            setCornerRadius(cornerRadius)
            setStrokeColorResource(strokeColorRes)
            val heightPx =
                this.context.resources.getDimension(R.dimen.default_button_height).toInt()
            setHeight(heightPx)
        }
    }).apply {
        // A disabled button shows its text in disabledTextColor.
        disabledTextColor?.let { setTextColor(ColorStateList(arrayOf(intArrayOf(-android.R.attr.state_enabled), intArrayOf()),
            intArrayOf(this.context.color(it), this.context.color(textColorRes)))) }
    }
}

/**
 * Passes the Ui's ctx to the Context version. It takes no disabledTextColor, so that stays null,
 * and its icon tint defaults to colorAccent instead of the translucent ripple color.
 */
fun Ui.createTextButton(
    @StringRes textRes: Int,
    @ColorRes textColorRes: Int = R.color.colorAccent,
    @FontRes fontRes: Int = R.font.default_font,
    textSize: Float = 14f,
    @DrawableRes iconRes: Int? = null,
    @ColorRes iconTintRes: Int = R.color.colorAccent,
    cornerRadius: Int = ctx.resources.getDimension(R.dimen.default_button_height).toInt(),
    @ColorRes strokeColorRes: Int = R.color.colorAccent,
    @MaterialButton.IconGravity iconGravity: Int = MaterialButton.ICON_GRAVITY_TEXT_START,
    @IdRes id: Int = View.NO_ID,
    @ColorRes rippleColorRes: Int = R.color.rippleColorPrimaryTranslucent
): MaterialButton {
    return createTextButton(
        ctx,
        textRes,
        textColorRes,
        fontRes,
        textSize,
        iconRes,
        iconTintRes,
        cornerRadius,
        strokeColorRes,
        id,
        iconGravity,
        rippleColorRes
    )
}

/**
 * Builds a flat app bar holding a toolbar whose only added child is a single-line, centered title
 * that ends in an ellipsis when too long. With showNavigationIcon the toolbar shows a back arrow
 * and the title moves right. Navigation clicks go to onNavigationClickListener, which ignores them
 * by default.
 */
fun Ui.createTitleBar(
    title: String,
    showNavigationIcon: Boolean = true,
    onNavigationClickListener: (View) -> Unit = NoOpViewConsumer,
): AppBarLayout {
    val context = ctx
    val viewFactory = context.viewFactory
    // Each view is made through splitties' view factory from its parent's context, then cast to
    // its concrete type.
    val appBarView = viewFactory(AppBarLayout::class.java, context.wrapCtxIfNeeded(0))
    appBarView.id = View.NO_ID
    val appBarLayout = appBarView as AppBarLayout

    //Disabling elevation.
    if (Build.VERSION.SDK_INT >= 21) {
        appBarLayout.translationZ = 0F
        appBarLayout.outlineProvider = null
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) appBarLayout.elevation = 0f

    val toolbarContext = appBarLayout.context
    val toolbarView =
        toolbarContext.viewFactory(MaterialToolbar::class.java, toolbarContext.wrapCtxIfNeeded(0))
    toolbarView.id = View.NO_ID
    val toolbar = toolbarView as MaterialToolbar
    // Zero content insets leave the title's own left margin as its only offset from the start of
    // the toolbar.
    toolbar.setContentInsetsAbsolute(0, 0)
    toolbar.collapseIcon = null
    if (showNavigationIcon)
        toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24) else toolbar.navigationIcon =
        null

    val titleContext = toolbar.context
    val titleTextView =
        titleContext.viewFactory(TextView::class.java, titleContext.wrapCtxIfNeeded(0))
    titleTextView.id = View.NO_ID
    val titleView = titleTextView as TextView
    titleView.typeface = FontUtils.getMediumFont(ctx)
    titleView.setSingleLine()
    titleView.textSize = 16f
    titleView.setTextColor(titleView.context.color(R.color.text_title))
    titleView.centerText()
    titleView.ellipsize = TextUtils.TruncateAt.END
    titleView.text = title

    val titleParams = LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )
    // Width becomes MATCH_PARENT, so the text is centered across the space left after the margin.
    titleParams.width = ViewGroup.LayoutParams.MATCH_PARENT
    // With the back arrow shown the margin is 54 dp, e.g. 108 px at density 2; without it the
    // title starts at the edge.
    titleParams.leftMargin = if (showNavigationIcon)
        (54 * toolbar.context.resources.displayMetrics.density).toInt() else 0
    toolbar.addView(titleView, titleParams)

    toolbar.setNavigationOnClickListener { onNavigationClickListener.invoke(it) }
    toolbar.setNavigationIconTint(ctx.getColorCompat(R.color.dark))

    val toolbarParams = LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )
    toolbarParams.width = ViewGroup.LayoutParams.MATCH_PARENT
    toolbarParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
    appBarLayout.addView(toolbar, toolbarParams)
    return appBarLayout
}

/**
 * Returns a SeekBarRow typed as SliderRow; this Ui version passes its ctx to the Context one.
 */
fun Ui.createTitleHolder(): SliderRow {
    return createTitleHolder(ctx)
}

fun createTitleHolder(context: Context): SliderRow {
    return SeekBarRow(context)
}
