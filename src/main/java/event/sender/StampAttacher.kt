/*
 * Makes sure a parcel carries stamps. A parcel that is already a MetaDataEventWriter passes
 * through unchanged, and any other is combined with freshly loaded stamps through MetaDataMapper.
 */
package event.sender

import parcel.json.ParcelEvents

internal class StampAttacher(private val dispatcher: EventDispatcher) : io.reactivex.functions.Function<ParcelEvents, io.reactivex.Single<MetaDataEventWriter>> {
    override fun apply(t: ParcelEvents): io.reactivex.Single<MetaDataEventWriter> = when (t) {
        is MetaDataEventWriter -> io.reactivex.Single.just(t)
        else -> dispatcher.stampProvider.loadStamps().map(MetaDataMapper(t))
    }
}
