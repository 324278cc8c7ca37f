package nornelia

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ir.mimelin.android.R

/**
 * Actions from the damage count step of the car insurance flow.
 */
class DamageCountFragmentDirections private constructor() {
    companion object {
        fun actionToNext(): NavDirections = ActionOnlyNavDirections(R.id.action_to_next)
    }
}
