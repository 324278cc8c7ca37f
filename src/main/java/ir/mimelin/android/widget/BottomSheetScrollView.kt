/*
 * A ScrollView with fading edges, scrollbar and overscroll turned off that never intercepts its
 * children's touches. It records after each scroll whether it sits at the top. While it is not at
 * the top, a touch asks the parent not to intercept, so the parent cannot take over the gesture.
 */
package ir.mimelin.android.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView

class BottomSheetScrollView : ScrollView {

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initScrollView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initScrollView()
    }

    constructor(context: Context) : super(context) {
        initScrollView()
    }

    /**
     * Starts true, so until the first scroll the parent may still intercept touches.
     */
    private var atTop = true

    fun initScrollView() {
        setFadingEdgeLength(0)
        isVerticalFadingEdgeEnabled = false
        isHorizontalFadingEdgeEnabled = false
        isVerticalScrollBarEnabled = false
        overScrollMode = OVER_SCROLL_NEVER
    }

    override fun onScrollChanged(scrollX: Int, scrollY: Int, oldX: Int, oldY: Int) {
        // diff is the content left below the viewport. Example: child bottom 1000, height 400,
        // scrollY 0 gives diff 600 and atTop true, while scrollY 200 gives false. Content that
        // exactly fits gives diff 0 and atTop false.
        val view = getChildAt(childCount - 1 )
        val diff = view.bottom - (height + this.scrollY)
        atTop = if (diff != 0 && this.scrollY <= 0){
            true
        } else {
            false
        }

        super.onScrollChanged(scrollX, scrollY, oldX, oldY)
    }

    /**
     * Always false, so children get every touch first and scrolling only happens through
     * onTouchEvent.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = false
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (!atTop) {
            parent.requestDisallowInterceptTouchEvent(true)
        }
        return super.onTouchEvent(ev)
    }

}
