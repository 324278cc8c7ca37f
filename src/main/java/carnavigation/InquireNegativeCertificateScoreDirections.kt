/*
 * Builds the action that leads to the negative score result screen. The toggle can be set through
 * chained calls before navigating, and it is written into the arguments only when they are
 * requested.
 */
package carnavigation

import android.os.Bundle
import androidx.navigation.NavDirections
import ir.mimelin.android.R

/**
 * Actions from the car service inquiry screen.
 */
class InquireNegativeCertificateScoreDirections private constructor() {
    /** Carries the negative-score toggle, true unless set. */
    class ActionToNegativeScoreResult : NavDirections {
        private var negativeScoreToggle = true

        /**
         * Returns the same action through apply, so
         * actionToNegativeScoreResult().setNegativeScoreToggle(false) chains into a single
         * expression.
         */
        fun setNegativeScoreToggle(negativeScoreToggle: Boolean) = apply { this.negativeScoreToggle = negativeScoreToggle }

        override fun getActionId() = R.id.action_to_negative_score_result

        /**
         * Builds a new Bundle on every call from the current toggle, so a change made after an
         * earlier call still shows up.
         */
        override fun getArguments() = Bundle().apply { putBoolean("negativeScoreToggle", negativeScoreToggle) }
    }

    companion object {
        fun actionToNegativeScoreResult() = ActionToNegativeScoreResult()
    }
}
