/*
 * Queues events against per-type pending limits and turns each accepted event into a
 * ThrottleSignal on eventRelay, whose priority decides how soon a send is scheduled.
 * setupSignalThrottling subscribes three listeners to that relay: IMMEDIATE signals trigger a send
 * at once, and WHENEVER signals trigger one per throttle window and again each time a batch-size
 * count fills. Every trigger goes through triggerSend, which waits for a referrer and a config
 * update before EventsSenderScheduler enqueues background work. After a successful post,
 * onParcelSent undoes the id tracking and per-type counts that storeEvent set up, so the two must
 * stay paired.
 */
package event.sender

import android.content.Context
import core.ConfigProvider
import core.MetrixLifecycle
import core.ReferrerFilter
import core.RxUtils
import core.MoshiWrapper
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
import ir.dorravo.messaging.SendPriority
import ir.dorravo.messaging.SystemEvent
import ir.dorravo.messaging.SystemParcelEvent
import ir.dorravo.network.ResponseModel
import logging.RootLogger
import network.NetworkModule
import parcel.json.ParcelEvents
import utils.Timestamp
import zk.subscribeBy
import java.util.concurrent.TimeUnit

internal class EventDispatcher(
    val eventStore: EventStore,
    val stampProvider: StampProvider,
    val config: ConfigProvider,
    val networkModule: NetworkModule,
    val responseHandler: ResponseHandler,
    val context: Context,
    val metrixLifecycle: MetrixLifecycle,
    locator: MoshiWrapper
) {
    /**
     * Carries only the send priority of an accepted event; the three filters route on this field
     * alone.
     */
    class ThrottleSignal(
        val policy: SendPriority
    )

    /**
     * Lazy, so each adapter is built on first use; parcelAdapter serves ParcelSendingLogger and
     * eventAdapter serves EventSizeCalculator.
     */
    val parcelAdapter by lazy { locator.adapter(ParcelEvents::class.java) }
    val eventAdapter by lazy { locator.adapter(StoredEvent::class.java) }

    /**
     * A PublishRelay keeps no history, so signals sent before a listener subscribes are lost; init
     * therefore subscribes the listeners before anything else runs.
     */
    val eventRelay: com.jakewharton.rxrelay2.Relay<ThrottleSignal> = com.jakewharton.rxrelay2.PublishRelay.create()

    /**
     * Refreshes config, then waits for the first referrer value that passes ReferrerFilter and for
     * a config update before scheduling. If no referrer ever passes the filter, nothing is
     * scheduled. Each call subscribes its own chain.
     */
    private fun triggerSend() {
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

    init {
        setupSignalThrottling()
        // Restoration starts only after the lifecycle reports ready. RestoreTask runs on the cpu
        // thread. A non-null result goes to ScheduleRequestSender, a null one completes the Maybe
        // empty, and errors go to RestoreErrorHandler.
        RxUtils.subscribeCompletable(metrixLifecycle.waitForReady()) {
            io.reactivex.Maybe.fromCallable(RestoreTask(eventStore))
                .subscribeOn(Threads.cpuThread)
                .subscribeBy(RestoreErrorHandler, onSuccess = ScheduleRequestSender(this))
        }
    }

    /**
     * Accepts an event only if its id is not yet in restoredIds and its type's pending count is
     * below the configured limit. With write set to false the event is still queued, tracked and
     * counted but not written through EventStore.storeEvent. Example: with startLimit 3 and two
     * pending session starts, a third is accepted and the count becomes 3, and a fourth is
     * rejected.
     */
    fun storeEvent(event: StoredEvent, write: Boolean = true) {
        var shouldSignal = false
        // A duplicate id is logged as an error and is neither queued, counted nor signalled.
        if (eventStore.restoredIds.contains(event.getId())) {
            RootLogger.ROOT.logErrorMessage("EventStore", "Attempted to store event with duplicate id", "Event" to eventStore.adapter.toJson(event))
        } else if (
            (eventStore.eventCounts[event.getType()] ?: 0) < when (event.getType()) {
                EventType.SESSION_START -> eventStore.configProvider.getConfig().startLimit
                EventType.SESSION_STOP -> eventStore.configProvider.getConfig().stopLimit
                EventType.CUSTOM, EventType.REVENUE -> eventStore.configProvider.getConfig().eventLimit
                EventType.SYSTEM -> eventStore.configProvider.getConfig().systemLimit
            }
        ) {
            eventStore.newEvents.add(event)
            eventStore.restoredIds.add(event.getId())
            if (write) EventStore.storeEvent(eventStore, event)
            eventStore.incrementCount(event.getType())
            shouldSignal = true
        } else {
            // A rejected event is published as a warning that carries the current pending count
            // for its type.
            val logItem = RootLogger.ROOT.newWarnRecord()
                .setMessage("Ignoring event with type ${event.getType()}, too many events of this type are already pending")
                .addTags("EventStore")
                .addMetadata("Pending Count", eventStore.eventCounts[event.getType()])
                .attachTo("event_type_limit", Timestamp(500, TimeUnit.MILLISECONDS), TooManyEventsLogger(eventStore, event))
            RootLogger.ROOT.publish(logItem)
        }
        // Only accepted events emit a signal, and each carries the event's own priority.
        if (shouldSignal) {
            eventRelay.accept(ThrottleSignal(event.getPriority()))
        }
    }

    /**
     * Builds a parcel form for each event by casting it to the class that matches its type. An
     * event whose getType disagrees with its class throws ClassCastException. Every form keeps
     * type, id and stamp, and each adds the fields of its own kind.
     */
    fun toParcelEvents(events: List<StoredEvent>): List<EventSummary> {
        return events.map { event ->
            when (event.getType()) {
                EventType.SESSION_START -> (event as SessionStartEvent).let {
                    SessionStartParcelEvent(event.getType(), event.getId(), it.sessionId, it.sessionNumber, event.getStamp())
                }
                EventType.SESSION_STOP -> (event as SessionStopEvent).let {
                    SessionStopParcelEvent(event.getType(), event.getId(), it.sessionId, it.sessionNumber, event.getStamp(), it.sessionTags, it.duration)
                }
                EventType.CUSTOM -> (event as CustomEvent).let {
                    CustomParcelEvent(event.getType(), event.getId(), it.category, it.order, event.getStamp(), it.name, it.attributes, it.metrics)
                }
                EventType.REVENUE -> (event as Revenue).let {
                    ParcelRevenue(event.getType(), event.getId(), it.category, it.order, event.getStamp(), it.productId, it.price, it.orderId, it.currency)
                }
                EventType.SYSTEM -> (event as SystemEvent).let {
                    SystemParcelEvent(event.getType(), event.getId(), event.getStamp(), it.systemType, it.attributes)
                }
            }
        }
    }

    /**
     * Throttle time and batch size are read once, at subscription, so later config changes do not
     * reach these listeners. Each WHENEVER signal feeds two of them. With a 30 s throttle time,
     * ten signals in one window cause one send. With batchSize 5, the 5th, 10th and later
     * multiples also each cause a send.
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

    /**
     * Hands the response data to responseHandler first. Then, for each sent event, it marks the id
     * as removed and drops it from restoredIds, so storeEvent no longer treats that id as a
     * duplicate. It also publishes a RemoveAction and lowers the type's count.
     */
    fun onParcelSent(events: List<EventSummary>, response: ResponseModel) {
        RootLogger.ROOT.logDebug("Event", "Parcel successfully sent", "Event Count" to events.size)

        responseHandler.handle(response.data)

        val sentEvents = events.map { it.getId() to it.getType() }
        for ((id, type) in sentEvents) {
            eventStore.removedIds.add(id)
            eventStore.restoredIds.remove(id)
            eventStore.eventSubject.accept(StoreAction.RemoveAction(id))
            // A missing count is read as 1, so it ends at 0 rather than -1.
            eventStore.eventCounts[type] = (eventStore.eventCounts[type] ?: 1) - 1
        }
    }
}
