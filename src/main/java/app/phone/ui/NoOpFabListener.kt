package app.phone.ui

import com.google.android.material.floatingactionbutton.FloatingActionButton

/**
 * Floating action button listener that does nothing.
 */
object NoOpFabListener : (FloatingActionButton, Int) -> Unit {
    /**
     * Stateless singleton, so every caller can share this one instance.
     */
    override fun invoke(fab: FloatingActionButton, position: Int) = Unit
}
