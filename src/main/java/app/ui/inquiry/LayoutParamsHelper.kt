/*
 * Builds FrameLayout, LinearLayout, RelativeLayout and plain ViewGroup layout params for views
 * created in code, taking sizes and margins in dp. Every builder sends each size through toSize,
 * and Float margins go through dpToPxCeil while Int margins go through dpToPxCeilInt. The later
 * builders are thin wrappers over the private frame, linear and margins helpers. Several public
 * names differ only in parameter types, so Kotlin overload resolution on the argument types
 * decides which layout class a call returns.
 */
package app.ui.inquiry

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import ir.mimelin.android.utils.dpToPxCeil
import ir.mimelin.android.utils.dpToPxCeilInt

object LayoutParamsHelper {

  // Negative sizes (MATCH_PARENT / WRAP_CONTENT) pass through, others are dp converted to px
  fun Float.toSize(): Int {
    // The check is for any negative value, not just the two constants. So -3.7f would be truncated
    // to -3 and passed on as is, while 0f and above, such as 48f, go through dpToPxCeil.
    return if (this < 0) this.toInt() else dpToPxCeil()
  }

  /**
   * The Int width is widened to Float only so it can reuse toSize. For example,
   * frameParams(MATCH_PARENT, 56f) gives a width of -1 and a converted 56 dp height.
   */
  fun frameParams(width: Int, height: Float) = FrameLayout.LayoutParams(width.toFloat().toSize(), height.toSize())

  @JvmStatic
  fun frameParamsWithMargin(width: Int, height: Float, gravity: Int, margin: Float = 0F) =
    FrameLayout.LayoutParams(width.toFloat().toSize(), height.toSize(), gravity)
      .also { it.setMargins(margin.dpToPxCeil(), margin.dpToPxCeil(), margin.dpToPxCeil(), margin.dpToPxCeil()) }

  /**
   * InquiryAdapter's view holder calls this with MATCH_PARENT width, WRAP_CONTENT height and
   * 8/4/8/4 dp margins. The gravity default of 0 (Gravity.NO_GRAVITY) is passed to the constructor
   * explicitly.
   */
  @JvmStatic
  fun frameParamsWithMargins(width: Int, height: Float, gravity: Int = 0, left: Float = 0f, top: Float = 0f, right: Float = 0f, bottom: Float = 0f) =
    FrameLayout.LayoutParams(width.toFloat().toSize(), height.toSize(), gravity)
      .also { it.setMargins(left.dpToPxCeil(), top.dpToPxCeil(), right.dpToPxCeil(), bottom.dpToPxCeil()) }

  /**
   * Both sizes arrive as Int and are widened to Float for toSize. The three-Int frameParams
   * further down delegates here.
   */
  fun frameParamsGravity(width: Int, height: Int, gravity: Int) = FrameLayout.LayoutParams(width.toFloat().toSize(), height.toFloat().toSize(), gravity)
  /**
   * Unlike most builders, this one takes Float sizes directly but Int margins, so its margins go
   * through dpToPxCeilInt.
   */
  fun linearParamsWithMargins(width: Float, height: Float, left: Int = 0, top: Int = 0, right: Int = 0, bottom: Int = 0) =
    LinearLayout.LayoutParams(width.toSize(), height.toSize())
      .also { it.setMargins(left.dpToPxCeilInt(), top.dpToPxCeilInt(), right.dpToPxCeilInt(), bottom.dpToPxCeilInt()) }

  fun linearParams(width: Int, height: Int) =
    LinearLayout.LayoutParams(width.toFloat().toSize(), height.toFloat().toSize())

  fun linearWeightParams(width: Int, height: Int, weight: Float) =
    LinearLayout.LayoutParams(width.toFloat().toSize(), height.toFloat().toSize(), weight)

  fun linearParamsWithDpMargins(width: Int, height: Int, left: Float = 0f, top: Float = 0f, right: Float = 0f, bottom: Float = 0f) =
    LinearLayout.LayoutParams(width.toFloat().toSize(), height.toFloat().toSize())
      .also { it.setMargins(left.dpToPxCeil(), top.dpToPxCeil(), right.dpToPxCeil(), bottom.dpToPxCeil()) }

  fun linearWeightGravityParams(width: Int, height: Int, weight: Float, gravity: Int) =
    LinearLayout.LayoutParams(width.toFloat().toSize(), height.toFloat().toSize(), weight)
      .also { it.gravity = gravity }

