/*
 * Sealed set of shop list rows. Each subtype carries its own fixed viewType number, from 0 to 7.
 */
package app.shop.adapter

import androidx.annotation.DrawableRes
import app.shop.model.Store
import ir.mimelin.android.data.model.api.shop.Product

sealed class ListItem(val viewType: Int) {
    // Define Your Item model which extends this base class

    class StoreDetail(var store: Store) : ListItem(1) {
        companion object
    }

    class ImageItem(var url: String) : ListItem(0) {
        companion object
    }

    class TextResource(val resId: Int) : ListItem(2) {
        companion object
    }

    class StoreSummary(val store: Store) : ListItem(3) {
        companion object
    }

    /**
     * The text falls back to a fixed string when none is given.
     */
    class SectionTitle(val text: String = "محصولات") : ListItem(4) {
        companion object
    }

    class ProductItem(val product: Product) : ListItem(5) {
        companion object
    }

    /**
     * Spacer holds no data, so one object serves every spacer row.
     */
    object Spacer : ListItem(6)

    class EmptyState(@DrawableRes val drawableRes: Int) : ListItem(7) {
        companion object
    }
}
