/*
 * Sets equal left and right, or top and bottom, padding while keeping the other two sides
 * unchanged. These use left and right, not start and end.
 */
package app.widget

import android.view.View

fun View.setPaddingHorizontal(padding: Int) {
    this.setPadding(padding, this.paddingTop, padding, this.paddingBottom)
}

fun View.setPaddingVertical(padding: Int) {
    this.setPadding(this.paddingLeft, padding, this.paddingRight, padding)
}
