/*
 * Draws a contact as a rounded chip 32dp tall, with an avatar circle on the left and the contact's
 * name, ellipsized to 120dp, to its right. The constructor builds the name layout once and records
 * its width, and onMeasure uses that width to size the chip. startDeleting and stopDeleting flip a
 * flag and stamp a start time. Each onDraw then steps animationProgress toward 1 or 0, blends the
 * background between two colors and fades a rotating close icon over the avatar, invalidating
 * again until the target is reached.
 */
package ir.mimelin.android.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.view.View
import app.credit.AvatarDrawable
import app.ui.inquiry.ContactsManager
import app.util.AndroidUtilities.dp
import app.util.logInfo
import ir.mimelin.android.R
import ir.mimelin.android.utils.dpToPxCeilInt
import ir.mimelin.android.utils.getColorCompat
import kotlin.math.ceil

class ContactSpan(context: Context, val contact: ContactsManager.Contact) : View(context) {
    val avatarDrawable: AvatarDrawable
    private val closeIcon: Drawable
    val uid: Int
    val key: String
    private val rect: RectF = RectF()
    private var textWidth = 0
    private var textOffsetX = 0f
    /**
     * Runs from 0 (normal) to 1 (marked for deletion), and onDraw moves it by at most 17/120 per
     * frame.
     */
    private var animationProgress = 0f
    /**
     * Channel pairs for the background blend: even slots hold the red, green, blue and alpha of
     * the messages_name color, odd slots those of spans_texts, filled by updateColors.
     */
    private val colors = IntArray(8)
    private var deleting = false
    private var animationStartTime: Long = 0
    private val logTag = "ContactSpan"
    private val nameLayout: StaticLayout

    /**
     * Both paints are shared by every ContactSpan, so the text size set in init and the colors set
     * in updateColors apply to all instances; onDraw rewrites backgroundPaint's color on each
     * pass.
     */
    companion object {
        private val namePaint =
            TextPaint(Paint.ANTI_ALIAS_FLAG)
        private val backgroundPaint =
            Paint(Paint.ANTI_ALIAS_FLAG)
    }

    /**
     * Starts the return toward progress 0 only while a deletion is under way, so a repeated call
     * keeps the running animation's start time.
     */
    fun stopDeleting() {
        if (!deleting) {
            return
        }
        deleting = false
        animationStartTime = System.currentTimeMillis()
        invalidate()
    }

    val isDeleting: Boolean
        get() = deleting

    /**
     * Mirrors stopDeleting: only a change of state restamps the start time and requests a redraw.
     */
    fun startDeleting() {
        if (deleting) {
            return
        }
        deleting = true
        animationStartTime = System.currentTimeMillis()
        invalidate()
    }

    /**
     * Loads the theme colors into colors and the shared paints; nothing here redraws, so a caller
     * that changes colors later needs an invalidate to see them.
     */
    fun updateColors() {
        val color1 = getColorCompat(
            context,
            R.color.messages_name
        )
        val color2 = getColorCompat(
            context, R.color.spans_texts
        )
        val textColor = getColorCompat(
            context,
            R.color.app_text_primary_color
        )
        colors[0] = Color.red(color1)
        colors[1] = Color.red(color2)
        colors[2] = Color.green(color1)
        colors[3] = Color.green(color2)
        colors[4] = Color.blue(color1)
        colors[5] = Color.blue(color2)
        colors[6] = Color.alpha(color1)
        colors[7] = Color.alpha(color2)
        namePaint.color = textColor
        closeIcon.colorFilter = PorterDuffColorFilter(
            -0x1,
            PorterDuff.Mode.MULTIPLY
        )
        backgroundPaint.color = color1
        avatarDrawable.backgroundColor = getColorCompat(
            context, R.color.mute_unmute
        )
    }

