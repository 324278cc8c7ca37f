package event.sender

import parcel.json.ParcelEvents

internal class StampAttacher(private val dispatcher: EventDispatcher) : fb.d_2<ParcelEvents, db.p_2<MetaDataEventWriter>> {
    /**
     * A parcel that already carries metadata passes through unchanged; otherwise stamps are
     * created and attached.
     */
    override fun apply(t: ParcelEvents): db.p_2<MetaDataEventWriter> = when (t) {
        is MetaDataEventWriter -> db.p_2.f(t)
        else -> dispatcher.stampProvider.createStamps().g(MetaDataMapper(t))
    }
}
