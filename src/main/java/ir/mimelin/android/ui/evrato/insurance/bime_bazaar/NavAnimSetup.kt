/*
 * Navigation animation setup that uses one animation for both enter and exit and another for both
 * pop enter and pop exit; NavOptionsSetup passes it to anim.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar

import androidx.navigation.AnimBuilder

object NavAnimSetup: (AnimBuilder) -> Unit {
    override fun invoke(animBuilder: AnimBuilder) {
        applyAnimations(animBuilder)
    }

    private fun applyAnimations(it: AnimBuilder) {
        it.apply {
            enter = ir.mimelin.android.R.anim.nav_anim
            popEnter = ir.mimelin.android.R.anim.nav_pop_anim
            exit = ir.mimelin.android.R.anim.nav_anim
            popExit = ir.mimelin.android.R.anim.nav_pop_anim
        }
    }
}
