/*
 * Replaces the view's touch listener with a SwipeGestureListener that runs the callback only on an
 * upward fling.
 */
package app.util

import android.view.View

fun View.setOnSwipeUpListener(onSwipeTopListener: () -> Unit) {
    this.setOnTouchListener(object : SwipeGestureListener(context) {
        override fun onSwipeUp() {
            super.onSwipeUp()
            onSwipeTopListener.invoke()
        }
    })
}
