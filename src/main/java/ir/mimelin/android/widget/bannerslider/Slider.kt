/*
 * Pages through a SliderAdapter's slides in a horizontal RecyclerView that snaps one slide at a
 * time, with a row of dots over its bottom edge. setup builds the views and setAdapter makes one
 * dot per slide. setInterval posts a main-thread runnable that steps to the next slide. Each
 * settled scroll selects a dot and stores it in current, and the runnable steps on from there.
 */
package ir.mimelin.android.widget.bannerslider

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import adapters.SliderAdapter
import image.ImageLoader
import ir.mimelin.android.R
import ir.mimelin.android.utils.dpToPxCeilInt
import ir.mimelin.android.utils.getColorCompat
import viewholder.SlideViewHolder

/**
 * A banner slider: the adapter's slides side by side, one page at a time, with a dot per slide
 * under them. setInterval moves to the next slide every so many milliseconds, wrapping round.
 */
class Slider(context: Context) : FrameLayout(context) {

    private val list = RecyclerView(context)
    private val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    private val dots = LinearLayout(context)
    private val handler = Handler(Looper.getMainLooper())
    private var adapter: SliderAdapter? = null
    private var interval = 0L
    private var animateIndicators = true
    /**
     * Updated only by selectDot, which runs when a scroll settles or an adapter is set.
     */
    private var current = 0

    private val autoSlide = object : Runnable {
        override fun run() {
            val count = adapter?.getSlideCount() ?: 0
            // Steps forward and wraps: with 3 slides and current 2, it scrolls to 0. With fewer
            // than two slides it does not scroll, but it still reschedules itself.
            if (count > 1) list.smoothScrollToPosition((current + 1) % count)
            // Reposts only while interval is positive, so setInterval(0) ends the loop.
            if (interval > 0) handler.postDelayed(this, interval)
        }
    }

    /** Lays out the slide list and the dots; call once before use. */
    fun setup() {
        // Clears any children first, so the list and dots are added once per call.
        removeAllViews()
        list.layoutManager = layoutManager
        // Snapping, together with slides as wide as the list, gives one page per slide.
        PagerSnapHelper().attachToRecyclerView(list)
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Only a slide shown whole counts. If none is, the dots stay as they are.
                    val position = layoutManager.findFirstCompletelyVisibleItemPosition()
                    if (position != RecyclerView.NO_POSITION) selectDot(position)
                }
            }
        })
        addView(list, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        dots.gravity = Gravity.CENTER
        // Both views sit in this FrameLayout, so the dots are drawn over the list's bottom, 8dp
        // up.
        addView(dots, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM).apply {
            bottomMargin = 8.dpToPxCeilInt()
        })
    }

    fun setAnimateIndicators(animate: Boolean) {
        animateIndicators = animate
    }

    fun setInterval(milliseconds: Int) {
        interval = milliseconds.toLong()
        // Any pending step is dropped first, so an old interval never runs beside a new one.
        handler.removeCallbacks(autoSlide)
        if (interval > 0) handler.postDelayed(autoSlide, interval)
    }

    fun setAdapter(sliderAdapter: SliderAdapter) {
        adapter = sliderAdapter
        list.adapter = object : RecyclerView.Adapter<SlideViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SlideViewHolder(ImageView(parent.context).apply {
                // Each slide takes the list's width once the list is laid out, and match parent
                // before that.
                layoutParams = RecyclerView.LayoutParams(parent.width.takeIf { it > 0 } ?: ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            })

            override fun onBindViewHolder(holder: SlideViewHolder, position: Int) = sliderAdapter.onBindSlide(position, holder)

            override fun getItemCount() = sliderAdapter.getSlideCount()
        }
        dots.removeAllViews()
        // Dots are built from the slide count at this moment and are not updated if the count
        // changes later.
        repeat(sliderAdapter.getSlideCount()) {
            dots.addView(ImageView(context), LinearLayout.LayoutParams(6.dpToPxCeilInt(), 6.dpToPxCeilInt()).apply {
                setMargins(3.dpToPxCeilInt(), 0, 3.dpToPxCeilInt(), 0)
            })
        }
        selectDot(0)
    }

    private fun selectDot(position: Int) {
        current = position
        for (i in 0 until dots.childCount) {
            val dot = dots.getChildAt(i) as ImageView
            dot.setImageDrawable(GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(context.getColorCompat(if (i == position) R.color.colorPrimary else R.color.divider))
            })
            // With animation off, every dot stays at scale 1, so only its color marks the selected
            // one.
            val scale = if (animateIndicators && i == position) 1.3f else 1f
            dot.animate().scaleX(scale).scaleY(scale).setDuration(if (animateIndicators) 200L else 0L).start()
        }
    }

    override fun onDetachedFromWindow() {
        handler.removeCallbacks(autoSlide)
        super.onDetachedFromWindow()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (interval > 0) {
            // Dropped before posting, so attaching again never queues two runnables.
            handler.removeCallbacks(autoSlide)
            handler.postDelayed(autoSlide, interval)
        }
    }

    companion object {
        /** Draws every slider's images; set once by the application. */
        var imageLoader: ImageLoader? = null
            private set

        @JvmStatic
        fun init(loader: ImageLoader) {
            imageLoader = loader
        }
    }
}