  fun linearWeightParamsWithMargins(width: Int, height: Int, weight: Float, gravity: Int, left: Int = 0, top: Int = 0, right: Int = 0, bottom: Int = 0) =
    LinearLayout.LayoutParams(width.toFloat().toSize(), height.toFloat().toSize(), weight)
      .also { it.setMargins(left.dpToPxCeilInt(), top.dpToPxCeilInt(), right.dpToPxCeilInt(), bottom.dpToPxCeilInt()) }
      .also { it.gravity = gravity }

  fun linearGravityParams(width: Int, height: Int, gravity: Int) =
    LinearLayout.LayoutParams(width.toFloat().toSize(), height.toFloat().toSize())
      .also { it.gravity = gravity }

  fun linearGravityParamsWithMargins(width: Int, height: Int, gravity: Int = 0, left: Int = 0, top: Int = 0, right: Int = 0, bottom: Int = 0) =
    LinearLayout.LayoutParams(width.toFloat().toSize(), height.toFloat().toSize())
      .also { it.setMargins(left.dpToPxCeilInt(), top.dpToPxCeilInt(), right.dpToPxCeilInt(), bottom.dpToPxCeilInt()) }
      .also { it.gravity = gravity }

  /**
   * A negative value means "no rule". rule is added as a one-argument rule only when it is 0 or
   * more, and verb/anchor are added only when both are 0 or more. Margins are assigned field by
   * field instead of through setMargins.
   */
  fun relativeParams(width: Float, height: Float, left: Int, top: Int, right: Int, bottom: Int, rule: Int, verb: Int, anchor: Int) =
    RelativeLayout.LayoutParams(width.toSize(), height.toSize())
      .also { if (rule >= 0) it.addRule(rule) }
      .also { if (verb >= 0 && anchor >= 0) it.addRule(verb, anchor) }
      .also {
        it.leftMargin = left.dpToPxCeilInt()
        it.topMargin = top.dpToPxCeilInt()
        it.rightMargin = right.dpToPxCeilInt()
        it.bottomMargin = bottom.dpToPxCeilInt()
      }

  fun relativeSizeParams(width: Int, height: Int) =
    relativeParams(width.toFloat(), height.toFloat(), 0, 0, 0, 0, -1, -1, -1)

  /**
   * The -1 verb and anchor skip the anchored rule, so only rule (if 0 or more) and the four
   * margins are applied.
   */
  fun relativeRuleParams(width: Int, height: Int, left: Int, top: Int, right: Int, bottom: Int, rule: Int) =
    relativeParams(width.toFloat(), height.toFloat(), left, top, right, bottom, rule, -1, -1)

  /**
   * The two private margins overloads are picked by argument type: Float margins use dpToPxCeil
   * and Int margins use dpToPxCeilInt. Both return the same params object so calls can be chained.
   */
  private fun <T : ViewGroup.MarginLayoutParams> T.margins(start: Float, top: Float, end: Float, bottom: Float) =
    also { it.setMargins(start.dpToPxCeil(), top.dpToPxCeil(), end.dpToPxCeil(), bottom.dpToPxCeil()) }

  private fun <T : ViewGroup.MarginLayoutParams> T.margins(start: Int, top: Int, end: Int, bottom: Int) =
    also { it.setMargins(start.dpToPxCeilInt(), top.dpToPxCeilInt(), end.dpToPxCeilInt(), bottom.dpToPxCeilInt()) }

  /**
   * gravity is always assigned, so the default -1 is written into the LinearLayout gravity as is.
   * weight defaults to 0f.
   */
  private fun linear(width: Int, height: Int, gravity: Int = -1, weight: Float = 0f) =
    LinearLayout.LayoutParams(width.toFloat().toSize(), height.toFloat().toSize(), weight).also { it.gravity = gravity }

  /**
   * Built with the three-argument constructor, so a gravity of -1 goes straight to
   * FrameLayout.LayoutParams.
   */
  private fun frame(width: Int, height: Float, gravity: Int = -1) =
    FrameLayout.LayoutParams(width.toFloat().toSize(), height.toSize(), gravity)

