// Stand-in for Splitties views-dsl-constraintlayout (splitties.views.dsl.constraintlayout), which no
// registry here serves: the ConstraintLayout factory, its layout params and the constraint helpers.
package splitties.views.dsl.constraintlayout

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams as Params
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
import splitties.views.dsl.core.Ui
import splitties.views.dsl.core.endMargin
import splitties.views.dsl.core.startMargin
import splitties.views.dsl.core.view
import splitties.views.existingOrNewId

/**
 * This factory takes no theme argument and always passes 0, whereas the Splitties factory also has
 * a theme parameter.
 */
inline fun Context.constraintLayout(id: Int = View.NO_ID, initView: ConstraintLayout.() -> Unit = {}) = view(id, 0, initView)
inline fun View.constraintLayout(id: Int = View.NO_ID, initView: ConstraintLayout.() -> Unit = {}) = context.constraintLayout(id, initView)
inline fun Ui.constraintLayout(id: Int = View.NO_ID, initView: ConstraintLayout.() -> Unit = {}) = ctx.constraintLayout(id, initView)

/** 0: the size follows the constraints. */
inline val View.matchConstraints get() = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT

/** Params of [width] x [height], set up by [initParams], then validated. */
inline fun ConstraintLayout.lParams(
    width: Int = matchConstraints,
    height: Int = matchConstraints,
    initParams: ConstraintLayout.LayoutParams.() -> Unit = {}
) = ConstraintLayout.LayoutParams(width, height).apply(initParams).apply { validate() }

fun Params.startOfParent(margin: Int = startMargin) { startToStart = PARENT_ID; startMargin = margin }
fun Params.endOfParent(margin: Int = endMargin) { endToEnd = PARENT_ID; endMargin = margin }
fun Params.topOfParent(margin: Int = topMargin) { topToTop = PARENT_ID; topMargin = margin }
fun Params.bottomOfParent(margin: Int = bottomMargin) { bottomToBottom = PARENT_ID; bottomMargin = margin }

fun Params.centerHorizontally() { startOfParent(); endOfParent() }
fun Params.centerVertically() { topOfParent(); bottomOfParent() }
fun Params.centerInParent() { centerHorizontally(); centerVertically() }

/**
 * This helper takes no goneMargin, unlike the Splitties start, end and bottom helpers, which also
 * set the matching gone margin. In this stub only the two top helpers take one.
 */
fun Params.startToStartOf(view: View, margin: Int = startMargin) { startToStart = view.existingOrNewId; startMargin = margin }
fun Params.startToEndOf(view: View, margin: Int = startMargin) { startToEnd = view.existingOrNewId; startMargin = margin }
fun Params.endToEndOf(view: View, margin: Int = endMargin) { endToEnd = view.existingOrNewId; endMargin = margin }
fun Params.endToStartOf(view: View, margin: Int = endMargin) { endToStart = view.existingOrNewId; endMargin = margin }
fun Params.topToTopOf(view: View, margin: Int = topMargin, goneMargin: Int = goneTopMargin) {
    topToTop = view.existingOrNewId; topMargin = margin; goneTopMargin = goneMargin
}
fun Params.topToBottomOf(view: View, margin: Int = topMargin, goneMargin: Int = goneTopMargin) {
    topToBottom = view.existingOrNewId; topMargin = margin; goneTopMargin = goneMargin
}
fun Params.bottomToBottomOf(view: View, margin: Int = bottomMargin) { bottomToBottom = view.existingOrNewId; bottomMargin = margin }
fun Params.bottomToTopOf(view: View, margin: Int = bottomMargin) { bottomToTop = view.existingOrNewId; bottomMargin = margin }
