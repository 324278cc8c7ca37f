package nornelia

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ir.mimelin.android.R

/**
 * Actions from the delivery time step of the car insurance flow.
 */
class DeliveryTimeFragmentDirections private constructor() {
    companion object {
        fun actionDeliveryTimeFragmentToNorneLiaFinalizeFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_deliveryTimeFragment_to_norneLiaFinalizeFragment)
    }
}
