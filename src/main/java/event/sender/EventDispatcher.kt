package event.sender

import android.content.Context
import core.ConfigProvider
import core.MetrixLifecycle
import core.ReferrerFilter
import core.RxUtils
import core.ServiceLocator
import core.Threads
import ir.dorravo.ResponseHandler
import ir.dorravo.messaging.CustomEvent
import ir.dorravo.messaging.CustomParcelEvent
import ir.dorravo.messaging.EventType
import ir.dorravo.messaging.ParcelRevenue
import ir.dorravo.messaging.Revenue
import ir.dorravo.messaging.SessionStartEvent
import ir.dorravo.messaging.SessionStartParcelEvent
import ir.dorravo.messaging.SessionStopEvent
import ir.dorravo.messaging.SessionStopParcelEvent
import ir.dorravo.messaging.SignalPolicy
import ir.dorravo.messaging.SystemEvent
import ir.dorravo.messaging.SystemParcelEvent
import ir.dorravo.network.ResponseModel
import logging.RootLogger
import network.NetworkModule
import parcel.json.ParcelEvents
import utils.Timestamp
import zk.c
import java.util.concurrent.TimeUnit

/**
 * Buffers pending events in eventStore, signals sends through eventRelay and updates per-type
 * counts once a parcel is accepted.
 */
