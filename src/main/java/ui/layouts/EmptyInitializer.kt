/*
 * Does nothing; it is recyclerList's default init block.
 */
package ui.layouts

internal object EmptyInitializer : (RecyclerUi) -> Unit {
    override fun invoke(it: RecyclerUi) {}
}
