package event.sender

internal object NonEmptyParcelFilter : fb.e_2<MetaDataEventWriter> {
    override fun test(t: MetaDataEventWriter): Boolean {
        // Parcels with no events are dropped.
        return t.events.isNotEmpty()
    }
}
