package app.util

import android.text.SpannableStringBuilder
import ir.mimelin.android.Base
import ir.mimelin.android.R

/** Thousands separators, e.g. 1250000 → "1,250,000". */
fun Long.formatWithSeparator(): String = AppHelper.formatWithGrouping(this)
fun Long.formatWithGrouping(): String = AppHelper.formatWithGrouping(this)
fun formatWithGrouping(number: Long?): String = AppHelper.formatWithGrouping(number)

/** A whole number with separators; any other text stays as it is. */
fun String.formatNumber(): String = toLongOrNull()?.formatWithGrouping() ?: this

/** A toman amount with separators and the toman label, e.g. "1,250,000 تومان". */
fun String.formatAmountLabel(): String = Base.get().getString(R.string.price_comma_part, formatNumber())
fun String.formatAmount(): String = formatNumber()

// Toman amounts as price spannables: the grouped digits in bold, then the toman label.
fun String.toPriceSpannable() = formatPrice()
fun String.buildSpannedText() = formatPrice()
fun String.toAmountSpannable() = formatPrice()
fun String.spannedText() = formatPrice()
fun String.toSpannableBuilder() = formatPrice()
fun String.formatTextWithSize() = formatPrice()

/** A rial amount shown in toman: ten rials make one toman, the remainder is dropped. */
fun String.asRialToman() = ((toLongOrNull() ?: 0L) / 10).toString().formatPrice()

// Plain texts as spannables.
fun String.formatText() = SpannableStringBuilder(this)
fun String.buildSpannable() = SpannableStringBuilder(this)
fun String.toSpannable() = SpannableStringBuilder(this)

fun currentTime(): String = System.currentTimeMillis().toString()
