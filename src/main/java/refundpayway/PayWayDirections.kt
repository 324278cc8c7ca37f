/*
 * Holds the single action from the refund pay-way screen to its result screen, an argument-free
 * wrap of one graph id.
 */
package refundpayway

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ir.mimelin.android.R

/**
 * Actions from the refund pay way screen.
 */
class PayWayDirections private constructor() {
    companion object {
        fun actionPayWayFragmentToResultRefunfFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_payWayFragment_to_resultRefunfFragment)
    }
}
