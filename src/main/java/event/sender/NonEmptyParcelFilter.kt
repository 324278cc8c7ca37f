/*
 * Lets through only parcels that carry at least one event.
 */
package event.sender

internal object NonEmptyParcelFilter : io.reactivex.functions.Predicate<MetaDataEventWriter> {
    override fun test(t: MetaDataEventWriter): Boolean {
        return t.events.isNotEmpty()
    }
}
