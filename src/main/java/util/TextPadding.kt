package util

/**
 * The text padded with one space at each end. Strings are immutable, so callers use the result.
 */
fun String.setTextPaddingDp(): String = " $this "
