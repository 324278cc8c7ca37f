package ir.mimelin.android.ui.evrato.insurance.bime_bazaar

import androidx.navigation.AnimBuilder

/**
 * Enter and exit share one animation, and popEnter and popExit share another.
 */
object NavAnimSetup: (AnimBuilder) -> Unit {
    override fun invoke(animBuilder: AnimBuilder) {
        applyAnimations(animBuilder)
    }

    private fun applyAnimations(it: AnimBuilder) {
        it.apply {
            enter = 2130771997
            popEnter = 2130771998
            exit = 2130771997
            popExit = 2130771998
        }
    }
}
