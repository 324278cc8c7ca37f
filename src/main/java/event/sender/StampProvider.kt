/*
 * Supplies one stamp object for every StampKind, in the enum's declaration order, wrapped in a
 * Single that emits the list at once. The when is an expression over the enum, so a new StampKind
 * value will not compile until it gets a branch here.
 */
package event.sender

import stamp.StampKind
import stamp.StampType
import stamps.AdvertisingIdStamp
import stamps.DeeplinkStamp
import stamps.DeviceInfoStamp
import stamps.EventCounterStamp
import stamps.IpAddressStamp
import stamps.LocaleStamp
import stamps.NetworkConnectionStamp
import stamps.OsInfoStamp
import stamps.ReceiverStamp
import stamps.ReferrerStamp
import stamps.ReporterStamp

class StampProvider {

    fun loadStamps(): io.reactivex.Single<List<StampType>> {
        val stamps: List<StampType> = StampKind.values().asIterable().map {
            when (it) {
                StampKind.ADVERTISING_ID -> AdvertisingIdStamp
                StampKind.DEEPLINK -> DeeplinkStamp
                StampKind.DEVICE_INFO -> DeviceInfoStamp
                StampKind.EVENT_COUNTER -> EventCounterStamp
                StampKind.IP_ADDRESS -> IpAddressStamp
                StampKind.LOCALE -> LocaleStamp
                StampKind.NETWORK_CONNECTION -> NetworkConnectionStamp
                StampKind.OS_INFO -> OsInfoStamp
                StampKind.RECEIVER -> ReceiverStamp
                StampKind.REFERRER -> ReferrerStamp
                StampKind.REPORTER -> ReporterStamp
            }
        }
        // The list is built when loadStamps is called, not at subscription.
        return io.reactivex.Single.just(stamps)
    }
}
