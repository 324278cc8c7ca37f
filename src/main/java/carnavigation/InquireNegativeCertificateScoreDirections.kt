package carnavigation

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ir.mimelin.android.R

/**
 * Actions from the car service inquiry screen.
 */
class InquireNegativeCertificateScoreDirections private constructor() {
    companion object {
        fun actionToNegativeScoreResult(): NavDirections = ActionOnlyNavDirections(R.id.action_to_negative_score_result)
    }
}
