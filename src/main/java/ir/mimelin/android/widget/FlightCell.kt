/*
 * Builds a flight listing card entirely in code. init creates an icon, several text labels, a
 * pill-shaped type label, a connector and a book button, adds them, then positions each child in
 * its own ConstraintSet clone/connect/apply pass. onSizeChanged stores an inset rectangle.
 * dispatchDraw fills that rectangle white and outlines it before the children draw, so the card
 * sits behind the content. Book button clicks are forwarded to the listener last given to
 * setOnItemClickListener.
 */
package ir.mimelin.android.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.util.getDimenPx
import app.util.logInfo
import app.util.setPaddingInDp
import ir.mimelin.android.R
import ir.mimelin.android.utils.dpToPxCeilInt
import ir.mimelin.android.utils.getColorCompat
import ir.mimelin.android.utils.pxFromIntAsFloat

class FlightCell(context: Context) : ConstraintLayout(context) {
    private val tag = "FlightCell"
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val contentRect = RectF()
    private val clipRect = RectF()
    /**
     * One corner size used for all eight radius values (x and y for each corner) of both rounded
     * rectangles.
     */
    private val radius = 6.pxFromIntAsFloat()
    /**
     * Both paths are reset and rebuilt on every dispatchDraw rather than allocated per frame.
     */
    private val linePath = Path()
    private val linePath2 = Path()
    private val linePaint = Paint()
    private val icon: ImageView
    private val titleLabel: HSTextView
    private val priceLabel: HSTextView
    private val subtitleLabel: HSTextView
    private val typeLabel: FlightTypeTextView
    private val departureLabel: HSTextView
    private val durationLabel: HSTextView
    private val stopsLabel: HSTextView
    private val airlineLabel: HSTextView
    private val connectorView: ConnectorView
    private val seatsLabel: HSTextView
    private val infoLabel: HSTextView
    private val bookButton: HSButton
    /**
     * Read at click time, so a listener set after init still receives clicks; while null, clicks
     * do nothing.
     */
    private var listener: OnItemClickListener? = null

