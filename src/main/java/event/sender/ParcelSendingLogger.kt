/*
 * Logs each parcel at debug level as JSON, together with its length and parcelId; the JSON is
 * built even when debug output is discarded.
 */
package event.sender

import logging.RootLogger

internal class ParcelSendingLogger(private val dispatcher: EventDispatcher) : io.reactivex.functions.Consumer<MetaDataEventWriter> {
    override fun accept(parcel: MetaDataEventWriter) {
        val json = dispatcher.parcelAdapter.toJson(parcel)
        RootLogger.ROOT.logDebug("Event", "Sending parcel", "Parcel" to json, "Size" to json.length, "Id" to parcel.parcelId)
    }
}
