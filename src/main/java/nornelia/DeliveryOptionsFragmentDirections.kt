package nornelia

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ir.mimelin.android.R

/**
 * Actions from the delivery options step of the car insurance flow.
 */
class DeliveryOptionsFragmentDirections private constructor() {
    companion object {
        fun actionDeliveryOptionsFragmentToDeliveryTimeFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_deliveryOptionsFragment_to_deliveryTimeFragment)
    }
}
