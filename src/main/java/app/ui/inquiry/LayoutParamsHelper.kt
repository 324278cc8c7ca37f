package app.ui.inquiry

import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import ir.mimelin.android.utils.dpToPxCeil
import ir.mimelin.android.utils.dpToPxCeilInt

object LayoutParamsHelper {

  // Negative sizes (MATCH_PARENT / WRAP_CONTENT) pass through, others are dp converted to px
  fun Float.toSize(): Int {
    return if (this < 0) this.toInt() else dpToPxCeil()
  }

  /**
   * Int sizes go through toFloat, so MATCH_PARENT and WRAP_CONTENT still arrive negative and pass
   * unconverted. Any other value, zero included, is treated as dp.
   */
  fun frameParams(width: Int, height: Float) = FrameLayout.LayoutParams(width.toFloat().toSize(), height.toSize())

  /**
   * A single dp margin, rounded up to px, is applied to all four sides.
   */
  @JvmStatic
  fun frameParamsWithMargin(width: Int, height: Float, gravity: Int, margin: Float = 0F) =
    FrameLayout.LayoutParams(width.toFloat().toSize(), height.toSize(), gravity)
      .also { it.setMargins(margin.dpToPxCeil(), margin.dpToPxCeil(), margin.dpToPxCeil(), margin.dpToPxCeil()) }

  @JvmStatic
  fun frameParamsWithMargins(width: Int, height: Float, gravity: Int = 0, left: Float = 0f, top: Float = 0f, right: Float = 0f, bottom: Float = 0f) =
    FrameLayout.LayoutParams(width.toFloat().toSize(), height.toSize(), gravity)
      .also { it.setMargins(left.dpToPxCeil(), top.dpToPxCeil(), right.dpToPxCeil(), bottom.dpToPxCeil()) }

  fun frameParamsGravity(width: Int, height: Int, gravity: Int) = FrameLayout.LayoutParams(width.toFloat().toSize(), height.toFloat().toSize(), gravity)
  /**
   * Unlike most overloads, the width and height here are already Float. The Int margins are dp
   * converted with dpToPxCeilInt.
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
   * A negative rule skips the single-argument rule. The anchored rule is added only when verb and
   * anchor are both non-negative, so -1 means "none" for either.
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

  /**
   * Passing -1 for rule, verb and anchor gives params with size only and zero margins.
   */
  fun relativeSizeParams(width: Int, height: Int) =
    relativeParams(width.toFloat(), height.toFloat(), 0, 0, 0, 0, -1, -1, -1)

  fun relativeRuleParams(width: Int, height: Int, left: Int, top: Int, right: Int, bottom: Int, rule: Int) =
    relativeParams(width.toFloat(), height.toFloat(), left, top, right, bottom, rule, -1, -1)

  /**
   * These match the Android MATCH_PARENT (-1) and WRAP_CONTENT (-2) values, which toSize passes
   * through unchanged.
   */
  @JvmStatic
  val MATCH_PARENT = -1
  @JvmStatic
  val WRAP_CONTENT = -2
}
