/*
 * Sets backgrounds, tints, text colours, ripples, paddings and styles on views, taking colours
 * either as resource ids or as colour values. Resource ids are turned into colours with
 * getColorCompat before they reach the view. The objects and the extension functions overlap, and
 * many names forward to one call. The ripple colour is the only state kept: it sits in a weak map
 * keyed by view, because an extension property has no backing field.
 */
package app.util

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.ImageViewCompat
import androidx.core.widget.TextViewCompat
import com.airbnb.paris.Paris
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipDrawable
import ir.mimelin.android.R
import ir.mimelin.android.utils.getColorCompat
import java.util.WeakHashMap

/** Colour lookups by resource id. */
object ColorResolver {
    /**
     * Gives the same value as resolve below; both read the resource through getColorCompat.
     */
    @ColorInt
    fun getColor(context: Context, @ColorRes res: Int) = context.getColorCompat(res)

    @ColorInt
    fun resolve(context: Context, @ColorRes res: Int) = context.getColorCompat(res)
}

/** Backgrounds and text colours set from resources or colour values. */
object ViewBackgroundUtils {
    /**
     * This and the next five names all call setBackgroundResource with the id unchanged.
     */
    fun setBackground(view: View, @DrawableRes res: Int) = view.setBackgroundResource(res)
    fun setBackgroundCompat(view: View, @DrawableRes res: Int) = view.setBackgroundResource(res)
    fun setBackgroundRes(view: View, res: Int) = view.setBackgroundResource(res)
    fun setBackgroundResource(view: View, res: Int) = view.setBackgroundResource(res)
    fun setBackgroundDrawable(view: View, @DrawableRes res: Int) = view.setBackgroundResource(res)
    fun applyBackground(view: View, res: Int) = view.setBackgroundResource(res)
    fun setBackgroundColor(view: View, @ColorInt color: Int) = view.setBackgroundColor(color)
    fun applyBackgroundColor(view: View, @ColorInt color: Int) = view.setBackgroundColor(color)
    /**
     * Both names replace the background with a new flat GradientDrawable, so corners, strokes or a
     * ripple on the old background are lost.
     */
    fun setSolidBackgroundColor(view: View, @ColorInt color: Int) = view.setSolidBackground(color)
    fun setSolidBackground(view: View, @ColorInt color: Int) = view.setSolidBackground(color)
    fun setTextColor(view: TextView, @ColorInt color: Int) = view.setTextColor(color)

    /**
     * justificationMode only exists from API 26 (O), so on older devices this call does nothing.
     */
    fun setJustificationMode(view: TextView, mode: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) view.justificationMode = mode
    }
}

/**
 * Padding, corner, background and Paris style helpers; each acts on the view passed in and keeps
 * no state.
 */
object ViewStyler {
    /** Paints the view's background with a colour resource. */
    fun applyStyle(view: View, @ColorRes colorRes: Int) = setBackgroundColorRes(view, colorRes)
    fun setBackgroundColorRes(view: View, @ColorRes colorRes: Int) = view.setBackgroundColorRes(colorRes)
    fun setBackgroundCompat(view: View, drawable: Drawable?) = ViewCompat.setBackground(view, drawable)
    /**
     * Keeps the left, top and bottom padding and sets an absolute right padding, not an end
     * padding, so it is not mirrored in right-to-left layouts.
     */
    fun setPaddingRight(view: View, px: Int) = view.setPadding(view.paddingLeft, view.paddingTop, px, view.paddingBottom)
    /**
     * Puts the same px on the left and right, e.g. 16 gives 16 on both sides, and keeps the top
     * and bottom.
     */
    fun setHorizontalPadding(view: View, px: Int) = view.setPadding(px, view.paddingTop, px, view.paddingBottom)

    fun setCornerRadius(view: View, px: Int) {
        // A CardView gets its own radius. Any other view changes only when its background is a
        // GradientDrawable; with any other background nothing happens.
        if (view is CardView) view.radius = px.toFloat() else (view.background as? GradientDrawable)?.cornerRadius = px.toFloat()
    }

    /** Applies a style resource with Paris; a missing view is skipped. */
    fun forView(view: View?) = Styler(view)

    /**
     * Holds a view that may be null, so screens can style a view lookup that found nothing without
     * a check.
     */
    class Styler(private val view: View?) {
        fun applyStyle(@StyleRes style: Int) {
            view?.let { Paris.style(it).apply(style) }
        }
    }
}

/**
 * The resource is resolved against the view's own context before it is set.
 */
fun View.setBackgroundColorRes(@ColorRes colorRes: Int) = setBackgroundColor(context.getColorCompat(colorRes))
fun View.backgroundColor(@ColorRes colorRes: Int) = setBackgroundColorRes(colorRes)
fun View.setBackgroundRes(res: Int) = setBackgroundResource(res)
fun View.setBackgroundDrawableRes(@DrawableRes res: Int) = setBackgroundResource(res)
fun View.setBackgroundCompat(@DrawableRes res: Int) = setBackgroundResource(res)
fun View.setBackgroundDrawableCompat(drawable: Drawable?) = ViewCompat.setBackground(this, drawable)
fun View.applyBackground(res: Int) = setBackgroundResource(res)
fun View.setSelectableBackground(res: Int) = setBackgroundResource(res)
fun View.applyBackgroundColor(@ColorInt color: Int) = setBackgroundColor(color)
fun setViewBackgroundColor(view: View, @ColorInt color: Int) = view.setBackgroundColor(color)
fun applyTextColor(view: TextView, @ColorInt color: Int) = view.setTextColor(color)

