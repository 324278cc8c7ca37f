/*
 * Shared callback that does nothing, given to ShowcaseAdapter where no action is wanted.
 */
package ir.mimelin.android.ui.evrato.flight.self

object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}
