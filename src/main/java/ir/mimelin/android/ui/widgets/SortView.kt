/*
 * Draws a vertical list of sort options on a white rounded card with a blurred shadow under it.
 * addItem appends one row per option and clears the cached shadow. dispatchDraw rebuilds that
 * shadow lazily, then paints the shadow, the card and the rows, in that order. onSizeChanged keeps
 * the card rectangle matched to the view size. A row tap goes through handleChildClick to the one
 * registered listener, which receives the row's id.
 */
package ir.mimelin.android.ui.widgets

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import ir.mimelin.android.R
import ir.mimelin.android.utils.dpToPxCeilInt
import ir.mimelin.android.utils.getColorCompat
import ir.mimelin.android.utils.pxFromIntAsFloat
import ir.mimelin.android.widget.HSTextView
import app.ui.inquiry.LayoutParamsHelper
import app.util.setPaddingInDp
import app.util.setRippleBackground

class SortView(context: Context) : LinearLayout(context) {

    /**
     * Null means the shadow must be regenerated on the next draw.
     */
    private var cachedBitmap: Bitmap? = null
    private val shadowPaint: Paint
    private val cornerRadius = 12.pxFromIntAsFloat()
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var listener: OnItemClickListener? = null
    val rect = RectF()

    init {
        orientation = VERTICAL
        paint.color = Color.WHITE
        shadowPaint = Paint(1)
        shadowPaint.style = Paint.Style.FILL
        shadowPaint.color = context.getColorCompat(R.color.gray500)
        shadowPaint.alpha = 80
        setPaddingInDp(0, 0, 0, 4)

    }

    interface OnItemClickListener {
        fun onItemClick(tag: String)
    }

    private fun handleChildClick(sortView: SortView, view: View) {
        // The tag holds the id given to addItem; nothing happens if no listener is set.
        sortView.listener?.onItemClick(view.tag as String)
    }

    fun addItem(title: String, isSelected: Boolean, id: String) {
        // A new row changes the height, so the old shadow no longer fits.
        cachedBitmap = null
        addView(HSTextView(context, R.font.iran_yekan, 14f, R.color.gray_800).apply {
            tag = id
            text = title
            setPaddingInDp(24, 0, 56, 0)
            gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
            if (isSelected) setRightDrawable(R.drawable.ic_tick_dark_small)
            setRippleBackground()
            setOnClickListener { handleChildClick(this@SortView, it) }
        }, LayoutParamsHelper.linearParams(LayoutParamsHelper.getMatchParent(), 48))
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun dispatchDraw(canvas: Canvas?) {
        if (cachedBitmap == null) {
            // The shadow is made 4dp shorter than the view and drawn offset downward, so it sits
            // below the card's lower edge.
            cachedBitmap = createBlurredBitmap(measuredWidth, measuredHeight - 4.dpToPxCeilInt())
        }
        // The order matters: shadow, then the white card over it, then the children through super,
        // so the rows stay on top.
        canvas?.drawBitmap(cachedBitmap!!, 0f, 4.pxFromIntAsFloat(), shadowPaint)
        canvas?.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
        super.dispatchDraw(canvas)
    }

    // Draws the rounded shape into an alpha-only bitmap and blurs it to get a soft shadow
    private fun createBlurredBitmap(width: Int, height: Int): Bitmap {
        // ALPHA_8 keeps a single 8-bit coverage channel, which matches the U8 element the blur
        // script works on.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8)
        Canvas(bitmap).drawRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), cornerRadius, cornerRadius, shadowPaint)
        val renderScript = RenderScript.create(context)

        val blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8(renderScript))
        // 25 is the largest radius ScriptIntrinsicBlur accepts.
        blurScript.setRadius(25f)
        val input = Allocation.createFromBitmap(renderScript, bitmap)
        val output = Allocation.createTyped(renderScript, input.type)
        blurScript.setInput(input)
        blurScript.forEach(output)
        output.copyTo(bitmap)

        renderScript.destroy()
        blurScript.destroy()
        input.destroy()
        output.destroy()
        return bitmap
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Sets left, top, right and bottom. For a 300 by 200 view, with one-to-one conversion, the
        // card spans (1,1) to (299,196), leaving a strip at the bottom for the shadow.
        rect[1.pxFromIntAsFloat(), 1.pxFromIntAsFloat(), w - 1.pxFromIntAsFloat()] = h - 4.pxFromIntAsFloat()
    }
}