/**
 * Each call builds a new rectangle drawable with no corners, filled with the colour value.
 */
fun View.setSolidBackground(@ColorInt color: Int) {
    background = GradientDrawable().apply { setColor(color) }
}

/** Tints the current background with a colour value. */
fun View.setBackgroundTint(@ColorInt color: Int) = ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(color))

/**
 * Tints whatever background is already set; a view with no background shows no change.
 */
fun tintBackground(view: View, @ColorInt color: Int) = view.setBackgroundTint(color)

/**
 * Views are held as weak keys, so an entry goes when its view is collected; WeakHashMap is not
 * synchronized.
 */
private val rippleColors = WeakHashMap<View, Int>()

/** Touch feedback in this colour over the view's current background. */
var View.rippleColor: Int
    get() = rippleColors[this] ?: 0
    set(value) {
        // Stored first so the getter reads the colour back; a view never set reads 0.
        rippleColors[this] = value
        // When the background is already one of these ripples, its layer 0 is reused as the
        // content instead of nesting a ripple inside a ripple. For example, setting red and then
        // blue over background B gives Ripple(blue, B) rather than Ripple(blue, Ripple(red, B)).
        // The white mask makes the ripple cover the whole view.
        background = RippleDrawable(ColorStateList.valueOf(value), (background as? RippleDrawable)?.getDrawable(0) ?: background, ColorDrawable(Color.WHITE))
    }

/** Grey placeholder shown while the content loads. */
fun View.setPlaceholderBackground() = setSolidBackground(context.getColorCompat(R.color.greyLight))
/**
 * This and the next line are other names for the grey placeholder.
 */
fun View.setShimmerPlaceholder() = setPlaceholderBackground()
fun View.showPlaceholder() = setPlaceholderBackground()

/**
 * Tints the image content, not the background, after resolving the colour resource.
 */
fun ImageView.setImageTint(@ColorRes colorRes: Int) =
    ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(context.getColorCompat(colorRes)))

fun ImageView.tintColor(@ColorRes colorRes: Int) = setImageTint(colorRes)

/** Tints an edit field's underline and handles. */
fun TextView.tintColor(@ColorInt color: Int) = ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(color))

/**
 * These four names all set a colour value as the text colour.
 */
fun TextView.setTextColorValue(@ColorInt color: Int) = setTextColor(color)
fun TextView.setTextColorTint(@ColorInt color: Int) = setTextColor(color)
fun TextView.setTint(@ColorInt color: Int) = setTextColor(color)
fun TextView.setTintColor(@ColorInt color: Int) = setTextColor(color)
fun TextView.setColorRes(@ColorRes colorRes: Int) = setTextColor(context.getColorCompat(colorRes))
/**
 * A Chip is a TextView, but this more specific extension wins for a Chip receiver, so
 * chip.setTintColor(x) takes x as a colour resource while TextView.setTintColor takes a colour
 * value.
 */
fun Chip.setTintColor(@ColorRes colorRes: Int) = setTextColor(context.getColorCompat(colorRes))

/**
 * Applies the text attributes of the style; other attributes in it are ignored.
 */
fun TextView.setTextStyle(@StyleRes style: Int) = TextViewCompat.setTextAppearance(this, style)

/** Restyles a chip from a chip style resource. */
fun Chip.applyStyle(@StyleRes style: Int) = setChipDrawable(ChipDrawable.createFromAttributes(context, null, 0, style))

/** Scroll bars drawn in the given colour. */
fun View.applyScrollbarsStyle(@ColorRes colorRes: Int) {
    // Turned on so that the thumb set below is drawn at all.
    isVerticalScrollBarEnabled = true
    // verticalScrollbarThumbDrawable exists only from API 29 (Q); older devices get the bars in
    // the default colour.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        verticalScrollbarThumbDrawable = GradientDrawable().apply { setColor(context.getColorCompat(colorRes)) }
    }
}

fun View.resetAlpha() {
    alpha = 1f
}

fun View.setVisibilityDefault() {
    visibility = View.VISIBLE
}

/**
 * Both names forward to setVisibleOrHidden.
 */
fun View.setVisible(visible: Boolean) = setVisibleOrHidden(visible)
fun View.visibleOrHidden(visible: Boolean) = setVisibleOrHidden(visible)

/**
 * Same value as ColorResolver.getColor.
 */
@ColorInt
fun Context.resolveColor(@ColorRes colorRes: Int) = getColorCompat(colorRes)

/** A colour resource read through the theme of this context. */
@ColorInt
fun resolveThemeColor(context: Context, @ColorRes colorRes: Int) = ContextCompat.getColor(context, colorRes)