    init {
        id = View.generateViewId()
        linePaint.color = context.getColorCompat(R.color.divider)
        linePaint.style = Paint.Style.STROKE
        linePaint.strokeWidth = 2.pxFromIntAsFloat()
        // Adds 8dp of bottom padding; clipToPadding = false keeps drawing in the padding area from
        // being clipped.
        setPaddingInDp(0, 0, 0, 8)
        clipToPadding = false
        // Full width, height wrapping the content; a parent that adds this view with its own
        // params replaces these.
        layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        fillPaint.color = Color.WHITE
        fillPaint.style = Paint.Style.FILL
        icon = ImageView(context).apply {
            id = View.generateViewId()
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            // 8dp padding on each side of an 80dp box leaves a 64dp image area; CENTER_INSIDE only
            // scales the image down, never up.
            setPadding(8.dpToPxCeilInt(), 8.dpToPxCeilInt(), 8.dpToPxCeilInt(), 8.dpToPxCeilInt())
        }
        titleLabel = HSTextView(context, R.font.iran_yekan_bold, 13f, R.color.icon_primary).apply {
            id = View.generateViewId()
        }
        priceLabel = HSTextView(context, R.font.iran_yekan_bold, 16f, R.color.text_primary).apply {
            id = View.generateViewId()
        }
        subtitleLabel =
            HSTextView(context, R.font.iran_yekan_regular, 12f, R.color.action_inactive_enabled).apply {
                id = View.generateViewId()
                textDirection = TEXT_DIRECTION_RTL
            }
        // No id is assigned here because FlightTypeTextView generates its own in its init, and the
        // constraints below need a non-default id.
        typeLabel =
            FlightTypeTextView(context, R.font.iran_yekan_regular, 12f, R.color.action_inactive_enabled)
        departureLabel = HSTextView(context, R.font.iran_yekan_bold, 14f, R.color.text_secondary).apply {
            id = View.generateViewId()
        }
        durationLabel =
            HSTextView(context, R.font.iran_yekan_regular, 14f, R.color.text_secondary).apply {
                id = View.generateViewId()
            }
        stopsLabel = HSTextView(context, R.font.iran_yekan_regular, 14f, R.color.text_secondary).apply {
            id = View.generateViewId()
        }
        airlineLabel =
            HSTextView(context, R.font.iran_yekan_bold, 14f, R.color.text_secondary).apply {
                id = View.generateViewId()
            }
        // ConnectorView also generates its own id and fixes its own height at 8dp.
        connectorView = ConnectorView(context)
        seatsLabel =
            HSTextView(context, R.font.iran_sans_regular, 12f, R.color.destructive04).apply {
                id = View.generateViewId()
            }
        infoLabel = HSTextView(context, R.font.iran_yekan_regular, 14f, R.color.text_tertiary).apply {
            id = View.generateViewId()
        }
        bookButton = HSButton(context, R.attr.btn_primary, 2131952906).apply {
            id = View.generateViewId()
            backgroundTintList = ColorStateList.valueOf(context.getColorCompat(R.color.action_enabled))
            setPaddingInDp(16, 0, 16, 0)
        }

        addView(icon, LayoutParams(80.dpToPxCeilInt(), 80.dpToPxCeilInt()))
        addView(titleLabel, LayoutParams(WRAP_CONTENT, WRAP_CONTENT))
        addView(priceLabel, LayoutParams(WRAP_CONTENT, WRAP_CONTENT))
        addView(subtitleLabel, LayoutParams(WRAP_CONTENT, WRAP_CONTENT))
        addView(typeLabel, LayoutParams(WRAP_CONTENT, WRAP_CONTENT))
        addView(departureLabel, LayoutParams(WRAP_CONTENT, WRAP_CONTENT))
        // A height of 0 means match-constraint: duration, stops and airline are pinned top and
        // bottom to departureLabel, so each takes that label's height.
        addView(durationLabel, LayoutParams(WRAP_CONTENT, 0))
        addView(stopsLabel, LayoutParams(WRAP_CONTENT, 0))
        addView(airlineLabel, LayoutParams(WRAP_CONTENT, 0))
        // A width of 0 lets the connector stretch across the gap between airlineLabel and
        // durationLabel.
        addView(connectorView, LayoutParams(0, WRAP_CONTENT))
        addView(seatsLabel, LayoutParams(WRAP_CONTENT, WRAP_CONTENT))
        addView(infoLabel, LayoutParams(WRAP_CONTENT, WRAP_CONTENT))
        addView(
            bookButton,
            LayoutParams(
                WRAP_CONTENT,
                this.context.getDimenPx(R.dimen.button_primary_xsmall_height)
            )
        )
        // Each block clones the layout's current constraints, adds one child's connections and
        // applies them back, so earlier blocks' constraints carry forward. Inside these blocks
        // `id` resolves to this cell's own id, so it must be generated before they run.
        ConstraintSet().apply {
            clone(this@FlightCell)
            connect(icon.id, ConstraintSet.TOP, id, ConstraintSet.TOP, 14.dpToPxCeilInt())
            // Places the icon 14dp below the cell's top and 32dp in from its end edge.
            connect(icon.id, ConstraintSet.END, id, ConstraintSet.END, 32.dpToPxCeilInt())
            applyTo(this@FlightCell)
        }
        ConstraintSet().apply {
            clone(this@FlightCell)
            connect(
                titleLabel.id,
                ConstraintSet.TOP,
                icon.id,
                ConstraintSet.TOP,
                8.dpToPxCeilInt()
            )
            // Title shares the button's 32dp start inset and sits 8dp below the icon's top, level
            // with priceLabel.
            connect(titleLabel.id, ConstraintSet.START, id, ConstraintSet.START, 32.dpToPxCeilInt())
            applyTo(this@FlightCell)
        }
        ConstraintSet().apply {
            clone(this@FlightCell)
            connect(
                typeLabel.id,
                ConstraintSet.TOP,
                titleLabel.id,
                ConstraintSet.BOTTOM,
                8.dpToPxCeilInt()
            )
            // Connecting both start and end to the title's edges centres the type pill
            // horizontally under the title.
            connect(typeLabel.id, ConstraintSet.START, titleLabel.id, ConstraintSet.START, 0)
            connect(typeLabel.id, ConstraintSet.END, titleLabel.id, ConstraintSet.END, 0)
            applyTo(this@FlightCell)
        }
        ConstraintSet().apply {
            clone(this@FlightCell)
            connect(
                priceLabel.id,
                ConstraintSet.TOP,
                icon.id,
                ConstraintSet.TOP,
                8.dpToPxCeilInt()
            )
            // Price sits 16dp before the icon's start edge, sharing the title's top line.
            connect(priceLabel.id, ConstraintSet.END, icon.id, ConstraintSet.START, 16.dpToPxCeilInt())
            applyTo(this@FlightCell)
        }
        ConstraintSet().apply {
            clone(this@FlightCell)
            connect(
                subtitleLabel.id,
                ConstraintSet.TOP,
                priceLabel.id,
                ConstraintSet.BOTTOM,
                8.dpToPxCeilInt()
            )
            connect(subtitleLabel.id, ConstraintSet.END, priceLabel.id, ConstraintSet.END, 0)
            applyTo(this@FlightCell)
        }
        ConstraintSet().apply {
            clone(this@FlightCell)
            // departureLabel's end is 32dp short of the icon's end, which is itself 32dp from the
            // cell's end, so the row ends 64dp from the cell's end. This mirrors stopsLabel's 64dp
            // start inset.
            connect(
                departureLabel.id,
                ConstraintSet.END,
                icon.id,
                ConstraintSet.END,
                32.dpToPxCeilInt()
            )
            connect(
                departureLabel.id,
                ConstraintSet.TOP,
                icon.id,
                ConstraintSet.BOTTOM,
                4.dpToPxCeilInt()
            )
            applyTo(this@FlightCell)
        }
        ConstraintSet().apply {
            clone(this@FlightCell)
            // From start to end the row reads stops, airline, connector, duration, departure, each
            // pinned to departureLabel's top and bottom.
            connect(
                durationLabel.id,
                ConstraintSet.END,
                departureLabel.id,
                ConstraintSet.START,
                8.dpToPxCeilInt()
            )
            connect(
                durationLabel.id,
                ConstraintSet.TOP,
                departureLabel.id,
                ConstraintSet.TOP,
                0
            )
            connect(
                durationLabel.id,
                ConstraintSet.BOTTOM,
                departureLabel.id,
                ConstraintSet.BOTTOM,
                0
            )
            applyTo(this@FlightCell)
        }
        ConstraintSet().apply {
            clone(this@FlightCell)
            connect(
                stopsLabel.id,
                ConstraintSet.START,
                id,
                ConstraintSet.START,
                64.dpToPxCeilInt()
            )
            connect(stopsLabel.id, ConstraintSet.TOP, departureLabel.id, ConstraintSet.TOP, 0)
            connect(stopsLabel.id, ConstraintSet.BOTTOM, departureLabel.id, ConstraintSet.BOTTOM, 0)
            applyTo(this@FlightCell)
        }
        ConstraintSet().apply {
            clone(this@FlightCell)
            connect(
                airlineLabel.id,
                ConstraintSet.START,
                stopsLabel.id,
                ConstraintSet.END,
                8.dpToPxCeilInt()
            )
            connect(airlineLabel.id, ConstraintSet.TOP, departureLabel.id, ConstraintSet.TOP, 0)
            connect(
                airlineLabel.id,
                ConstraintSet.BOTTOM,
                departureLabel.id,
                ConstraintSet.BOTTOM,
                0
            )
            applyTo(this@FlightCell)
        }
        ConstraintSet().apply {
            clone(this@FlightCell)
            // Start and end constraints with a fixed 8dp height keep the connector vertically
            // centred in the departure row, with 8dp gaps on each side.
            connect(
                connectorView.id,
                ConstraintSet.START,
                airlineLabel.id,
                ConstraintSet.END,
                8.dpToPxCeilInt()
            )
            connect(
                connectorView.id,
                ConstraintSet.END,
                durationLabel.id,
                ConstraintSet.START,
                8.dpToPxCeilInt()
            )
            connect(connectorView.id, ConstraintSet.TOP, departureLabel.id, ConstraintSet.TOP, 0)
            connect(
                connectorView.id,
                ConstraintSet.BOTTOM,
                departureLabel.id,
                ConstraintSet.BOTTOM,
                0
            )
            applyTo(this@FlightCell)
        }
        ConstraintSet().apply {
            clone(this@FlightCell)
            // seatsLabel and infoLabel point at each other, forming a two-view vertical chain
            // between departureLabel's bottom and the cell's bottom. Both ends sit 16dp in from
            // the icon's end, which puts them 48dp from the cell's end.
            connect(
                seatsLabel.id,
                ConstraintSet.END,
                icon.id,
                ConstraintSet.END,
                16.dpToPxCeilInt()
            )
            connect(seatsLabel.id, ConstraintSet.TOP, departureLabel.id, ConstraintSet.BOTTOM, 0)
            connect(
                seatsLabel.id,
                ConstraintSet.BOTTOM,
                infoLabel.id,
                ConstraintSet.TOP,
                16.dpToPxCeilInt()
            )
            applyTo(this@FlightCell)
        }
        ConstraintSet().apply {
            clone(this@FlightCell)
            connect(
                infoLabel.id,
                ConstraintSet.END,
                icon.id,
                ConstraintSet.END,
                16.dpToPxCeilInt()
            )
            connect(infoLabel.id, ConstraintSet.TOP, seatsLabel.id, ConstraintSet.BOTTOM, 0)
            // This last link to the cell's bottom is what gives the wrap_content height a lower
            // bound.
            connect(
                infoLabel.id,
                ConstraintSet.BOTTOM,
                id,
                ConstraintSet.BOTTOM,
                16.dpToPxCeilInt()
            )
            applyTo(this@FlightCell)
        }
        ConstraintSet().apply {
            clone(this@FlightCell)
            // The button is 32dp from the start, like the title, and is centred vertically on
            // infoLabel by linking its top and bottom to that label.
            connect(
                bookButton.id,
                ConstraintSet.START,
                id,
                ConstraintSet.START,
                32.dpToPxCeilInt()
            )
            connect(bookButton.id, ConstraintSet.TOP, infoLabel.id, ConstraintSet.TOP, 0)
            connect(
                bookButton.id,
                ConstraintSet.BOTTOM,
                infoLabel.id,
                ConstraintSet.BOTTOM,
                0
            )
            applyTo(this@FlightCell)
        }

        bookButton.setOnClickListener {
            listener?.onItemClick()
        }
    }

