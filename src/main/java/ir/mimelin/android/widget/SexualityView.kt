/*
 * Draws a fixed-size two-option toggle: a rounded track with two labels, and an accent knob with a
 * blurred shadow that slides under the label of the current state. setState and toggleState change
 * state. When the view is attached and animation is requested, an ObjectAnimator drives progress
 * from 0 to 1 over 300 ms. The progress setter invalidates the view, and onDraw interpolates the
 * knob rectangle and the label colors from progress. The shadow bitmap is built with RenderScript
 * on the first draw in MS or MR, then cached. Only MS and MR draw a knob; any other state draws
 * just the track and labels.
 */
package ir.mimelin.android.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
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
import ir.mimelin.android.helper.SexualityState
import ir.mimelin.android.utils.dpToPxCeilInt
import ir.mimelin.android.utils.getColorCompat
import ir.mimelin.android.utils.pxFromIntAsFloat

class SexualityView(context: Context) : View(context) {
    private val logTag = "SexualityView"
    /**
     * The view starts in MS with progress 1, so the first frame shows the knob fully over
     * rightRect.
     */
    private var state = ir.mimelin.android.helper.SexualityState.MS
    private val bgColor = context.getColorCompat(ir.mimelin.android.R.color.grey_super_light)
    private val accentColor = context.getColorCompat(ir.mimelin.android.R.color.accent)
    private val secondaryColor = context.getColorCompat(ir.mimelin.android.R.color.grey)
    private val textColor = context.getColorCompat(ir.mimelin.android.R.color.white)

    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = bgColor
        style = Paint.Style.FILL
    }
    private val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = accentColor
        alpha = 100
    }
    private val knobPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = accentColor
        style = Paint.Style.FILL
    }

    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        color = textColor
        textSize = 12.pxFromIntAsFloat()
        typeface = FontUtils.getBoldFont(context)
        textAlign = Paint.Align.CENTER
    }
    /**
     * This stays null until onDraw first runs in MS or MR, then is reused for every later frame.
     */
    private var blurBitmap: Bitmap? = null
    private val clipPath = Path()
    private val viewHeight = 40.pxFromIntAsFloat()
    private val viewWidth = 200.pxFromIntAsFloat()
    private val bgRect = RectF(0f, 0f, viewWidth, viewHeight)
    private val cornerRadius = 20.pxFromIntAsFloat()
    /**
     * The two knob slots are inset 4 units from the track edges and are 92 by 32 units. rightRect
     * runs from 104 to 196 across the 200-unit width.
     */
    private val leftRect = RectF(4.pxFromIntAsFloat(), 4.pxFromIntAsFloat(), 96.pxFromIntAsFloat(), 36.pxFromIntAsFloat())
    private val leftShadowRect = RectF(leftRect.left, leftRect.top + 1.dpToPxCeilInt(), leftRect.right, leftRect.bottom + 3.dpToPxCeilInt())
    private val rightRect = RectF((viewWidth - 96.pxFromIntAsFloat()), 4.pxFromIntAsFloat(), viewWidth - 4.pxFromIntAsFloat(), 36.pxFromIntAsFloat())
    private val rightShadowRect = RectF(rightRect.left, rightRect.top + 1.pxFromIntAsFloat(), rightRect.right, rightRect.bottom + 3.dpToPxCeilInt())
    /**
     * This rect is reused on every draw, so onDraw allocates no rectangle for the knob.
     */
    private val helperRect = RectF()

    private val normalColorBlend = ArgbGradient(textColor, secondaryColor)
    private val selectedColorBlend = ArgbGradient(secondaryColor, textColor)

    // Animated through ObjectAnimator by the name "progress"
    var progress = 1f
        @Keep
        set(value) {
            // Setting the same value returns early and skips a redundant invalidate.
            if (field == value) {
                return
            }
            field = value
            invalidate()
        }

    private var progressAnimator: ObjectAnimator? = null
    private var attached: Boolean = false
    private val blurWidth = 92.dpToPxCeilInt()
    private val blurHeight = 34.dpToPxCeilInt()

    /**
     * The setter writes state directly. It starts no animation and does not invalidate, so the new
     * state appears only on the next redraw.
     */
    var currentState: ir.mimelin.android.helper.SexualityState
        get() = state
        set(value) {
            state = value
        }

    private fun startAnimation() {
        // Any running animator is cancelled first, so only one animator drives progress. A toggle
        // in mid-animation restarts progress from 0.
        progressAnimator?.cancel()
        progressAnimator =
            ObjectAnimator.ofFloat(this, "progress", 0f, 1f).apply {
                duration = 300
            }
        progressAnimator?.start()
    }

    private fun cancelAnimation() {
        progressAnimator?.cancel()
    }

    private fun createBlurredBitmap(width: Int, height: Int): Bitmap {
        // ALPHA_8 stores only alpha. The rounded rect drawn with shadowPaint (alpha 100) becomes a
        // one-channel mask, which matches the U8 element the blur uses.
        var mBlurredBitmap: Bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8)
        logInfo(logTag + " bitmap size=[" + mBlurredBitmap.width + " , " + mBlurredBitmap.height + "]")
        val bitmapCanvas = Canvas(mBlurredBitmap).apply {
            drawRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), cornerRadius, cornerRadius, shadowPaint)
        }

        val rs = RenderScript.create(context)
        val blurScript = ScriptIntrinsicBlur.create(rs, Element.U8(rs)).apply {
            // A radius of 25 is the largest ScriptIntrinsicBlur accepts.
            setRadius(25f)
        }
        val inAlloc = Allocation.createFromBitmap(rs, mBlurredBitmap)
        val outAlloc = Allocation.createTyped(rs, inAlloc.type)
        blurScript.setInput(inAlloc)
        blurScript.forEach(outAlloc)
        // The blurred output is copied back into the same bitmap, so the unblurred mask is
        // overwritten and only the blurred one is returned.
        outAlloc.copyTo(mBlurredBitmap)

        logInfo(logTag + " bitmap size=[" + mBlurredBitmap.width + " , " + mBlurredBitmap.height + "] ")

        rs.destroy()
        blurScript.destroy()
        inAlloc.destroy()
        outAlloc.destroy()

        return mBlurredBitmap
    }

    fun toggleState() {
        // MS switches to MR, and any other state switches to MS. The change is always requested as
        // animated.
        setState(if (state == SexualityState.MS) SexualityState.MR else SexualityState.MS, true)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // setState reads this flag, so a detached view jumps to the final position instead of
        // animating.
        attached = true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        attached = false
    }

    override fun onDraw(canvas: Canvas?) {
        clipPath.reset()
        // bgPaint is also used for the knob in accent color below, so its track color must be
        // restored at the start of each frame.
        bgPaint.color = bgColor
        canvas?.drawRoundRect(bgRect, cornerRadius, cornerRadius, bgPaint)
        logInfo(logTag + " bgRect          =" + bgRect.toShortString() + " w = " + bgRect.width() + " , h = " + bgRect.height())
        logInfo(logTag + " leftRectF       =" + leftRect.toShortString() + " w = " + leftRect.width() + " , h = " + leftRect.height())
        logInfo(logTag + " leftShadowRectF =" + leftShadowRect.toShortString() + " w = " + leftShadowRect.width() + " , h = " + leftShadowRect.height())
        logInfo(logTag + " rightRectF      =" + rightRect.toShortString() + " w = " + rightRect.width() + " , h = " + rightRect.height())
        logInfo(logTag + " rightShadowRectF=" + rightShadowRect.toShortString() + " w = " + rightShadowRect.width() + " , h = " + rightShadowRect.height())
        bgPaint.color = accentColor
        // This centers the baseline vertically: ascent is negative, so with ascent -12 and descent
        // 4 the baseline sits 4 below centerY. Both slots share top and bottom, so one value
        // serves both labels.
        val textY = rightRect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2
        // The knob slides between the two halves as progress goes from 0 to 1
        when (state) {
            ir.mimelin.android.helper.SexualityState.MS -> {
                if (blurBitmap == null) {
                    blurBitmap = createBlurredBitmap(blurWidth, blurHeight)
                }
                // In MS the knob moves from leftRect to rightRect. At progress 0.5 its left edge
                // is 4 + (104 - 4) * 0.5 = 54.
                helperRect.set(leftRect.left + (rightRect.left - leftRect.left) * progress, rightRect.top, leftRect.right + (rightRect.right - leftRect.right) * progress, rightRect.bottom)
                // An ALPHA_8 bitmap is drawn in the paint's color, so the shadow appears in accent
                // color at shadowPaint's alpha.
                canvas?.drawBitmap(blurBitmap!!, helperRect.left, helperRect.top, shadowPaint)
                canvas?.drawRoundRect(helperRect, cornerRadius, cornerRadius, bgPaint)
            }
            ir.mimelin.android.helper.SexualityState.MR -> {
                if (blurBitmap == null) {
                    blurBitmap = createBlurredBitmap(blurWidth, blurHeight)
                }
                // MR mirrors MS: the knob moves from rightRect at progress 0 to leftRect at
                // progress 1.
                val newX = rightRect.left - (rightRect.left - leftRect.left) * progress
                val newY = leftRect.top
                helperRect.set(newX, newY, rightRect.right - (rightRect.right - leftRect.right) * progress, leftRect.bottom)
                logInfo("$logTag , progress=$progress , state= ${state.name} , helperRect =${helperRect.toShortString()}")
                canvas?.drawBitmap(blurBitmap!!, helperRect.left, helperRect.top, shadowPaint)
                canvas?.drawRoundRect(helperRect, cornerRadius, cornerRadius, bgPaint)
            }
            else -> {
            }
        }

        // Each label gets selectedColorBlend when it names the current state and normalColorBlend
        // otherwise. The two blends use the same two colors in opposite order. The MS label is
        // drawn over rightRect and the MR label over leftRect.
        textPaint.color = if (state == ir.mimelin.android.helper.SexualityState.MS) selectedColorBlend.colorAt(progress) else normalColorBlend.colorAt(progress)
        textPaint.typeface = if (state == ir.mimelin.android.helper.SexualityState.MS) FontUtils.getBoldFont(context) else FontUtils.getRegularFont(context)
        canvas?.drawText(ir.mimelin.android.helper.SexualityState.MS.namePersian, 0, ir.mimelin.android.helper.SexualityState.MS.namePersian.length, rightRect.centerX(), textY, textPaint)
        textPaint.color = if (state == ir.mimelin.android.helper.SexualityState.MR) selectedColorBlend.colorAt(progress) else normalColorBlend.colorAt(progress)
        textPaint.typeface = if (state == ir.mimelin.android.helper.SexualityState.MR) FontUtils.getBoldFont(context) else FontUtils.getRegularFont(context)
        canvas?.drawText(ir.mimelin.android.helper.SexualityState.MR.namePersian, 0, ir.mimelin.android.helper.SexualityState.MR.namePersian.length, leftRect.centerX(), textY, textPaint)
    }

    /**
     * The parent's specs are ignored, and the view is always viewWidth by viewHeight, truncated to
     * whole pixels.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(viewWidth.toInt(), MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(viewHeight.toInt(), MeasureSpec.EXACTLY)
        )
    }

    fun setState(type: ir.mimelin.android.helper.SexualityState, animated: Boolean) {
        // Requesting the current state does nothing: no animation and no redraw.
        if (type == state) {
            return
        }
        state = type
        if (attached && animated) {
            startAnimation()
        } else {
            cancelAnimation()
            // If progress is already 1, its setter returns early without invalidating. The
            // explicit invalidate below makes sure the state change is still drawn.
            progress = 1f
            invalidate()
        }
    }
}
