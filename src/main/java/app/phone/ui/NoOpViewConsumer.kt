/*
 * A shared view callback that does nothing with the view it receives.
 */
package app.phone.ui

import android.view.View

internal object NoOpViewConsumer : (View) -> Unit {
    override fun invoke(view: View) {}
}
