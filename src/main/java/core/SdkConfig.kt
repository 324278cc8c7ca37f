package core

import utils.Time
import java.util.concurrent.TimeUnit

/**
 * The SDK's settings: how often and in what batches events are sent, how many of each type may
 * wait, and the limits on a custom event's attributes. The server's config replaces the defaults.
 */
class SdkConfig(
    val sendThrottleTime: Time = Time(30, TimeUnit.SECONDS),
    val batchSize: Int = 5,
    val startLimit: Int = 500,
    val stopLimit: Int = 500,
    val eventLimit: Int = 500,
    val systemLimit: Int = 100,
    val eventsSenderEnabled: Boolean = true,
    val maxEventAttributesCount: Int = 50,
    val maxEventAttributesKeyValueLength: Int = 512
)