    /**
     * The card background is drawn before super.dispatchDraw, so every child paints on top of it.
     * Until onSizeChanged has run, both rectangles are empty and nothing is drawn.
     */
    override fun dispatchDraw(canvas: Canvas?) {
        linePath.reset()
        linePath2.reset()

        linePath2.addRoundRect(clipRect, floatArrayOf(radius, radius, radius, radius, radius,
            radius, radius, radius), Path.Direction.CW)
        linePath.addRoundRect(contentRect, floatArrayOf(radius, radius, radius, radius, radius,
            radius, radius, radius), Path.Direction.CW)

        // Fill first, then the divider-coloured stroke, so the border sits over the edge of the
        // fill.
        canvas?.drawPath(linePath, fillPaint)
        canvas?.drawPath(linePath2, linePaint)

        super.dispatchDraw(canvas)
    }

    /**
     * Each side moves in by its inset. If the horizontal inset were 16 and the vertical 8, a
     * 1080x400 cell would give (16, 8, 1064, 392).
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        contentRect.set(0f, 0f, w.toFloat(), h.toFloat())
        contentRect.inset(16.pxFromIntAsFloat(), 8.pxFromIntAsFloat())

        // Copies the values into a separate RectF, so the fill and the outline share the same
        // bounds.
        clipRect.set(contentRect.left, contentRect.top, contentRect.right, contentRect.bottom)
    }

    /**
     * Passing null is allowed: it is logged and clears any previous listener.
     */
    fun setOnItemClickListener(listener: OnItemClickListener?) {
        if (listener == null) {
            logInfo("$tag , listener is null.")
        }

        this.listener = listener
    }

