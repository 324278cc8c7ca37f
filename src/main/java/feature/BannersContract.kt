package feature

import app.elements.ElementsResponse
import app.showcase.adapter.ListItem
import kotlinx.coroutines.flow.StateFlow

/**
 * The banners and the slider of the main screen's sections.
 */
interface BannersContract {
    fun getShowcaseBannerState(): StateFlow<ElementsResponse.Data?>
    fun getIdsBannerState(): StateFlow<ElementsResponse.Data?>
    fun getIncomeBannerState(): StateFlow<ElementsResponse.Data?>
    fun getSliderListState(): StateFlow<ListItem.CharityListItem?>
}
