/*
 * Builds the product screen's two actions. One goes to the reserve screen with no arguments. The
 * other goes to the specification screen and carries the specifications as a parcelable array
 * under list.
 */
package screens

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.shop.Specification

/**
 * Actions from the product screen.
 */
class ProductFragmentDirections private constructor() {
    private data class ActionProductFragmentToProductSpecificationFragment(val list: Array<Specification>?) : NavDirections {
        override fun getActionId(): Int = R.id.action_productFragment_to_productSpecificationFragment

        override fun getArguments(): Bundle {
            val result = Bundle()
            // A null list is stored as it is. ProductSpecificationFragmentArgs.fromBundle throws
            // when it reads a null list, so that screen needs a non-null array.
            result.putParcelableArray("list", this.list)
            return result
        }
    }

    companion object {
        fun actionProductFragmentToProductReserveFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_productFragment_to_productReserveFragment)

        fun actionProductFragmentToProductSpecificationFragment(list: Array<Specification>?): NavDirections = ActionProductFragmentToProductSpecificationFragment(list)
    }
}