    /**
     * A label that draws a rounded outline behind its text; the outline and text colours switch
     * between an active colour and an inactive colour.
     */
    class FlightTypeTextView(
        context: Context,
        font: Int,
        sizeSp: Float,
        @ColorRes color: Int
    ) : HSTextView(context, font, sizeSp, color) {
        private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        private val bounds = RectF()
        /**
         * Starts inactive; the outline uses normalColor until setActive(true) is called.
         */
        private var selected = false
        private val selectedColor: Int = context.getColorCompat(R.color.action_enabled)
        private val normalColor: Int

        init {
            strokePaint.color = selectedColor
            strokePaint.alpha = 200
            strokePaint.strokeWidth = 1.pxFromIntAsFloat()
            strokePaint.style = Paint.Style.STROKE

            id = View.generateViewId()

            gravity = Gravity.CENTER

            setPaddingInDp(12, 2, 12, 4)

            normalColor = context.getColorCompat(R.color.action_inactive_enabled)
        }

        /**
         * An early return when the state is unchanged skips the colour update and the redraw.
         * Otherwise the text colour is swapped and invalidate() makes onDraw repaint the outline
         * in the matching colour.
         */
        fun setActive(active: Boolean) {
            if (active == selected) {
                return
            }
            selected = active

            setTextColor(if (active) selectedColor else normalColor)

            invalidate()
        }

        /**
         * The outline is drawn before super.onDraw, so the text paints over it.
         */
        override fun onDraw(canvas: Canvas?) {
            if (selected) {
                strokePaint.color = selectedColor
            } else {
                strokePaint.color = normalColor
            }

            canvas?.drawRoundRect(bounds, 24.pxFromIntAsFloat(), 24.pxFromIntAsFloat(), strokePaint)

            super.onDraw(canvas)
        }

        override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
            super.onSizeChanged(w, h, oldw, oldh)

            // The bounds are inset by about one unit on each side, so the 1-wide stroke, which is
            // centred on the path, is not cut off at the view's edges.
            bounds.set(
                1.pxFromIntAsFloat(),
                1.pxFromIntAsFloat(),
                w - 1.dpToPxCeilInt().toFloat(),
                h - 1.dpToPxCeilInt().toFloat()
            )
        }

    }

    /**
     * The callback carries no item data, so the receiver has to know which cell it registered
     * with.
     */
    interface OnItemClickListener {
        fun onItemClick()
    }
}
