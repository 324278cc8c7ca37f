package directions

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ir.mimelin.android.R

/**
 * Actions from the third-party no-damage years (car body) step of the car insurance flow.
 */
class BimeBazaarNextStepDirections private constructor() {
    companion object {
        fun next(): NavDirections = ActionOnlyNavDirections(R.id.next)
    }
}
