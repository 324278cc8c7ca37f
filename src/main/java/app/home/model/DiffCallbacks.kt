package app.home.model

import androidx.recyclerview.widget.DiffUtil
import app.shop.model.Banner
import app.shop.model.Category

/**
 * DiffUtil callbacks that treat every item as changed
 */
object DiffCallbacks {
    
    /**
     * Returning false makes DiffUtil treat each old banner as removed and each new one as
     * inserted, so every submitted list rebinds all rows.
     */
    val bannerCallback = object : DiffUtil.ItemCallback<Banner>() {
        override fun areItemsTheSame(oldItem: Banner, newItem: Banner): Boolean {
            return false
        }
        
        override fun areContentsTheSame(oldItem: Banner, newItem: Banner): Boolean {
            return false
        }
    }
    
    /**
     * Same rule for home entries: no item ever matches, so DiffUtil never goes on to compare their
     * contents.
     */
    val defaultCallback = object : DiffUtil.ItemCallback<HomeEntry>() {
        override fun areItemsTheSame(oldItem: HomeEntry, newItem: HomeEntry): Boolean {
            return false
        }

        override fun areContentsTheSame(oldItem: HomeEntry, newItem: HomeEntry): Boolean {
            return false
        }
    }

    private val recordCallback = object : DiffUtil.ItemCallback<HomeRecord>() {
        override fun areItemsTheSame(oldItem: HomeRecord, newItem: HomeRecord): Boolean {
            return false
        }

        override fun areContentsTheSame(oldItem: HomeRecord, newItem: HomeRecord): Boolean {
            return false
        }
    }
    
    val productCallback = object : DiffUtil.ItemCallback<Category>() {
        override fun areItemsTheSame(oldItem: Category, newItem: Category): Boolean {
            return false
        }
        
        override fun areContentsTheSame(oldItem: Category, newItem: Category): Boolean {
            return false
        }
    }
}
