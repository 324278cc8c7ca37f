/*
 * Navigation options lambda whose only effect is applying NavAnimSetup's animations.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar

import androidx.navigation.NavOptionsBuilder

object NavOptionsSetup : (NavOptionsBuilder) -> Unit {
    override fun invoke(it: NavOptionsBuilder) {
        it.anim(NavAnimSetup)
    }
}
