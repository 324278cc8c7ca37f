/*
 * Builds the shop category screen's two actions: one to a store, with its id under storeId, and
 * one to the product screen with no arguments.
 */
package shopbase

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ir.mimelin.android.R

/**
 * Actions from the shop categories screen.
 */
class CategoryFragmentDirections private constructor() {
    private data class ActionCategoryFragmentToStoreFragment(val storeId: String) : NavDirections {
        override fun getActionId(): Int = R.id.action_categoryFragment_to_storeFragment

        override fun getArguments(): Bundle {
            val result = Bundle()
            // The store id is stored as a plain string, and the store screen must read it under
            // this same key.
            result.putString("storeId", this.storeId)
            return result
        }
    }

    companion object {
        /**
         * ActionOnlyNavDirections sends no arguments, so the product screen receives nothing from
         * this action.
         */
        fun actionCategoryFragmentToProductFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_categoryFragment_to_productFragment)

        fun actionCategoryFragmentToStoreFragment(storeId: String): NavDirections = ActionCategoryFragmentToStoreFragment(storeId)
    }
}
