/*
 * Draws a filled circle with up to two uppercase initials centred on it, sized by the drawable's
 * bounds. updateInitials builds a StaticLayout from the names and caches the left edge, width and
 * bottom of its first line. draw reads those cached values and copies textColor and
 * backgroundColor into the paints on every call. With no initials the layout is null, so only the
 * circle is drawn.
 */
package app.credit

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import app.ui.inquiry.FeatureFlags
import app.util.AndroidUtilities
import app.util.FontUtils
import app.util.logInfo
import ir.mimelin.android.Base
import ir.mimelin.android.R
import ir.mimelin.android.utils.dpToPxCeilInt
import ir.mimelin.android.utils.getColorCompat
import java.util.Locale

class AvatarDrawable : Drawable() {

    /**
     * Rebuilt from empty on each updateInitials call. It holds a first code point, an optional
     * zero-width non-joiner, and a second code point.
     */
    private val initials = StringBuilder(5)
    private val textPaint: TextPaint
    private val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG)

    var backgroundColor: Int = getColorCompat(Base.get().applicationContext, R.color.color_icon_app_primary_light)
    var textColor = -0x1
    var textLeft = 0f
    var textWidth = 0f
    var textBottom = 0f
    var textLayout: StaticLayout? = null

    fun setTextSize(size: Int) {
        textPaint.textSize = size.toFloat()
    }

    /**
     * The default size is converted from dp, while setTextSize takes raw pixels.
     */
    private fun createPaint(context: Context) = TextPaint(Paint.ANTI_ALIAS_FLAG)
        .apply {
            typeface = FontUtils.getBoldFont(context)
            textSize = AndroidUtilities.dp(18).toFloat()
        }


    init {
        textPaint = createPaint(Base.get().applicationContext)

    }

    fun updateInitials(firstName: String?, lastName: String?) {

        var firstName1 = firstName
        var lastName1 = lastName
        // A lone last name is treated as the first name, so its words can still yield two
        // initials.
        if (firstName1 == null || firstName1.isEmpty()) {
            firstName1 = lastName1
            lastName1 = null
        }
        initials.setLength(0)
        if (firstName1 != null && firstName1.isNotEmpty()) {
            initials.appendCodePoint(firstName1.codePointAt(0))


        }

        if (lastName1 != null && lastName1.isNotEmpty()) {
            // Scans right to left, recording each code point, and stops at a space once a
            // character has been seen. For "van Dyke" this ends with ch holding 'D'; for "Smith"
            // it runs to index 0 with ch holding 'S'.
            var a = lastName1.length - 1
            var ch: Int? = null

            // Walk back to the first character of the last word
            do {
                if (ch != null && lastName1[a] == ' ') {
                    break
                }

                ch = lastName1.codePointAt(a)

                a--
            } while (a >= 0)


            if (Build.VERSION.SDK_INT > 17) {
                // Zero-width non-joiner keeps the two letters from joining
                initials.append("\u200c")
            }

            initials.appendCodePoint(ch!!)
        } else if (firstName1 != null && firstName1.isNotEmpty()) {
            // Finds the last space that is followed by a non-space, ignoring a trailing space, and
            // takes the code point after it. "Mary Ann" gives "M" then "A", while "Mary" adds
            // nothing.
            var a = firstName1.length - 1
            do {
                if (firstName1[a] == ' ' && a != firstName1.length - 1 && firstName1[a + 1] != ' ') {
                    if (Build.VERSION.SDK_INT > 17) {
                        // Zero-width non-joiner keeps the two letters from joining
                        initials.append("\u200c")
                    }
                    initials.appendCodePoint(firstName1.codePointAt(a + 1))
                    break
                }

                a--
            } while (a >= 0)
        }



        if (initials.isNotEmpty()) {
            val text = initials.toString()
            val ns = text.uppercase(Locale.getDefault())
            try {
                // Lays out the text in a 100dp-wide box with single spacing. If construction
                // throws, the previous layout and metrics stay as they were.
                textLayout = StaticLayout(
                    ns,
                    textPaint,
                    AndroidUtilities.dp(100),
                    Layout.Alignment.ALIGN_NORMAL,
                    1.0f,
                    0.0f,
                    false
                )
                if (textLayout!!.lineCount > 0) {
                    textLeft = textLayout!!.getLineLeft(0)
                    textWidth = textLayout!!.getLineWidth(0)
                    textBottom = textLayout!!.getLineBottom(0).toFloat()
                }
            } catch (e: Exception) {
            }

            logInfo("Avatar Drawable: $firstName1 $lastName1 = $ns")

        } else {
            textLayout = null
        }
    }

    override fun draw(canvas: Canvas) {
        val bounds = bounds
        if (bounds == null) {
            return
        }
        // Only the width is used, so a bounds rectangle taller than it is wide leaves empty space
        // below the circle.
        val size = bounds.width()
        logInfo("Avatar Drawable: size =$size" + String.format(" left=%d , right=%d", bounds.left, bounds.top))
        textPaint.color = textColor
        circlePaint.color = backgroundColor
        canvas.save()
        canvas.translate(bounds.left.toFloat(), bounds.top.toFloat())
        val cx = size / 2f
        val cy = size / 2f
        canvas.drawCircle(cx, cy, cx, circlePaint)
        if (textLayout != null) {
            logInfo("Avatar Drawable: drawing text" + textLayout!!.text)
            var textTopMargin = 0
            if (FeatureFlags.isTextShiftEnabled()) {
                textTopMargin = dpToPxCeilInt(2)
            }
            // Centres the first line. For size 100, textWidth 30 and textLeft 0, the x offset is
            // 35. The flag adds 2dp to the vertical offset.
            canvas.translate(
                (size - textWidth) / 2 - textLeft,
                (size - textBottom) / 2 + textTopMargin,
            )
            textLayout!!.draw(canvas)
        }
        canvas.restore()
    }


    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(filter: ColorFilter?) {}

    /**
     * TRANSLUCENT keeps callers from treating the drawable as opaque, since the corners outside
     * the circle are never painted.
     */
    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    override fun getIntrinsicWidth(): Int {
        return 0
    }

    override fun getIntrinsicHeight(): Int {
        return 0
    }


}
