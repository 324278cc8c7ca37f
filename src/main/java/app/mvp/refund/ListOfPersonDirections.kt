/*
 * Builds the navigation action that leaves the refund passenger list. The companion function
 * returns a private NavDirections whose action id and bundle carry identifier, tripType, reason
 * and the chosen person.
 */
package app.mvp.refund

import android.os.Bundle
import androidx.navigation.NavDirections
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.flight.PersonId

/**
 * Actions from the refund passenger list.
 */
class ListOfPersonDirections private constructor() {
    /**
     * Private, so callers see only NavDirections. As a data class, directions with equal arguments
     * are equal.
     */
    private data class ActionListOfPersonFragment(val identifier: String, val tripType: String, val reason: String, val person: PersonId) : NavDirections {
        override fun getActionId(): Int = R.id.action_listOfPersonFragment

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("identifier", this.identifier)
            result.putString("tripType", this.tripType)
            result.putString("reason", this.reason)
            // PersonId must be Serializable for putSerializable to accept it. The three string
            // keys are the same ones ListOfPersonArgs reads.
            result.putSerializable("person", this.person)
            return result
        }
    }

    companion object {
        fun actionListOfPersonFragment(identifier: String, tripType: String, reason: String, person: PersonId): NavDirections = ActionListOfPersonFragment(identifier, tripType, reason, person)
    }
}
