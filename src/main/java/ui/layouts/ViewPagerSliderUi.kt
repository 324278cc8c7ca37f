/*
 * A concrete slider whose root is a plain ViewPager2. Binding delegates to the shared setSlider,
 * which reads and replaces the job and page-callback fields declared here.
 */
package ui.layouts

import android.content.Context
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import app.elements.ElementsResponse
import app.showcase.adapter.ListItem
import kotlinx.coroutines.Job

class ViewPagerSliderUi(ctx: Context) : SliderUi {
    override val context = ctx

    override fun bindSlider(
        data: ListItem.CharityListItem,
        itemClickListener: (ElementsResponse.Element) -> Unit,
    ) {
        setSlider(data, itemClickListener)
    }

    override val pager = ViewPager2(context)

    /**
     * Both start null, and each bind through setSlider replaces them.
     */
    override var job: Job? = null

    override var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null

    override val root: View = pager
}
