// Stand-in for Splitties views-dsl (splitties.views.dsl.core): layout params, add and margins.
package splitties.views.dsl.core

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

inline val View.matchParent get() = ViewGroup.LayoutParams.MATCH_PARENT
inline val View.wrapContent get() = ViewGroup.LayoutParams.WRAP_CONTENT
inline val Ui.matchParent get() = ViewGroup.LayoutParams.MATCH_PARENT
inline val Ui.wrapContent get() = ViewGroup.LayoutParams.WRAP_CONTENT

/**
 * This takes no gravity or weight argument, unlike the Splitties LinearLayout.lParams, so both
 * must be set in initParams.
 */
inline fun LinearLayout.lParams(width: Int = wrapContent, height: Int = wrapContent, initParams: LinearLayout.LayoutParams.() -> Unit = {}) =
    LinearLayout.LayoutParams(width, height).apply(initParams)

/**
 * This takes no gravity argument, unlike the Splitties FrameLayout.lParams.
 */
inline fun FrameLayout.lParams(width: Int = wrapContent, height: Int = wrapContent, initParams: FrameLayout.LayoutParams.() -> Unit = {}) =
    FrameLayout.LayoutParams(width, height).apply(initParams)

/** Adds [view] to this group with [lp] and returns it. */
fun <V : View> ViewGroup.add(view: V, lp: ViewGroup.LayoutParams): V = view.also { addView(it, lp) }

private const val NO_GETTER = "Write-only"

var ViewGroup.MarginLayoutParams.startMargin: Int
    get() = marginStart
    set(value) { marginStart = value }

var ViewGroup.MarginLayoutParams.endMargin: Int
    get() = marginEnd
    set(value) { marginEnd = value }

var ViewGroup.MarginLayoutParams.horizontalMargin: Int
    @Deprecated(NO_GETTER, level = DeprecationLevel.HIDDEN) get() = throw UnsupportedOperationException(NO_GETTER)
    set(value) { startMargin = value; endMargin = value }

var ViewGroup.MarginLayoutParams.verticalMargin: Int
    @Deprecated(NO_GETTER, level = DeprecationLevel.HIDDEN) get() = throw UnsupportedOperationException(NO_GETTER)
    set(value) { topMargin = value; bottomMargin = value }

var ViewGroup.MarginLayoutParams.margin: Int
    @Deprecated(NO_GETTER, level = DeprecationLevel.HIDDEN) get() = throw UnsupportedOperationException(NO_GETTER)
    set(value) { horizontalMargin = value; verticalMargin = value }
