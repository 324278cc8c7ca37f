/*
 * Draws a fixed-size two-option switch: a rounded track with an accent pill that slides between a
 * left and a right slot, each slot holding a label. setState or toggleState changes the state.
 * When the view is attached and animation is asked for, a 300 ms ObjectAnimator drives progress
 * from 0 to 1; otherwise progress jumps to 1. The progress setter invalidates the view, and onDraw
 * uses progress to place the pill and blend the two label colors. A blurred shadow bitmap is built
 * on the first draw and reused after that.
 */
package ir.mimelin.android.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Typeface
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.text.TextPaint
import android.view.View

import androidx.annotation.Keep

import app.util.ArgbGradient
import app.util.FontUtils
import app.util.logInfo

import ir.mimelin.android.R
import ir.mimelin.android.helper.NationalityType
import ir.mimelin.android.utils.dpToPxCeilInt
import ir.mimelin.android.utils.getColorCompat
import ir.mimelin.android.utils.pxFromIntAsFloat

class NationalityView(context: Context) : View(context) {

    private val logTag = "NationalityView"

    /**
     * Selected option; once progress reaches 1, onDraw leaves the pill on rightRect for IR and on
     * leftRect for OTHER.
     */
    private var state: NationalityType = NationalityType.IR

    private val trackColor = getColorCompat(context, R.color.opal_light)
    private val accentColor = getColorCompat(context, R.color.primary)
    private val inactiveColor = getColorCompat(context, R.color.b60)
    private val textColor = getColorCompat(context, R.color.white)

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val accentPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)

    private val bgRect = RectF()
    private val clipPath = Path()

    /**
     * Fixed size; onMeasure forces exactly these dimensions.
     */
    private val viewHeight = pxFromIntAsFloat(40)
    private val viewWidth = pxFromIntAsFloat(200)

    private val cornerRadius = pxFromIntAsFloat(20)


    private val leftRect = RectF()
    private val rightRect = RectF()

    private val leftShadowRect = RectF()
    private val rightShadowRect = RectF()

    /**
     * Scratch rect reused every frame for the interpolated pill bounds, so onDraw allocates no
     * RectF.
     */
    private val helperRect = RectF()


    /**
     * Across progress 0 to 1, toRightEvaluator fades from textColor to inactiveColor and
     * toLeftEvaluator goes the other way.
     */
    private val toRightEvaluator = ArgbGradient(textColor, inactiveColor)
    private val toLeftEvaluator = ArgbGradient(inactiveColor, textColor)

    private var progressAnimator: ObjectAnimator? = null
    private var attachedToWindow: Boolean = false

    // Animated by ObjectAnimator through the "progress" property name
    var progress = 1f
        @Keep
        set(value) {
            // Skipping equal values avoids redundant redraws; 0 places the pill on the old slot
            // and 1 on the new one.
            if (field == value) {
                return
            }
            field = value
            invalidate()
        }

    init {
        trackPaint.color = trackColor
        trackPaint.style = Paint.Style.FILL
        shadowPaint.style = Paint.Style.FILL
        shadowPaint.color = accentColor
        shadowPaint.alpha = 100
        accentPaint.color = accentColor
        accentPaint.style = Paint.Style.FILL
        textPaint.color = textColor
        textPaint.textSize = pxFromIntAsFloat(12)
        textPaint.typeface = FontUtils.getBoldFont(context)
        textPaint.textAlign = Paint.Align.CENTER

        bgRect.set(0f, 0f, viewWidth, viewHeight)
        // The left slot is inset 4 from the 40-high track; its shadow rect starts 1 lower and ends
        // 3 below the slot.
        leftRect.set(pxFromIntAsFloat(4), pxFromIntAsFloat(4), pxFromIntAsFloat(96), pxFromIntAsFloat(36))
        leftShadowRect.set(leftRect.left, leftRect.top + dpToPxCeilInt(1), leftRect.right, leftRect.bottom + dpToPxCeilInt(3))

        // Mirrors the left slot from the far edge: with a width of 200 it spans 104 to 196.
        rightRect.set(viewWidth - pxFromIntAsFloat(96), pxFromIntAsFloat(4), viewWidth - pxFromIntAsFloat(4), pxFromIntAsFloat(36))
        rightShadowRect.set(rightRect.left, rightRect.top + pxFromIntAsFloat(1), rightRect.right, rightRect.bottom + dpToPxCeilInt(3))

    }

    /**
     * Cancelling first keeps two animators from writing progress at once; restarting from 0 makes
     * the pill travel all the way from the old slot.
     */
    fun startProgressAnimation() {
        progressAnimator?.cancel()
        progressAnimator = ObjectAnimator.ofFloat(this, "progress", 0f, 1f)
        progressAnimator?.duration = 300L
        progressAnimator?.start()
    }

    fun cancelProgressAnimation() {
        progressAnimator?.cancel()
    }

    private val blurWidth: Int = dpToPxCeilInt(92)
    private val blurHeight: Int = dpToPxCeilInt(34)
    private var shadowBitmap : Bitmap? = null

    /**
     * Fills a rounded rect into a one-byte-per-pixel bitmap, which matches Element.U8, and blurs
     * it with radius 25, the intrinsic's maximum. The result is copied back into the same bitmap,
     * which the caller keeps.
     */
    fun createShadowBitmap(width: Int, height: Int) : Bitmap {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8)
        logInfo("$logTag bitmap size=[${bitmap.width} , ${bitmap.height}]")
        val canvas = Canvas(bitmap)
        canvas.drawRoundRect(RectF(0f,0f, width.toFloat(),  height.toFloat()), cornerRadius, cornerRadius, shadowPaint)

        var renderScript = RenderScript.create(context)
        val blur = ScriptIntrinsicBlur.create(renderScript, Element.U8(renderScript))
        blur.setRadius(25f)
            val tmpIn = Allocation.createFromBitmap(renderScript, bitmap)
            val tmpOut = Allocation.createTyped(renderScript, tmpIn.type)
            blur.setInput(tmpIn)
            blur.forEach(tmpOut)
        tmpOut.copyTo(bitmap)

        logInfo("$logTag bitmap size=[${bitmap.width} , ${bitmap.height}] ")

        renderScript.destroy()
        blur.destroy()
        tmpIn.destroy()
        tmpOut.destroy()

        return  bitmap
    }

    /**
     * Flips between the two values and always requests animation, which setState still skips when
     * detached.
     */
    fun toggleState() {
            setState(
                if (state == NationalityType.IR) NationalityType.OTHER else NationalityType.IR,
                true
            )
    }

    /**
     * setState reads this flag to decide whether an animation would be visible.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attachedToWindow = true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        attachedToWindow = false
    }


    override fun onDraw(canvas: Canvas?) {
        clipPath.reset()

        // trackPaint is switched to accentColor for the pill later in onDraw, so it must be reset
        // before the track is drawn each frame.
        trackPaint.color = trackColor

        canvas?.drawRoundRect(bgRect, cornerRadius, cornerRadius, trackPaint)

        logInfo("$logTag bgRect          =${bgRect.toShortString()} w = ${bgRect.width()} , h = ${bgRect.height()}")
        logInfo("$logTag leftRectF       =${leftRect.toShortString()} w = ${leftRect.width()} , h = ${leftRect.height()}")
        logInfo("$logTag leftShadowRectF =${leftShadowRect.toShortString()} w = ${leftShadowRect.width()} , h = ${leftShadowRect.height()}")
        logInfo("$logTag rightRectF      =${rightRect.toShortString()} w = ${rightRect.width()} , h = ${rightRect.height()}")
        logInfo("$logTag rightShadowRectF=${rightShadowRect.toShortString()} w = ${rightShadowRect.width()} , h = ${rightShadowRect.height()}")

        trackPaint.color = accentColor
        // Vertically centers the text: ascent is negative, so subtracting half of (descent +
        // ascent) lowers the baseline below centerY. Both slots share the same top and bottom, so
        // one baseline serves both labels.
        val textY = rightRect.centerY() -
                (textPaint.descent() + textPaint.ascent()) * .5f

        when (state) {
            NationalityType.IR -> {
                // Built once and cached, so the blur runs only on the first draw.
                if (shadowBitmap == null) {
                    shadowBitmap = createShadowBitmap(blurWidth, blurHeight)
                }

                // Slides the pill from leftRect at progress 0 to rightRect at 1; with lefts of 4
                // and 104, progress 0.5 gives a left of 54.
                helperRect.set(
                    leftRect.left + (rightRect.left - leftRect.left) * progress,
                    rightRect.top,
                    leftRect.right + (rightRect.right - leftRect.right) * progress,
                    rightRect.bottom
                )
                // The shadow is drawn before the pill so it shows beneath it; for an alpha-only
                // bitmap the paint color tints it accent at alpha 100.
                canvas?.drawBitmap(shadowBitmap!!, helperRect.left, helperRect.top, shadowPaint)
                canvas?.drawRoundRect(helperRect, cornerRadius, cornerRadius, trackPaint)
            }
            NationalityType.OTHER -> {
                if (shadowBitmap == null) {
                    shadowBitmap = createShadowBitmap(blurWidth, blurHeight)
                }

                // The reverse slide: rightRect at progress 0, leftRect at 1.
                helperRect.set(
                    rightRect.left - (rightRect.left - leftRect.left) * progress,
                    leftRect.top,
                    rightRect.right - (rightRect.right - leftRect.right) * progress,
                    leftRect.bottom
                )
                logInfo("$logTag , progress=$progress , state= ${state.value} , helperRect =${helperRect.toShortString()}")
                canvas?.drawBitmap(shadowBitmap!!, helperRect.left, helperRect.top, shadowPaint)
                canvas?.drawRoundRect(helperRect, cornerRadius, cornerRadius, trackPaint)
            }
        }

        // The IR label in the right slot fades in and turns bold when IR is being selected, and
        // fades out and turns regular when OTHER is.
        textPaint.color = if (state == NationalityType.IR) {
            toLeftEvaluator.colorAt(progress)
        } else {
            toRightEvaluator.colorAt(progress)
        }

        textPaint.typeface = if (state == NationalityType.IR) {
            FontUtils.getBoldFont(context)
        } else {
            FontUtils.getRegularFont(context)
        }
        // with exposes the enum value's namePersian for the drawText call.
        with(NationalityType.IR) {
            canvas?.drawText(namePersian, 0, namePersian.length, rightRect.centerX(), textY, textPaint)
        }

        // The OTHER label in the left slot follows the same rule with the states swapped.
        textPaint.color = if (state == NationalityType.OTHER) {
            toLeftEvaluator.colorAt(progress)
        } else {
            toRightEvaluator.colorAt(progress)
        }

        textPaint.typeface = if (state == NationalityType.OTHER) {
            FontUtils.getBoldFont(context)
        } else {
            FontUtils.getRegularFont(context)
        }
        with(NationalityType.OTHER) {
            canvas?.drawText(namePersian, 0, namePersian.length, leftRect.centerX(), textY, textPaint)
        }
    }

    /**
     * Ignores the parent's constraints entirely.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(viewWidth.toInt(), MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(viewHeight.toInt(), MeasureSpec.EXACTLY)
        )
    }

    fun getCurrentState() : NationalityType = state

    /**
     * Sets the state without invalidating or resetting progress; the caller must trigger a redraw.
     */
    fun setCurrentState(nationalityType: NationalityType) {
        state = nationalityType
    }

    fun setState(nationalityType: NationalityType, animateSwitch: Boolean) {
        // Returning early keeps an already-selected state from restarting or snapping the
        // animation.
        if (nationalityType == state) {
            return
        }

        state = nationalityType

        if (attachedToWindow && animateSwitch) {
            startProgressAnimation()
        } else {
            // When detached or not animating, any running animation is cancelled and progress is
            // set to 1, so the next draw shows the final position.
            cancelProgressAnimation()
            progress = 1f
            invalidate()
        }
    }
}
