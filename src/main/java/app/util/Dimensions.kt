/*
 * Shortcuts for layout sizes, dp-to-pixel conversion, margins, padding and walking a view tree.
 * The many size functions only return ViewGroup.LayoutParams constants: MATCH_PARENT (-1) for
 * widths and WRAP_CONTENT (-2) for heights, so the name a caller uses picks the constant.
 */
package app.util

import android.content.Context
import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DimenRes
import kotlin.math.roundToInt

/**
 * Layout sizes the screens ask for by name: widths fill the parent, heights wrap the content.
 */
object DimensionUtils {
    fun matchParent() = ViewGroup.LayoutParams.MATCH_PARENT
    fun wrapContent() = ViewGroup.LayoutParams.WRAP_CONTENT
    fun getWidth() = matchParent()
    fun getHeight() = wrapContent()
    fun getFullWidth() = matchParent()
    fun getLayoutWidth() = matchParent()
    fun layoutWidth() = matchParent()
    fun layoutHeight() = wrapContent()
    fun itemWidth() = matchParent()
    fun itemHeight() = wrapContent()
    fun cardWidth() = matchParent()
    fun cardHeight() = wrapContent()
    fun containerWidth() = matchParent()
    fun containerHeight() = wrapContent()

    /** Float heights for the LayoutParamsHelper builders, which pass negative sizes through. */
    fun getRatio() = wrapContent().toFloat()
    fun getLayoutHeightFraction() = wrapContent().toFloat()

    /**
     * Uses system resources, so no context is needed; the value is the display width in pixels.
     */
    fun getScreenWidth() = Resources.getSystem().displayMetrics.widthPixels

    /**
     * Views whose layout params carry no margins are left unchanged.
     */
    fun setTopMargin(view: View, px: Int) {
        (view.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = px
    }

    /** Same margin on the start and end side. */
    fun applyMargin(params: ViewGroup.MarginLayoutParams, px: Int) {
        params.marginStart = px
        params.marginEnd = px
    }
}

object DimenUtils {
    /**
     * Rounds to the nearest pixel: 8 dp at density 2.625 is 21.0 px, and 5 dp at density 1.5 is
     * 7.5, rounded up to 8.
     */
    fun dpToPx(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density).roundToInt()
    fun getDimenPx(context: Context, @DimenRes res: Int): Int = context.resources.getDimensionPixelSize(res)
    fun dimenPixels(context: Context, @DimenRes res: Int): Int = getDimenPx(context, res)
}

fun Context.getDimenPx(@DimenRes res: Int): Int = DimenUtils.getDimenPx(this, res)

/**
 * Float version, not rounded: 1.5 dp at density 3 gives 4.5 px.
 */
fun Context.dpToPx(dp: Float): Float = dp * resources.displayMetrics.density
fun Context.dpToPx(dp: Int): Int = DimenUtils.dpToPx(this, dp)
fun Context.dpToPxInt(dp: Int): Int = DimenUtils.dpToPx(this, dp)

val Context.dividerHeight: Int get() = getDividerHeight()
fun Context.dividerHeight(): Int = getDividerHeight()

fun width() = ViewGroup.LayoutParams.MATCH_PARENT
fun height() = ViewGroup.LayoutParams.WRAP_CONTENT
fun defaultSize() = ViewGroup.LayoutParams.MATCH_PARENT
fun defaultWeight() = ViewGroup.LayoutParams.MATCH_PARENT.toFloat()
fun layoutSize() = ViewGroup.LayoutParams.WRAP_CONTENT
fun iconSize() = ViewGroup.LayoutParams.WRAP_CONTENT
/**
 * 0 is the size ConstraintLayout reads as match constraints.
 */
fun matchConstraints() = 0

/**
 * Views without margin-capable params get new MarginLayoutParams that copy their width and height,
 * or wrap content both ways when they have none, and these replace the view's params.
 */
private val View.marginParams: ViewGroup.MarginLayoutParams
    get() = layoutParams as? ViewGroup.MarginLayoutParams
        ?: ViewGroup.MarginLayoutParams(layoutParams ?: ViewGroup.LayoutParams(-2, -2)).also { layoutParams = it }

fun View.setStartMargin(px: Int) {
    marginParams.marginStart = px
}

fun View.startMargin(px: Int) = setStartMargin(px)

fun View.setPaddingPx(px: Int) = setPadding(px, px, px, px)
fun View.setPaddingStart(px: Int) = setPaddingRelative(px, paddingTop, paddingEnd, paddingBottom)
fun View.setPaddingEnd(px: Int) = setPaddingRelative(paddingStart, paddingTop, px, paddingBottom)

var View.bottomPadding: Int
    get() = paddingBottom
    set(value) = setPadding(paddingLeft, paddingTop, paddingRight, value)
var View.startPadding: Int
    get() = paddingStart
    set(value) = setPaddingRelative(value, paddingTop, paddingEnd, paddingBottom)

/**
 * Depth-first, each view before its children, and without the view itself: a group A holding B
 * (which holds C) and D yields B, C, D.
 */
fun View.descendants(): Sequence<View> =
    if (this is ViewGroup) sequence {
        for (i in 0 until childCount) getChildAt(i).let { yield(it); yieldAll(it.descendants()) }
    } else emptySequence()
