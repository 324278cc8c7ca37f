/*
 * Draws a fixed-size two-option toggle on a canvas: a rounded background, a highlighted pill with
 * a blurred shadow that slides between a left and a right slot, and two labels whose colors blend
 * as it moves. setState changes state and either animates the progress property from 0 to 1 with
 * an ObjectAnimator or jumps straight to 1. Every redraw in onDraw places the pill from the
 * current state and progress, so all motion comes from progress changes alone. The shadow bitmap
 * is built lazily on the first draw of a known state and then reused.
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
import ir.mimelin.android.R
import ir.mimelin.android.helper.EventStore
import ir.mimelin.android.utils.dpToPxCeilInt
import ir.mimelin.android.utils.getColorCompat
import ir.mimelin.android.utils.pxFromIntAsFloat
import app.util.ArgbGradient
import app.util.FontUtils
import app.util.logInfo

class GasBillTypeView(context: Context) : View(context) {
    //region Members
    private val TAG = "GasBillTypeView"
    /**
     * Picks which slot the pill moves toward and which label is drawn bold; SUBSCRIPTION_ID ends
     * on the right slot and BILL_ID on the left.
     */
    private var state: EventStore = EventStore.SUBSCRIPTION_ID
    /**
     * Setting this only stores the value; unlike setState it neither animates, resets progress nor
     * redraws.
     */
    var currentState: EventStore
        get() = state
        set(value) {
            state = value
        }
    private val backgroundColor = context.getColorCompat(R.color.background)
    private val shadowColor = context.getColorCompat(R.color.shadow)
    private val selectedColor = context.getColorCompat(R.color.colorPrimary)
    private val normalColor = context.getColorCompat(R.color.action_button_text)
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val highlightPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private val bgRect = RectF()
    private val clipPath = Path()
    private val viewHeight = pxFromIntAsFloat(40)
    private val viewWidth = pxFromIntAsFloat(200)
    private val cornerRadius = pxFromIntAsFloat(5)
    private val leftRect = RectF()
    private val rightRect = RectF()
    private val leftShadowRect = RectF()
    private val rightShadowRect = RectF()
    private val helperRect = RectF()
    /**
     * The two gradients run in opposite directions; onDraw gives the selected label
     * rightArgbEvaluator (normalColor toward selectedColor) and the other label leftArgbEvaluator
     * (selectedColor toward normalColor).
     */
    private val leftArgbEvaluator = ArgbGradient(selectedColor, normalColor)
    private val rightArgbEvaluator = ArgbGradient(normalColor, selectedColor)
    // progress 0 ==> start
    //          1 ==> end
    var progress: Float = 1F
        @Keep
        set(value) {
            if (field == value) return
            field = value
            invalidate()
        }

    /**
     * Tracked so setState animates only while the view is in a window, and otherwise jumps to the
     * end state.
     */
    private var attached = false
    private var animator: ObjectAnimator? = null
    private val pillWidth = dpToPxCeilInt(92)
    private val pillHeight = dpToPxCeilInt(34)
    /**
     * Created once on first use and kept for the life of the view, because building it runs a
     * RenderScript blur.
     */
    private var blurredBitmap: Bitmap? = null
    //endregion

    init {
        backgroundPaint.color = backgroundColor
        backgroundPaint.style = Paint.Style.FILL
        shadowPaint.style = Paint.Style.FILL
        shadowPaint.color = shadowColor
        shadowPaint.alpha = 100
        highlightPaint.color = shadowColor
        highlightPaint.style = Paint.Style.FILL
        textPaint.color = normalColor
        textPaint.textSize = pxFromIntAsFloat(12)
        textPaint.typeface = FontUtils.getBoldFont(context)
        textPaint.textAlign = Paint.Align.CENTER
        bgRect.set(0F, 0F, viewWidth, viewHeight)
        leftRect.set(pxFromIntAsFloat(4), pxFromIntAsFloat(4), pxFromIntAsFloat(96), pxFromIntAsFloat(36))
        leftShadowRect.set(leftRect.left, leftRect.top + dpToPxCeilInt(1), leftRect.right, leftRect.bottom + dpToPxCeilInt(3))
        rightRect.set(viewWidth - pxFromIntAsFloat(96), pxFromIntAsFloat(4), viewWidth - pxFromIntAsFloat(4), pxFromIntAsFloat(36))
        rightShadowRect.set(rightRect.left, rightRect.top + pxFromIntAsFloat(1), rightRect.right, rightRect.bottom + dpToPxCeilInt(3))
    }

    //region Functions
    fun startAnimation() {
        // Runs from 0, so the pill always starts in the slot opposite the new state and slides
        // over; each call makes a new animator.
        animator = ObjectAnimator.ofFloat(this, "progress", 0F, 1F)
        animator?.duration = 300
        animator?.start()
    }

    fun cancelAnimation() {
        animator?.cancel()
    }

    /**
     * Returns a blurred rounded-rectangle mask of the given size to use as the pill's shadow.
     */
    fun createBlurredBitmap(width: Int, height: Int): Bitmap {
        // ALPHA_8 holds one alpha channel, which matches the Element.U8 the blur script is created
        // with.
        val mutableBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8)
        logInfo("$TAG bitmap size=[${mutableBitmap.width} , ${mutableBitmap.height}]")
        var canvasBitmap = Canvas(mutableBitmap)
        // shadowPaint has alpha 100, so the mask starts part-transparent before the blur spreads
        // it.
        canvasBitmap.drawRoundRect(RectF(0F, 0F, width.toFloat(), height.toFloat()), cornerRadius, cornerRadius, shadowPaint)
        val rs = RenderScript.create(context)
        val blur = ScriptIntrinsicBlur.create(rs, Element.U8(rs))
        // 25 is the largest radius ScriptIntrinsicBlur accepts.
        blur.setRadius(25F)
        val input = Allocation.createFromBitmap(rs, mutableBitmap)
        val output = Allocation.createTyped(rs, input.type)
        blur.setInput(input)
        blur.forEach(output)
        // Writes the blurred pixels back into the same bitmap, so the returned object is the one
        // drawn on above.
        output.copyTo(mutableBitmap)
        logInfo("$TAG bitmap size=[${mutableBitmap.width} , ${mutableBitmap.height}] ")
        // All RenderScript objects are released here because each call makes new ones.
        rs.destroy()
        blur.destroy()
        input.destroy()
        output.destroy()
        return mutableBitmap
    }
    //endregion

    //region Overrides
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attached = true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        attached = false
    }

    override fun onDraw(canvas: Canvas?) {
        clipPath.reset()
        // background
        backgroundPaint.color = backgroundColor
        // The background paint is reset just above because the previous draw left it set to
        // shadowColor for the pill.
        canvas?.drawRoundRect(bgRect, cornerRadius, cornerRadius, backgroundPaint)
        logInfo("$TAG bgRect          =${bgRect.toShortString()} w = ${bgRect.width()} , h = ${bgRect.height()}")
        logInfo("$TAG leftRectF       =${leftRect.toShortString()} w = ${leftRect.width()} , h = ${leftRect.height()}")
        logInfo("$TAG leftShadowRectF =${leftShadowRect.toShortString()} w = ${leftShadowRect.width()} , h = ${leftShadowRect.height()}")
        logInfo("$TAG rightRectF      =${rightRect.toShortString()} w = ${rightRect.width()} , h = ${rightRect.height()}")
        logInfo("$TAG rightShadowRectF=${rightShadowRect.toShortString()} w = ${rightShadowRect.width()} , h = ${rightShadowRect.height()}")
        // The same paint now fills the pill, so the pill is shadowColor on top of the background
        // color.
        backgroundPaint.color = shadowColor

        // Puts the text baseline so the glyphs sit centered on the slot's vertical middle; ascent
        // is negative, so subtracting half of (descent + ascent) moves the baseline down. Both
        // slots share a top and bottom, so one value serves both labels.
        val textY = rightRect.centerY() - ((textPaint.descent() + textPaint.ascent()) * 0.5F)

        // Any other EventStore value draws no pill, only the two labels.
        when (state) {
            EventStore.SUBSCRIPTION_ID -> {
                if (blurredBitmap == null)
                    blurredBitmap = createBlurredBitmap(pillWidth, pillHeight)
                helperRect.set(
                        leftRect.left + (rightRect.left - leftRect.left) * progress,
                        rightRect.top,
                        leftRect.right + (rightRect.right - leftRect.right) * progress,
                        rightRect.bottom)
                // An alpha-only bitmap is drawn in the paint's color, so the shadow takes
                // shadowColor; it sits at the pill's top-left, so it follows the pill.
                canvas?.drawBitmap(blurredBitmap!!, helperRect.left, helperRect.top, shadowPaint)
                canvas?.drawRoundRect(helperRect, cornerRadius, cornerRadius, backgroundPaint)
            }
            EventStore.BILL_ID -> {
                if (blurredBitmap == null)
                    blurredBitmap = createBlurredBitmap(pillWidth, pillHeight)
                // Mirror of the branch above: at progress 0 helperRect equals rightRect, at 1 it
                // equals leftRect, and at 0.5 each edge is halfway between the two slots.
                helperRect.set(
                        rightRect.left - (rightRect.left - leftRect.left) * progress,
                        leftRect.top,
                        rightRect.right - (rightRect.right - leftRect.right) * progress,
                        leftRect.bottom)
                logInfo("$TAG , progress=$progress , state= ${state.value} , helperRect =${helperRect.toShortString()}")
                canvas?.drawBitmap(blurredBitmap!!, helperRect.left, helperRect.top, shadowPaint)
                canvas?.drawRoundRect(helperRect, cornerRadius, cornerRadius, backgroundPaint)
            }
            else -> {
            }
        }

        // Each label is drawn in a fixed slot whatever the state: SUBSCRIPTION_ID in the right
        // slot, BILL_ID in the left, centered on the slot by the CENTER alignment set in init.
        val rightText = EventStore.SUBSCRIPTION_ID
        textPaint.color = if (state == rightText) rightArgbEvaluator.colorAt(progress) else leftArgbEvaluator.colorAt(progress)
        textPaint.typeface = if (state == rightText) FontUtils.getBoldFont(context) else FontUtils.getRegularFont(context)
        canvas?.drawText(rightText.namePersian, 0, rightText.namePersian.length, rightRect.centerX(), textY, textPaint)
        val leftText = EventStore.BILL_ID
        textPaint.color = if (state == leftText) rightArgbEvaluator.colorAt(progress) else leftArgbEvaluator.colorAt(progress)
        textPaint.typeface = if (state == leftText) FontUtils.getBoldFont(context) else FontUtils.getRegularFont(context)
        canvas?.drawText(leftText.namePersian, 0, leftText.namePersian.length, leftRect.centerX(), textY, textPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Ignores the parent's constraints and always asks for exactly viewWidth by viewHeight.
        super.onMeasure(MeasureSpec.makeMeasureSpec(viewWidth.toInt(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(viewHeight.toInt(), MeasureSpec.EXACTLY))
    }
    //endregion

    fun setState(type: EventStore, animated: Boolean) {
        // Same state is a no-op, so calling again does not restart the animation.
        if (type == state) return
        state = type
        // When not animating, any running animator is cancelled first so it cannot keep writing
        // progress after the jump to 1.
        if (attached && animated) startAnimation() else {
            cancelAnimation()
            progress = 1F
            // Needed because the progress setter returns early when progress is already 1, yet the
            // state changed and the pill must move.
            invalidate()
        }
    }
}
