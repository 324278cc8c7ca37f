/*
 * Rx mapping step that wraps a list of stamps, together with the source parcel, in a
 * MetaDataEventWriter.
 */
package event.sender

import parcel.json.ParcelEvents
import stamp.StampType

class MetaDataMapper<T : Any, R>(val source: ParcelEvents) : io.reactivex.functions.Function<T, R> {
    override fun apply(t: T): R {
        return MetaDataEventWriter(source, t as List<StampType>) as R
    }

}
