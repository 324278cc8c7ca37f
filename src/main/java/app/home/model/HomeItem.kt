package app.home.model

import app.elements.ElementsResponse
import kotlinx.coroutines.flow.MutableStateFlow
import ir.mimelin.android.data.model.api.shop.Product
import java.io.Serializable

/**
 * Sealed class representing different items in the home screen
 */
sealed class HomeItem(val type: Int) : Serializable {
    
    // Banner list item with the current position
    data class BannersItem(
        val banners: ArrayList<ElementsResponse.Element>,
        var currentItem: MutableStateFlow<Int> = MutableStateFlow(0)
    ) : HomeItem(0) {
        companion object
    }
    
    // Single banner item
    class SingleBannerItem() : HomeItem(0) {
        /**
         * Shares view type 0 with BannersItem, so code that switches on type alone cannot tell the
         * two apart. The banner starts null until it is set.
         */
        var banner: ElementsResponse.Element? = null

        companion object
    }
    
    // Section title with its "more" text
    data class TitleItem(
        var title: String,
        var more: String = "",
        var visible: Boolean = false,
    ) : HomeItem(1) {
        companion object
    }
    
    // Divider between sections
    class DividerItem() : HomeItem(2) {
        companion object
    }
    
    // Section item
    class SectionItem() : HomeItem(3) {
        companion object
    }
    
    // Product item
    data class ProductItem(var product: Product) : HomeItem(5) {
        /**
         * No subclass here uses type 4, so the type values from 0 to 8 are not contiguous.
         */
        companion object
    }
    
    // Spacer for layout
    data class SpacerItem(val spacing: Int = 8) : HomeItem(6) {
        companion object
    }
    
    // Loading state
    data object LoadingItem : HomeItem(7)
    
    // Error state
    data object ErrorItem : HomeItem(8)
}
