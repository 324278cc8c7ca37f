/*
 * Builds the navigation action from the refund reason screen to the list. It carries the ticket
 * identifier, its trip type and the chosen reason as Bundle strings. The private data class can
 * only be created through the companion factory.
 */
package refundreason

import android.os.Bundle
import androidx.navigation.NavDirections
import ir.mimelin.android.R

/**
 * Actions from the refund reason screen.
 */
class ReasonDirections private constructor() {
    private data class ActionReasonFragmentToList(val identifier: String, val tripType: String, val reason: String) : NavDirections {
        override fun getActionId(): Int = R.id.action_reasonFragment_to_list

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("identifier", this.identifier)
            result.putString("tripType", this.tripType)
            // The reason is added next to the same two keys that ReasonArgs reads for this screen.
            result.putString("reason", this.reason)
            return result
        }
    }

    companion object {
        fun actionReasonFragmentToList(identifier: String, tripType: String, reason: String): NavDirections = ActionReasonFragmentToList(identifier, tripType, reason)
    }
}
