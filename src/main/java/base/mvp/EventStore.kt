/*
 * Holds the navigation action that leaves the refund result screen for the ticket list; the
 * private constructor leaves only the companion's factory.
 */
package base.mvp

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ir.mimelin.android.R

/**
 * Actions from the refund result screen.
 */
class EventStore private constructor() {
    companion object {
        /**
         * An action-only direction passes no arguments to the target screen.
         */
        fun actionResultRefunfFragmentToMyTicketFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_resultRefunfFragment_to_myTicketFragment)
    }
}
