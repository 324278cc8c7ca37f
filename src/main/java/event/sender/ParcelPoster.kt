/*
 * Posts a stamped parcel and, on success, hands the sent events back to the dispatcher so they are
 * removed from the store. An empty parcel completes at once without any request. When the network
 * metadata holds an SDK signature, a signature header is built from a key over the device-info
 * stamp and the first event's timestamp; otherwise the header is null.
 */
package event.sender

import computed.OneTimeComputedStamp
import core.AppInfo
import core.RxUtils
import core.Threads
import logging.RootLogger
import stamp.StampKind
import java.security.NoSuchAlgorithmException

/**
 * Sends off the parcel and clears out the sent events on success
 * */
internal class ParcelPoster(private val dispatcher: EventDispatcher) : io.reactivex.functions.Function<MetaDataEventWriter, io.reactivex.Completable> {
    @Throws(NoSuchAlgorithmException::class)
    override fun apply(t: MetaDataEventWriter): io.reactivex.Completable {
        if (t.events.isEmpty()) {
            RootLogger.ROOT.logWarn("Event", "Attempting to send empty parcel, ignoring parcel")
            return io.reactivex.Completable.complete()
        }

        val api = dispatcher.networkModule.api
        val appId = AppInfo.appId
        val metadata = dispatcher.networkModule.metadata
        // Throws if the parcel carries no DEVICE_INFO stamp, since the signature covers it.
        val deviceInfo = RxUtils.toStringKeyMap(
            (t.stamps.find { it.kind == StampKind.DEVICE_INFO }!! as OneTimeComputedStamp).lazyMap.value
        )
        // The first event's stamp is the signed timestamp, so the order of events in the parcel
        // changes the signature.
        val timeStamp = t.events[0].getStamp().toMillis()
        val sdkSignature = metadata.sdkSignature
        var headers: String? = null
        if (sdkSignature != null) {
            RootLogger.ROOT.logDebug("Authentication", "SDK is signed. generating the key...")
            val hash = metadata.generateKey(sdkSignature, deviceInfo, timeStamp)
            headers =
                "Signature secret_id=\"${sdkSignature.secret_id}\", signature=\"${hash}\", algorithm=\"SHA-256\", headers=\"timestamp app_secret metaData.${StampKind.DEVICE_INFO.stampName}\""
        }
        // The request runs on the io thread and its callbacks on the cpu thread. Errors are logged
        // and still propagate, so the returned Completable fails, and onParcelSent runs only on
        // success.
        return api.sendEngagementEvent(appId, headers, "Android-android", "1.1.4", t)
            .subscribeOn(Threads.ioThread)
            .observeOn(Threads.cpuThread)
            .doOnSuccess {
                dispatcher.onParcelSent(t.events, it)
            }
            .doOnError {
                RootLogger.ROOT.logWarnThrowable("Event", "Parcel sending failed, scheduling a retry", it, "Event Count" to t.events.size, "Cause" to it.localizedMessage)
            }.ignoreElement()
    }
}