  // The builders below follow the ones above: sizes and margins are dp, MATCH_PARENT and
  // WRAP_CONTENT pass through, and a gravity of -1 leaves it unset.
  fun viewGroupParams(width: Int, height: Int) = ViewGroup.LayoutParams(width.toFloat().toSize(), height.toFloat().toSize())
  fun layoutParams(width: Int, height: Int) = viewGroupParams(width, height)
  fun layoutParamsFrame(width: Int, height: Int) = frame(width, height.toFloat())
  fun layoutParamsFrameFloat(width: Int, height: Float) = frame(width, height)
  /**
   * frameParamsMasked and frameParamsGravityAndMargin both set only size and gravity; neither
   * takes margin arguments.
   */
  fun frameParamsMasked(width: Int, height: Int, gravity: Int) = frame(width, height.toFloat(), gravity)
  fun frameParamsGravityAndMargin(width: Int, height: Float, gravity: Int) = frame(width, height, gravity)
  /**
   * start, top, end and bottom are passed positionally to setMargins, so they land in the left,
   * top, right and bottom margins.
   */
  fun layoutParamsFrameWithMargins(width: Int, height: Int, gravity: Int, start: Float = 0f, top: Float = 0f, end: Float = 0f, bottom: Float = 0f) =
    frame(width, height.toFloat(), gravity).margins(start, top, end, bottom)
  fun frameParamsFull(width: Int, height: Int, gravity: Int, marginStart: Int = 0, marginTop: Int = 0, marginEnd: Int = 0, marginBottom: Int = 0) =
    frame(width, height.toFloat(), gravity).margins(marginStart, marginTop, marginEnd, marginBottom)
  fun frameParamsWithGravity(width: Int, height: Int, gravity: Int, leftMargin: Int = 0, topMargin: Int = 0, rightMargin: Int = 0, bottomMargin: Int = 0) =
    frame(width, height.toFloat(), gravity).margins(leftMargin, topMargin, rightMargin, bottomMargin)
  /**
   * Forwards unchanged to frameParamsWithGravity, so both return equal params for the same
   * arguments.
   */
  fun frameLayoutParamsWithMargins(width: Int, height: Int, gravity: Int, leftMargin: Int = 0, topMargin: Int = 0, rightMargin: Int = 0, bottomMargin: Int = 0) =
    frameParamsWithGravity(width, height, gravity, leftMargin, topMargin, rightMargin, bottomMargin)
  fun createFrame(width: Int, height: Int, gravity: Int = -1, leftMargin: Float = 0f, topMargin: Float = 0f, rightMargin: Float = 0f, bottomMargin: Float = 0f) =
    frame(width, height.toFloat(), gravity).margins(leftMargin, topMargin, rightMargin, bottomMargin)
  fun createLayoutParams(width: Int, height: Float, gravity: Int, leftMargin: Float = 0f, topMargin: Float = 0f, rightMargin: Float = 0f, bottomMargin: Float = 0f) =
    frame(width, height, gravity).margins(leftMargin, topMargin, rightMargin, bottomMargin)
  /**
   * No gravity is passed, so the frame gravity stays -1 and only the Float dp margins are added.
   */
  fun generateParams(width: Int, height: Int, left: Float = 0f, top: Float = 0f, right: Float = 0f, bottom: Float = 0f) =
    frame(width, height.toFloat()).margins(left, top, right, bottom)
  /**
   * The two marginParams overloads return different classes: Float margins with no gravity give
   * FrameLayout params, while a gravity plus Int margins gives LinearLayout params.
   * marginParams(w, h, 8f) picks this one and marginParams(w, h, Gravity.CENTER, 8) picks the
   * next, because Kotlin does not widen Int to Float.
   */
  fun marginParams(width: Int, height: Int, marginLeft: Float = 0f, marginTop: Float = 0f, marginRight: Float = 0f, marginBottom: Float = 0f) =
    frame(width, height.toFloat()).margins(marginLeft, marginTop, marginRight, marginBottom)
  fun marginParams(width: Int, height: Int, gravity: Int, left: Int = 0, top: Int = 0, right: Int = 0, bottom: Int = 0) =
    linear(width, height, gravity).margins(left, top, right, bottom)

