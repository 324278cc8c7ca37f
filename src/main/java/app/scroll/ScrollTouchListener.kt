/*
 * Decides during a drag whether the view's parent may intercept touches, from the drag axis and
 * whether the list can still scroll. As a GestureDetector listener it acts only when a detector
 * passes it the events.
 */
package app.scroll

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.util.logInfo
import kotlin.math.abs

class ScrollTouchListener(
    private val view: View,
    private val recyclerView: RecyclerView,
    private val direction: Int
) : GestureDetector.SimpleOnGestureListener() {

    /**
     * Claims the gesture at touch-down, so the parent cannot take it before onScroll decides.
     */
    override fun onDown(e: MotionEvent): Boolean {
        view.parent.requestDisallowInterceptTouchEvent(true)
        return super.onDown(e)
    }

    override fun onScroll(
        e1: MotionEvent,
        e2: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        // A mostly horizontal drag always goes back to the parent.
        if (abs(distanceX) > abs(distanceY)) {
            view.parent.requestDisallowInterceptTouchEvent(false)
        } else {
            // 0: parent takes over at the list's end, 1: at the list's start
            when (direction) {
                0 -> {
                    // A positive distanceY means the finger moved up; the parent stays out until
                    // the list reaches its end.
                    if (distanceY > 0) {
                        view.parent.requestDisallowInterceptTouchEvent(
                            recyclerView.canScrollVertically(1)
                        )
                    } else {
                        view.parent.requestDisallowInterceptTouchEvent(true)

                    }
                }

                1 -> {
                    logInfo(recyclerView.canScrollVertically(-1).toString())
                    // A negative distanceY means the finger moved down; the parent stays out until
                    // the list reaches its start.
                    if (distanceY < 0) {
                        view.parent.requestDisallowInterceptTouchEvent(
                            recyclerView.canScrollVertically(-1)
                        )
                    } else {
                        view.parent.requestDisallowInterceptTouchEvent(true)

                    }
                }

                else -> {
                    // Any other direction value hands every vertical drag to the parent.
                    view.parent.requestDisallowInterceptTouchEvent(false)
                }
            }
        }
        return super.onScroll(e1, e2, distanceX, distanceY)

    }
}
