package nornelia

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ir.mimelin.android.R

/**
 * Actions from the release date step of the car insurance flow.
 */
class CarReleaseDateFragmentDirections private constructor() {
    companion object {
        fun actionToNext(): NavDirections = ActionOnlyNavDirections(R.id.action_to_next)
    }
}
