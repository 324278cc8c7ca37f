/*
 * Defines each metadata entry a tracking parcel can carry, one object per StampKind. Each object
 * builds its field map in values(), reading from the device, the system settings or Tracker.
 * AdvertisingId, DeviceInfo, OsInfo, Receiver and Reporter extend OneTimeComputedStamp. The other
 * six extend StampType directly and read their values each time they are written. The stamps that
 * read Tracker.context need that context set before they are written.
 */
package stamps

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.provider.Settings
import computed.OneTimeComputedStamp
import stamp.StampKind
import stamp.StampType
import tracking.Tracker
import java.net.Inet4Address
import java.net.NetworkInterface
import java.util.Locale
import java.util.TimeZone

/** The device's Android id (no advertising-id service is on the class path). */
object AdvertisingIdStamp : OneTimeComputedStamp(StampKind.ADVERTISING_ID) {
    /**
     * The value stored under androidId is read from secure settings through Tracker's content
     * resolver.
     */
    override fun values() = mapOf<String, Any?>(
        "androidId" to Settings.Secure.getString(Tracker.context.contentResolver, Settings.Secure.ANDROID_ID))
}

/** The last link an activity was opened with, if any. */
object DeeplinkStamp : StampType(StampKind.DEEPLINK) {
    /**
     * lastDeeplink may be null, and in that case the entry carries a null uri.
     */
    override fun values() = mapOf<String, Any?>("uri" to Tracker.lastDeeplink)
}

object DeviceInfoStamp : OneTimeComputedStamp(StampKind.DEVICE_INFO) {
    override fun values(): Map<String, Any?> {
        val metrics = Tracker.context.resources.displayMetrics
        // density is densityDpi, the screen's dots-per-inch value, not a scale factor.
        return mapOf("brand" to Build.BRAND, "manufacturer" to Build.MANUFACTURER, "model" to Build.MODEL,
            "screenWidth" to metrics.widthPixels, "screenHeight" to metrics.heightPixels, "density" to metrics.densityDpi)
    }
}

/** How many events of each type are pending. */
object EventCounterStamp : StampType(StampKind.EVENT_COUNTER) {
    /**
     * Event types are keyed by their name; for example, a type named open with 3 pending becomes
     * "open" to 3. With no dispatcher, store or counts, the map is empty.
     */
    override fun values(): Map<String, Any?> =
        Tracker.dispatcher?.eventStore?.eventCounts?.mapKeys { it.key.name }.orEmpty()
}

/** The device's first non-loopback IPv4 address. */
object IpAddressStamp : StampType(StampKind.IP_ADDRESS) {
    /**
     * Any exception while enumerating interfaces gives a null ip instead of failing the whole
     * entry. The ip is also null when there are only loopback or non-IPv4 addresses.
     */
    override fun values() = mapOf<String, Any?>("ip" to runCatching {
        NetworkInterface.getNetworkInterfaces().toList().flatMap { it.inetAddresses.toList() }
            .firstOrNull { !it.isLoopbackAddress && it is Inet4Address }?.hostAddress
    }.getOrNull())
}

object LocaleStamp : StampType(StampKind.LOCALE) {
    /**
     * The language and country come from the default locale at the moment of writing, and the time
     * zone is sent as its id.
     */
    override fun values() = mapOf<String, Any?>("language" to Locale.getDefault().language,
        "country" to Locale.getDefault().country, "timezone" to TimeZone.getDefault().id)
}

object NetworkConnectionStamp : StampType(StampKind.NETWORK_CONNECTION) {
    @Suppress("DEPRECATION")
    override fun values(): Map<String, Any?> {
        // If there is no ConnectivityManager or no active network, connected is false and type is
        // null.
        val info = (Tracker.context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.activeNetworkInfo
        return mapOf("connected" to (info?.isConnected == true), "type" to info?.typeName)
    }
}

object OsInfoStamp : OneTimeComputedStamp(StampKind.OS_INFO) {
    /**
     * version is the release name string, and sdk is the numeric API level.
     */
    override fun values() = mapOf<String, Any?>("os" to "android", "version" to Build.VERSION.RELEASE, "sdk" to Build.VERSION.SDK_INT)
}

/** The app receiving the events: its package and version. */
object ReceiverStamp : OneTimeComputedStamp(StampKind.RECEIVER) {
    @Suppress("DEPRECATION")
    override fun values(): Map<String, Any?> {
        val context = Tracker.context
        // If the package lookup fails, versionName and versionCode are null, but the package name
        // is still sent.
        val info = runCatching { context.packageManager.getPackageInfo(context.packageName, 0) }.getOrNull()
        return mapOf("package" to context.packageName, "versionName" to info?.versionName, "versionCode" to info?.versionCode)
    }
}

/** Where the app was installed from: the store the app names and the installer the system names. */
object ReferrerStamp : StampType(StampKind.REFERRER) {
    @Suppress("DEPRECATION")
    override fun values() = mapOf<String, Any?>("store" to Tracker.storeName,
        "installer" to runCatching { Tracker.context.packageManager.getInstallerPackageName(Tracker.context.packageName) }.getOrNull())
}

object ReporterStamp : OneTimeComputedStamp(StampKind.REPORTER) {
    /**
     * These are fixed values, the same on every device.
     */
    override fun values() = mapOf<String, Any?>("platform" to "Android-android", "version" to "1.1.4")
}