  fun linearLayoutGravity(width: Int, height: Int, gravity: Int) = linear(width, height, gravity)
  fun linearParams(width: Int, height: Int, gravity: Int) = linear(width, height, gravity)
  /**
   * Delegates to frameParamsGravity. This overload is picked only when all three arguments are
   * Int.
   */
  fun frameParams(width: Int, height: Int, gravity: Int) = frameParamsGravity(width, height, gravity)
  // Callers that pass the height as an Int (MATCH_PARENT, WRAP_CONTENT or dp).
  fun frameParams(width: Int, height: Int) = frameParams(width, height.toFloat())
  fun frameParamsWithMargin(width: Int, height: Int, gravity: Int, margin: Float = 0F) = frameParamsWithMargin(width, height.toFloat(), gravity, margin)
  /**
   * This Int-size overload of relativeParams builds LinearLayout params with gravity and Int dp
   * margins. Float sizes select the RelativeLayout overload above instead.
   */
  fun relativeParams(width: Int, height: Int, gravity: Int, left: Int = 0, top: Int = 0, right: Int = 0, bottom: Int = 0) =
    linear(width, height, gravity).margins(left, top, right, bottom)
  fun gravityLayoutParams(width: Int, height: Int, gravity: Int) = linear(width, height, gravity)
  fun containerLayoutParams(width: Int, height: Int, gravity: Int) = linear(width, height, gravity)
  /**
   * The named argument skips gravity, so gravity stays at -1 and only the weight is set.
   */
  fun spacerParams(width: Int, height: Int, weight: Float) = linear(width, height, weight = weight)
  /**
   * linear takes gravity before weight, so the two arguments are passed in swapped order here.
   */
  fun weightParams(width: Int, height: Int, weight: Float, gravity: Int) = linear(width, height, gravity, weight)
  fun weightMarginParams(width: Int, height: Int, weight: Float, gravity: Int, start: Int = 0, top: Int = 0, end: Int = 0, bottom: Int = 0) =
    linear(width, height, gravity, weight).margins(start, top, end, bottom)
  fun weightedParams(width: Int, height: Int, weight: Float, gravity: Int, start: Int = 0, top: Int = 0, end: Int = 0, bottom: Int = 0) =
    linear(width, height, gravity, weight).margins(start, top, end, bottom)
  fun relativeLayoutParams(width: Int, height: Int, weight: Float, gravity: Int, leftMargin: Int = 0, topMargin: Int = 0, rightMargin: Int = 0, bottomMargin: Int = 0) =
    linear(width, height, gravity, weight).margins(leftMargin, topMargin, rightMargin, bottomMargin)
  fun contentLayoutParams(width: Int, height: Int, gravity: Int, start: Int = 0, top: Int = 0, end: Int = 0, bottom: Int = 0) =
    linear(width, height, gravity).margins(start, top, end, bottom)
  fun marginLayoutParams(width: Int, height: Int, gravity: Int, start: Int = 0, top: Int = 0, end: Int = 0, bottom: Int = 0) =
    linear(width, height, gravity).margins(start, top, end, bottom)
  fun createLinear(width: Int, height: Int, gravity: Int, left: Int = 0, top: Int = 0, right: Int = 0, bottom: Int = 0) =
    linear(width, height, gravity).margins(left, top, right, bottom)
  /** [sl] is the start margin. */
  fun linearParamsWithIntMargins(width: Int, height: Int, sl: Int = 0) = linear(width, height).margins(sl, 0, 0, 0)
  /**
   * Float margins here go through dpToPxCeil, unlike the Int-margin LinearLayout builders above.
   * linearMarginParams just forwards to this.
   */
  fun linearLayoutParams(width: Int, height: Int, start: Float = 0f, top: Float = 0f, end: Float = 0f, bottom: Float = 0f) =
    linear(width, height).margins(start, top, end, bottom)
  fun linearMarginParams(width: Int, height: Int, start: Float = 0f, top: Float = 0f, end: Float = 0f, bottom: Float = 0f) =
    linearLayoutParams(width, height, start, top, end, bottom)
  /**
   * Builds LinearLayout params directly instead of through linear, so weight keeps its constructor
   * default. Gravity is set first, then the Float dp margins.
   */
  fun dividerLayoutParams(width: Int, height: Float, gravity: Int, start: Float = 0f, top: Float = 0f, end: Float = 0f, bottom: Float = 0f) =
    LinearLayout.LayoutParams(width.toFloat().toSize(), height.toSize()).also { it.gravity = gravity }.margins(start, top, end, bottom)

  /** ConstraintLayout's match-constraint size. */
  fun matchConstraint() = 0

  /**
   * These equal ViewGroup.LayoutParams.MATCH_PARENT and WRAP_CONTENT. Being negative, they pass
   * through toSize unconverted.
   */
  const val matchParent = -1
  const val wrapContent = -2
  fun matchParent() = matchParent
  fun wrapContent() = wrapContent
  fun getMatchParent() = matchParent
  fun getWrapContent() = wrapContent
  fun defaultSize() = wrapContent

  @JvmStatic
  val MATCH_PARENT = -1
  /**
   * Holds the same -2 as wrapContent, exposed statically like MATCH_PARENT.
   */
  @JvmStatic
  val WRAP_CONTENT = -2
}
