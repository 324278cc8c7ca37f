/*
 * Holds DiffUtil item callbacks for home banners, shop categories, home items and store products.
 * All of them answer false to both checks, so DiffUtil pairs no old item with a new one. Each old
 * entry counts as removed and each new one as inserted, and every submitted list replaces the
 * whole display.
 */
package app.home.model

import androidx.recyclerview.widget.DiffUtil
import app.shop.model.Category
import shop.StoreModel

/**
 * DiffUtil callbacks that treat every item as changed
 */
object DiffCallbacks {
    
    val bannerCallback = object : DiffUtil.ItemCallback<HomeModel>() {
        // DiffUtil calls areContentsTheSame only for pairs that pass this check, so returning
        // false here means content is never compared.
        override fun areItemsTheSame(oldItem: HomeModel, newItem: HomeModel): Boolean {
            return false
        }
        
        override fun areContentsTheSame(oldItem: HomeModel, newItem: HomeModel): Boolean {
            return false
        }
    }
    
    val defaultCallback = object : DiffUtil.ItemCallback<Category>() {
        override fun areItemsTheSame(oldItem: Category, newItem: Category): Boolean {
            return false
        }

        override fun areContentsTheSame(oldItem: Category, newItem: Category): Boolean {
            return false
        }
    }

    private val recordCallback = object : DiffUtil.ItemCallback<HomeItem>() {
        override fun areItemsTheSame(oldItem: HomeItem, newItem: HomeItem): Boolean {
            return false
        }

        override fun areContentsTheSame(oldItem: HomeItem, newItem: HomeItem): Boolean {
            return false
        }
    }
    
    val productCallback = object : DiffUtil.ItemCallback<StoreModel>() {
        override fun areItemsTheSame(oldItem: StoreModel, newItem: StoreModel): Boolean {
            return false
        }
        
        override fun areContentsTheSame(oldItem: StoreModel, newItem: StoreModel): Boolean {
            return false
        }
    }
}