    override fun onDraw(canvas: Canvas) {
        // Steps only while progress hasn't reached the end that matches deleting; once it has, no
        // further invalidate is queued and redrawing stops.
        if (deleting && animationProgress != 1.0f || !deleting && animationProgress != 0.0f) {
            var dt: Long = System.currentTimeMillis() - animationStartTime
            // animationStartTime is stamped once per start, so after the first frames dt exceeds
            // 17 and is clamped; each later frame adds or removes 17/120 ≈ 0.142, reaching the end
            // in 8 frames, and a negative dt from a clock change is clamped too.
            if (dt < 0 || dt > 17) {
                dt = 17
            }
            if (deleting) {
                animationProgress += dt / 120.0f
                if (animationProgress >= 1.0f) {
                    animationProgress = 1.0f
                }
            } else {
                animationProgress -= dt / 120.0f
                if (animationProgress < 0.0f) {
                    animationProgress = 0.0f
                }
            }
            invalidate()
        }
        canvas.save()
        rect.set(0f, 0f, measuredWidth.toFloat(), dp(32).toFloat())
        // Blends each channel linearly, e.g. red going from 40 to 200 at progress 0.5 gives 40 +
        // 160 × 0.5 = 120.
        backgroundPaint.color = Color.argb(
            colors[6] + ((colors[7] - colors[6]) * animationProgress).toInt(),
            colors[0] + ((colors[1] - colors[0]) * animationProgress).toInt(),
            colors[2] + ((colors[3] - colors[2]) * animationProgress).toInt(),
            colors[4] + ((colors[5] - colors[4]) * animationProgress).toInt()
        )
        canvas.drawRoundRect(rect, dp(16).toFloat(), dp(16).toFloat(), backgroundPaint)
        avatarDrawable.setBounds(0, 0, dpToPxCeilInt(32), dpToPxCeilInt(32))
        avatarDrawable.draw(canvas)
        // The overlay circle takes the avatar's background color with its alpha scaled by
        // progress: an opaque color at progress 0.5 gives alpha 127.
        if (animationProgress != 0.0f) {
            val cColor = avatarDrawable.backgroundColor
            val alphaFactor = Color.alpha(cColor) / 255.0f
            backgroundPaint.color = cColor
            backgroundPaint.alpha = (animationProgress * 255.0f * alphaFactor).toInt()
            canvas.drawCircle(
                dp(16).toFloat(),
                dp(16).toFloat(),
                dp(16).toFloat(),
                backgroundPaint
            )
            canvas.save()
            // Turns about the avatar's center from 45° at progress 0 to 0° when fully deleting.
            canvas.rotate(45f * (1.0f - animationProgress), dp(16).toFloat(), dp(16).toFloat())
            closeIcon.setBounds(dp(11), dp(11), dp(21), dp(21))
            closeIcon.alpha = (255 * animationProgress).toInt()
            closeIcon.draw(canvas)
            canvas.restore()
        }
        // Text starts 41dp from the left, past the 32dp avatar, and textOffsetX cancels any left
        // indent the layout gives its first line.
        canvas.translate(textOffsetX + dp(41).toFloat(), dp(8).toFloat())
        nameLayout.draw(canvas)
        canvas.restore()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Width is the 41dp before the text plus 16dp after it, so a 100px name measures dp(57) +
        // 100.
        setMeasuredDimension(dp(57) + textWidth, dp(32))
    }

    /**
     * Sets the flag without stamping a start time or invalidating, so the change shows on the next
     * draw and dt is measured from the previous start.
     */
    fun setDeleting(deleting: Boolean) {
        this.deleting = deleting
    }

    init {
        logInfo("ContactSpan, contact is $contact")
        closeIcon = resources.getDrawable(R.drawable.ic_close)

        namePaint.textSize = dp(14).toFloat()

        avatarDrawable = AvatarDrawable().apply {
            setTextSize(dp(12))
            updateInitials(contact.name, contact.phone)
        }


        uid = contact.uid
        key = contact.key ?: ""
        val maxNameWidth = dpToPxCeilInt(120).also {
            logInfo("ContactSpan, maxNameWidth is $it")
        }
        // Falls back to the phone when the name is null or empty, and to an empty string when both
        // are null.
        val name = if (!TextUtils.isEmpty(contact.name)) contact.name ?: "" else contact.phone ?: ""

        // Newlines become spaces so the name stays on one line, and it is then cut with an
        // ellipsis at 120dp.
        val nameString = TextUtils.ellipsize(
            name.replace('\n', ' '),
            namePaint, maxNameWidth.toFloat(), TextUtils.TruncateAt.END
        )
        logInfo("ContactSpan, name is $nameString")

        // The 1000px layout width leaves room for the ellipsized name; textWidth takes the first
        // line's measured width, rounded up.
        nameLayout =
            StaticLayout(nameString, namePaint, 1000, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false)
        if (nameLayout.lineCount > 0) {
            textWidth = ceil(nameLayout.getLineWidth(0).toDouble()).toInt()
            textOffsetX = -nameLayout.getLineLeft(0)
        }

        // Runs last because it sets up closeIcon and avatarDrawable, both assigned above.
        updateColors()
    }
}
