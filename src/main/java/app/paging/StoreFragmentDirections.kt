/*
 * Offers the store screen's one navigation action, to the product screen, which takes no
 * arguments.
 */
package app.paging

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ir.mimelin.android.R

/**
 * Actions from the store screen.
 */
class StoreFragmentDirections private constructor() {
    companion object {
        fun actionStoreFragmentToProductFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_storeFragment_to_productFragment)
    }
}