internal class EventDispatcher(
    val eventStore: EventStore,
    val stampProvider: StampProvider,
    val config: ConfigProvider,
    val networkModule: NetworkModule,
    val responseHandler: ResponseHandler,
    val context: Context,
    val metrixLifecycle: MetrixLifecycle,
    locator: ServiceLocator
) {
    class ThrottleSignal(
        val policy: SignalPolicy
    )

    /**
     * Resolved from the locator on first use, not at construction.
     */
    val parcelAdapter by lazy { locator.get(ParcelEvents::class.java) }
    val eventAdapter by lazy { locator.get(StoredEvent::class.java) }

    /**
     * Every stored event pushes one ThrottleSignal here, carrying the event's priority.
     */
    val eventRelay: com.jakewharton.rxrelay2.Relay<ThrottleSignal> = com.jakewharton.rxrelay2.PublishRelay.create()

    private fun triggerSend() {
        // The config is refreshed before the send is scheduled; EventsSenderScheduler runs only
        // when this chain completes.
        config.refresh()

        RxUtils.subscribeCompletable(
            metrixLifecycle.referrerRelay
                .filter(ReferrerFilter)
                .take(1)
                .ignoreElements()
                .observeOn(Threads.cpuThread)
                .andThen(metrixLifecycle.waitForConfigUpdate()),
            onComplete = EventsSenderScheduler(this)
        )
    }

    /**
     * Kotlin runs initializers in declaration order, so eventRelay must stay declared above this
     * block or setupSignalThrottling would see it unset.
     */
    init {
        setupSignalThrottling()
        // Restoring stored events waits until the lifecycle reports ready.
        RxUtils.subscribeCompletable(metrixLifecycle.waitForReady()) {
            io.reactivex.Maybe.fromCallable(RestoreEventsCallable(eventStore))
                .subscribeOn(Threads.cpuThread)
                .c(RestoreErrorHandler, onSuccess = RestoredEventsHandler(this))
        }
    }

    /**
     * With write = false the event is tracked and counted in memory but not persisted again
     * through eventStore.storeEvent.
     */
    fun storeEvent(event: StoredEvent, write: Boolean = true) {
        var shouldSignal = false
        // An id already in restoredIds is rejected, so the same event is never queued twice.
        if (eventStore.restoredIds.contains(event.id)) {
            RootLogger.error("EventStore", "Attempted to store event with duplicate id", "Event" to eventStore.adapter.toJson(event))
        } else if (
            (eventStore.eventCounts[event.type] ?: 0) < when (event.type) {
                EventType.SESSION_START -> eventStore.config.getConfig().startLimit
                EventType.SESSION_STOP -> eventStore.config.getConfig().stopLimit
                EventType.CUSTOM, EventType.REVENUE -> eventStore.config.getConfig().eventLimit
                EventType.SYSTEM -> eventStore.config.getConfig().systemLimit
            }
        ) {
            eventStore.newEvents.add(event)
            eventStore.restoredIds.add(event.id)
            if (write) eventStore.storeEvent(event)
            eventStore.incrementCount(event.type)
            shouldSignal = true
        } else {
            val logItem = RootLogger.warning()
                .message("Ignoring event with type ${event.type}, too many events of this type are already pending")
                .withTag("EventStore")
                .withData("Pending Count", eventStore.eventCounts[event.type])
                .aggregate("event_type_limit", Timestamp(500, TimeUnit.MILLISECONDS), TooManyEventsLogger(eventStore, event))
            RootLogger.log(logItem)
        }
        // Only an accepted event signals; duplicates and over-limit events never trigger a send.
        if (shouldSignal) {
            eventRelay.accept(ThrottleSignal(event.priority))
        }
    }

    /**
     * Each cast assumes the event's type matches its class; a mismatch throws ClassCastException.
     */
    fun toParcelEvents(events: List<StoredEvent>): List<EventSummary> {
        return events.map { event ->
            when (event.type) {
                EventType.SESSION_START -> (event as SessionStartEvent).let {
                    SessionStartParcelEvent(event.type, event.id, it.sessionId, it.sessionNumber, event.stamp)
                }
                EventType.SESSION_STOP -> (event as SessionStopEvent).let {
                    SessionStopParcelEvent(event.type, event.id, it.sessionId, it.sessionNumber, event.stamp, it.sessionTags, it.duration)
                }
                EventType.CUSTOM -> (event as CustomEvent).let {
                    CustomParcelEvent(event.type, event.id, it.category, it.order, event.stamp, it.name, it.attributes, it.metrics)
                }
                EventType.REVENUE -> (event as Revenue).let {
                    ParcelRevenue(event.type, event.id, it.category, it.order, event.stamp, it.productId, it.price, it.orderId, it.currency)
                }
                EventType.SYSTEM -> (event as SystemEvent).let {
                    SystemParcelEvent(event.type, event.id, event.stamp, it.systemType, it.attributes)
                }
            }
        }
    }

    /**
     * Throttle time and batch size are read once here, so later config changes do not reach these
     * subscriptions.
     */
    fun setupSignalThrottling() {
        // Immediate events trigger a send right away
        RxUtils.subscribeObservable(
            eventRelay
                .filter(ImmediateEventFilter)
                .observeOn(Threads.cpuThread)
        ) { triggerSend() }

        // Whenever events trigger a send, timed by the configured interval
        RxUtils.subscribeObservable(
            eventRelay
                .filter(WheneverEventFilter)
                .throttleLast(config.getConfig().sendThrottleTime.toMillis(), TimeUnit.MILLISECONDS, Threads.ioThread)
                .observeOn(Threads.cpuThread)
        ) { triggerSend() }

        // Whenever listener for batch size overflow
        RxUtils.subscribeObservable(
            eventRelay
                .filter(WheneverBatchFilter)
                // Adding a buffer, which upon emission, means that a batch is ready to be sent
                .buffer(config.getConfig().batchSize)
                .observeOn(Threads.cpuThread)
        ) { triggerSend() }
    }

    fun onParcelSent(events: List<EventSummary>, response: ResponseModel) {
        RootLogger.debug("Event", "Parcel successfully sent", "Event Count" to events.size)

        // The server response is handled before local bookkeeping is updated.
        responseHandler.handle(response.data)

        val sentEvents = events.map { it.id to it.type }
        for ((id, type) in sentEvents) {
            eventStore.removedIds.add(id)
            // Dropping the id from restoredIds lets an event with that id be stored again later.
            eventStore.restoredIds.remove(id)
            eventStore.changes.accept(EventStoreChange.Removed(id))
            // A missing count becomes 0 rather than -1.
            eventStore.eventCounts[type] = (eventStore.eventCounts[type] ?: 1) - 1
        }
    }
}
