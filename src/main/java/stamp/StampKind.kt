package stamp

/**
 * The kinds of data a parcel's metaData carries, each under its stampName.
 */
enum class StampKind(val stampName: String) {
    ADVERTISING_ID("advertisingId"),
    DEEPLINK("deeplink"),
    DEVICE_INFO("deviceInfo"),
    EVENT_COUNTER("eventCounter"),
    IP_ADDRESS("ipAddress"),
    LOCALE("locale"),
    NETWORK_CONNECTION("networkConnection"),
    OS_INFO("osInfo"),
    RECEIVER("receiver"),
    REFERRER("referrer"),
    REPORTER("reporter")
}
