/*
 * Sends a view's touch events into a GestureDetector and turns the results into callbacks. A fling
 * becomes one of four swipe directions, and a mostly vertical scroll becomes onScrolled with the
 * vertical travel so far. Subclasses override only the callbacks they need, since the defaults do
 * nothing. An instance is installed with View.setOnTouchListener.
 */
package app.util

import android.annotation.SuppressLint
import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

/**
 * [SwipeGestureListener] is a helper class used to handle touch event of views
 * and interpret the touch event to various swipe movements
 */

open class SwipeGestureListener(_context: Context): View.OnTouchListener {

    private val gestureDetector: GestureDetector

    companion object {
        /**
         * Both limits are raw pixels and pixels per second, not scaled by density.
         */
        private const val SWIPE_THRESHOLD = 100
        private const val SWIPE_VELOCITY_THRESHOLD = 100
    }

    init {
        gestureDetector = GestureDetector(_context, SwipeGestureDetector())
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        return gestureDetector.onTouchEvent(event)
    }

    open fun onSwipeRight() {}
    open fun onSwipeLeft() {}
    open fun onSwipeUp() {}
    open fun onSwipeDown() {}
    open fun onScrolled(yDistance: Float) {}

    private inner class SwipeGestureDetector : GestureDetector.SimpleOnGestureListener() {
        /**
         * Returning true claims ACTION_DOWN. Without it the view would not receive the rest of the
         * gesture, and no fling or scroll would be detected.
         */
        override fun onDown(e: MotionEvent): Boolean {
            return true
        }

        // Determines the fling velocity and then fires the appropriate swipe event accordingly
        override fun onFling(
            e1: MotionEvent,
            e2: MotionEvent,
            velocityX: Float,
            velocityY: Float
        ): Boolean {
            var result = false
            try {
                val diffY = e2.y - e1.y
                val diffX = e2.x - e1.x
                // The larger axis picks the direction, and a tie goes to the vertical branch. E.g.
                // from (100,200) to (260,230) with velocityX 400, diffX is 160 and diffY is 30,
                // both thresholds pass, and onSwipeRight fires.
                if (abs(diffX) > abs(diffY)) {
                    if (abs(diffX) > SWIPE_THRESHOLD && abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffX > 0) {
                            onSwipeRight()
                        } else {
                            onSwipeLeft()
                        }
                        result = true
                    }
                } else if (abs(diffY) > SWIPE_THRESHOLD && abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                    if (diffY > 0) {
                        onSwipeDown()
                    } else {
                        onSwipeUp()
                    }
                    result = true
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
            return result
        }

        override fun onScroll(
            e1: MotionEvent?,
            e2: MotionEvent?,
            distanceX: Float,
            distanceY: Float
        ): Boolean {
            // Only vertical-dominant steps report, and the value is the total travel from the
            // first touch, not this step's distanceY. A null e1 counts as y 0, and a null e2
            // reports 0.
            if (abs(distanceY) > abs(distanceX)) {
                onScrolled(
                    if (e2 != null) e2.y - (e1?.y ?: 0f) else 0f
                )
            }
            // The base implementation returns false, so scrolls are never consumed.
            return super.onScroll(e1, e2, distanceX, distanceY)
        }
    }
}
