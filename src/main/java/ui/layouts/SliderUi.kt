package ui.layouts

import android.view.View
import androidx.core.view.ViewCompat
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import app.elements.ElementsResponse
import app.phone.ui.dpToPx
import app.showcase.adapter.ListItem
import app.views.BannerUi
import ir.mimelin.android.ui.useful.adapter.SliderAdapter
import ir.mimelin.android.utils.dpToPxCeilInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

interface SliderUi : BannerUi {

    fun bindSlider(
        data: ListItem.CharityListItem, itemClickListener: (ElementsResponse.Element) -> Unit
    )

    val pager: ViewPager2

    /** This slider's auto-scroll, replaced on each bind. */
    var job: Job?

    /** The page callback of the latest bind, taken off before the next bind registers its own. */
    var pageChangeCallback: ViewPager2.OnPageChangeCallback?

    /**
     * Side pages stay drawn in the padding because children are not clipped. Up to three pages on
     * each side remain laid out.
     */
    fun configurePager() {
        pager.apply {
            clipToPadding = false
            clipChildren = false
            offscreenPageLimit = 3
            // Child 0 is the pager's internal RecyclerView, which does the scrolling.
            getChildAt(0).overScrollMode = View.OVER_SCROLL_ALWAYS
        }

        //set MarginPageTransformer to viewpager2
        pager.setPageTransformer(CompositePageTransformer().also {
            // Adds an 8 dp gap between pages.
            it.addTransformer(MarginPageTransformer(8.dpToPxCeilInt()))
        })
    }

    fun setSlider(
        data: ListItem.CharityListItem,
        itemClickListener: (ElementsResponse.Element) -> Unit
    ) {
        // A copy, so adding or prepending pages never changes data.list.
        val adapter = SliderAdapter(data.list.toMutableList(), itemClickListener)
        // The earlier bind's callback goes first, so the page changes below don't reach its item.
        pageChangeCallback?.let { pager.unregisterOnPageChangeCallback(it) }
        pager.adapter = adapter

        configurePager()

        // With clipToPadding off, the 64 dp side padding leaves part of each neighbour visible.
        pager.setPadding(dpToPx(64), 0, dpToPx(64), 0)

        pager.setCurrentItem(data.position, false)

        // When bound on the last item, a copy is appended at once so there is a page to move
        // forward to.
        if (data.position == data.list.lastIndex)
            adapter.addSliders(data.list)

        pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(page: Int) {
                // data.list must not be empty, because the modulo divides by its size. For
                // example, page 7 with 5 items stores 2.
                data.position = page % data.list.size

                // Reaching either end adds another copy of the list there, so scrolling never runs
                // out.
                if (page == 0)
                    adapter.prependSliders(data.list)
                if (page == adapter.itemCount - 1)
                    adapter.addSliders(data.list)

            }
        }.also { pager.registerOnPageChangeCallback(it) }

        // Cancels the auto-scroll from an earlier bind before it is replaced.
        job?.cancel()

        // auto-scroll to the next page every five seconds
        job = CoroutineScope(Dispatchers.Default).launch {

            delay(5000)

            while (true) {
                // The loop waits on Default, but the pager must be changed on the main thread.
                withContext(Dispatchers.Main){
                    pager.setCurrentItem(pager.currentItem + 1)
                }
                counter++
                delay(5000)
            }
        }

        // Deferred with post, so the attach state is read after this bind has returned.
        pager.post {
            if (!ViewCompat.isAttachedToWindow(pager)) {
                // already detached: stop the auto-scroll right away
                job?.cancel()
            } else {
                // stop the auto-scroll once the pager gets detached
                pager.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                    override fun onViewDetachedFromWindow(v: View) {
                        job?.cancel()
                    }

                    override fun onViewAttachedToWindow(v: View) {
                        // Reattached without a rebind: binding again starts a new auto-scroll,
                        // unless a later bind has already put in its own adapter.
                        pager.removeOnAttachStateChangeListener(this)
                        if (pager.adapter === adapter) setSlider(data, itemClickListener)
                    }
                })
            }

            if (ViewCompat.isAttachedToWindow(pager)) {
                // attached, already start work
                job?.start()
            } else {
                pager.addOnAttachStateChangeListener(object :
                    View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View) {
                        // start the auto-scroll once the pager gets attached; the job of this
                        // bind was cancelled above, so binding again launches a new one
                        pager.removeOnAttachStateChangeListener(this)
                        if (pager.adapter === adapter) setSlider(data, itemClickListener)
                    }

                    override fun onViewDetachedFromWindow(v: View) {}
                })
            }
        }

    }


}
