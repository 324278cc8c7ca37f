/*
 * Process-wide UI helpers held in a singleton. Its initializer reads the display density and pixel
 * size once from the context that Base.get() returns, and dp and getScreenSize then serve those
 * cached values. Posting to the UI thread goes through Base.handler(). highlightText builds a
 * colored span string for search results and logs it. Failures in setup and in keyboard hiding are
 * printed rather than thrown.
 */
package app.util

import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.DisplayMetrics
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.view.inputmethod.InputMethodManager
import ir.mimelin.android.Base
import java.util.Hashtable
import java.util.Locale
import kotlin.math.ceil
import kotlin.math.min

object AndroidUtilities {

    /**
     * Stays 1 until init succeeds, so dp returns plain ceil(value) until then.
     */
    @JvmField
    var density = 1f
    @JvmField
    var screenSize = Point()

    @JvmField
    val FLAG_FIRST = 1
    @JvmField
    val FLAG_SECOND = 2
    @JvmField
    val FLAG_EIGHT = 8
    val arrowURLCache = Hashtable<Int, Drawable?>()
    val displayMetrics = DisplayMetrics()
    val decelerateInterpolator = DecelerateInterpolator()
    val accelerateInterpolator = AccelerateInterpolator()
    val overshootInterpolator = OvershootInterpolator()

    /**
     * Runs on first access of the object, after the fields above it are set; placed above
     * screenSize, it would call set on a null Point and the catch would swallow the error.
     */
    init {
        init(Base.get())
    }

    @JvmStatic
    fun dp(value: Float): Int {

        // Rounds up, so density 2.75 with value 10 gives ceil(27.5) = 28; zero stays exactly 0.
        return if (value == 0f) 0 else ceil((density * value).toDouble()).toInt()
    }

    @JvmStatic
    fun dp(value: Int): Int {

        return if (value == 0) 0 else ceil((density * value).toDouble()).toInt()
    }

    @JvmStatic
    fun getScreenSize(): Point {

        // Returns the shared Point itself, so a caller that changes it changes what every other
        // caller sees.
        return screenSize
    }

    @JvmStatic
    fun runOnUi(runnable: Runnable, delay: Long = 0) {

        if (delay == 0L)
            Base.handler()?.post(runnable)
        else
            Base.handler()?.postDelayed(runnable, delay)
    }

    fun init(context: Context) {

        try {

            density = context.resources.displayMetrics.density
            val widthPixels = context.resources.displayMetrics.widthPixels
            val heightPixels = context.resources.displayMetrics.heightPixels
            screenSize.set(widthPixels, heightPixels)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Joins phone and name with a space, using either one alone if the other is null or empty,
     * trims both ends, and colors each word that starts with query. For example, "0912 Ali" with
     * query "ali" returns "0912 Ali" with "Ali" colored.
     */
    fun highlightText(phoneText: String?, nameText: String?, query: String): CharSequence {
        if (phoneText == null && nameText == null)
            return ""

        var builder: CharSequence

        if (phoneText == null || phoneText.isNullOrEmpty())
            builder = nameText!!
        else
            builder = if (nameText == null || nameText.isNullOrEmpty())
                phoneText
            else
                "$phoneText $nameText"

        var subbuilder = SpannableStringBuilder()

        var lindex_    = 0
        var rindex    = builder.length - 1
        var flagBuild = false

        // Trims characters at or below 0x20: the left index moves forward to the first visible
        // character, then the right index moves back to the last.
        while (lindex_ <= rindex) {

            val char = builder[if (flagBuild == false) lindex_ else rindex]

            if (flagBuild == false) {

                if (char.code <= 0x20 == false)
                    flagBuild = true
                else
                    lindex_++

            } else {

                if (char.code <= 0x20 == false)
                    break
                else
                    rindex--
            }
        }

        builder = builder.subSequence(lindex_, rindex + 1).toString()
        var lastPos = 0

        // The leading space lets the first word match like the rest. Index i points at the space
        // before the match, so in builder that space is at i-1 and the word starts at i. Only the
        // text is lowercased; query is used as given.
        var indexOf = (" $builder").lowercase(Locale.getDefault()).indexOf(" ${query}")

        while (indexOf != -1) {

            // For "0912 Ali", indexOf is 5, so currentPos is 4, cutPos is 8 and cut is " Ali"; at
            // indexOf 0, cut is the bare word.
            val currentPos = indexOf - if (indexOf == 0) 0 else 1
            val cutPos = currentPos + query.length + if (indexOf == 0) 0 else 1
            val cut = builder.substring(currentPos, min(builder.length, cutPos))

            // Append the plain text between the previous match and this one
            if (lastPos != 0 && lastPos != currentPos + 1)
                subbuilder.append(builder.substring(lastPos, currentPos))
            else if (lastPos == 0 && currentPos != 0)
                subbuilder.append(builder.substring(0, currentPos))

            // The space goes in uncolored so the span covers only the word.
            if (cut.startsWith(" "))
                subbuilder.append(" ")

            var lindex__    = 0
            var rindex_    = cut.length - 1
            var flagBuild_ = false

            while (lindex__ <= rindex_) {

                val char__ = cut[if (flagBuild_ == false) lindex__ else rindex_]

                if (flagBuild_ == false) {

                    if (char__.code <= 0x20 == false)
                        flagBuild_ = true
                    else
                        lindex__++
                } else {

                    if (char__.code <= 0x20 == false)
                        break
                    else
                        rindex_--
                }
            }
            rindex_ += 1
            val builtCut = cut.subSequence(lindex__, rindex_)
            val start = subbuilder.length

            subbuilder.append(builtCut)
            subbuilder.setSpan(
                ForegroundColorSpan(Color.parseColor("#0D8076")),
                start,
                start + builtCut.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            lastPos = cutPos

            indexOf = (" $builder").lowercase(Locale.getDefault()).indexOf(" ${query}", cutPos)
        }

        // Appends the text after the last match; with no match at all, lastPos is 0 and the whole
        // trimmed text is appended without color.
        if (lastPos != -1 && lastPos < builder.length) {

            builder = builder.substring(lastPos, builder.length)
            subbuilder.append(builder)
        }

        logInfo("AndroidUtilities: $subbuilder")

        return subbuilder
    }

    fun hideKeyboard(view: View?) {

        if (view == null)
            return

        try {

            var imm: InputMethodManager? = view!!.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager

            // Returns early when the manager reports no active input; a null manager skips both
            // calls.
            if (imm?.isActive == false)
                return

            imm?.hideSoftInputFromWindow(view!!.windowToken, 0)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}
