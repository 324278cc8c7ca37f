/*
 * Formats a card number in an Editable by adding visual gaps after the 4th, 8th and 12th
 * characters, without inserting any characters. On each change, afterTextChanged removes the old
 * GapSpans, trims the text to maxLength when one is set, and lays new spans over those characters.
 * Each GapSpan widens its character by textSize pixels.
 */
package app.ui.inquiry

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.Editable
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ReplacementSpan
import android.util.TypedValue

class CardNumberWatcher(context: Context, size: Float) : TextWatcher {

  var textSize: Int = 0
  /**
   * UNSET (-1), or any value of 0 or less, turns off trimming in applyFormat.
   */
  var maxLength: Int = UNSET
  private var formatting: Boolean = false

  init {
    applyTextSize(context, size)
  }

  fun applyTextSize(context: Context, size: Float) {
    // Converts size from sp to pixels using the current display metrics. Spans already applied
    // keep their old gap until the next edit re-creates them.
    textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, context.resources.displayMetrics).toInt()
  }

  override fun afterTextChanged(s: Editable) {
    // Guards against re-entry: replace() inside applyFormat fires afterTextChanged again, and this
    // flag makes that nested call return at once.
    if (formatting) return
    formatting = true
    applyFormat(s, textSize, maxLength)
    formatting = false
  }

  override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit

  override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = Unit

  class GapSpan(private val gap: Int) : ReplacementSpan() {

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
      val widths = FloatArray(end - start)
      paint.getTextWidths(text, start, end, widths)
      // The width is the sum of the truncated glyph widths of the covered text plus gap. For
      // example, a 30.6 px digit with a gap of 42 reports 72. fm is left untouched.
      return gap + widths.fold(0, { acc, i -> acc + i.toInt() })
    }

    override fun draw(
      canvas: Canvas,
      text: CharSequence,
      start: Int,
      end: Int,
      x: Float,
      top: Int,
      y: Int,
      bottom: Int,
      paint: Paint
    ) {
      // The text is drawn at x without any shift, so the extra width shows as blank space after
      // the character.
      canvas.drawText(text, start, end, x, y.toFloat(), paint)
    }
  }

  companion object {

    private val UNSET = -1

    /**
     * Inserts spans into given [CharSequence]
     */
    fun applyFormat(ccNumber: Editable, textSize: Int, maxLength: Int) {
      val origLength = ccNumber.length
      // Old spans are removed first so that each pass starts clean and gaps do not stack up.
      ccNumber.getSpans(0, ccNumber.length, GapSpan::class.java)
        .forEach {
          ccNumber.removeSpan(it)
        }

      // Trims only when maxLength is greater than 0. When origLength equals maxLength, the replace
      // covers an empty range.
      if (maxLength > 0 && origLength > maxLength - 1) {
        ccNumber.replace(maxLength, origLength, "")
      }

      // Each gap is added only once the next character exists. For example, 10 characters get
      // spans on indices 3 and 7 and read as 1234 5678 90, while exactly 4 characters get none.
      for (i in 0 until origLength) {
        if (i == 4) {
          ccNumber.setSpan(GapSpan(textSize), 3, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if (i == 8) {
          ccNumber.setSpan(GapSpan(textSize), 7, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if (i == 12) {
          ccNumber.setSpan(GapSpan(textSize), 11, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
      }
    }
  }
}
