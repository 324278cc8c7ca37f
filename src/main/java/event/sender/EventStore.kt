/*
 * Holds pending events in memory and mirrors them to a private SharedPreferences file, one JSON
 * string per event ID. Writes go through eventSubject as Add or Remove actions. The subscription
 * made at construction collects them on Threads.cpuThread and writes the whole batch at most once
 * per second. In memory, newEvents and removedIds buffer changes until drainEvents merges them
 * into storedEvents.
 */
package event.sender

import android.content.Context
import android.content.SharedPreferences
import com.squareup.moshi.JsonAdapter
import core.Threads
import core.ConfigProvider
import core.MoshiWrapper
import core.subscribeWithLogging
import ir.dorravo.messaging.EventType
import java.util.concurrent.TimeUnit
import logging.RootLogger.Companion.ROOT

class EventStore(
    moshi: MoshiWrapper,
    val configProvider: ConfigProvider,
    context: Context
) {
    val prefs: SharedPreferences = context.getSharedPreferences("metrix_event_store", Context.MODE_PRIVATE)
    val adapter: JsonAdapter<StoredEvent> = moshi.adapter(StoredEvent::class.java)
    val eventSubject: com.jakewharton.rxrelay2.PublishRelay<StoreAction> = com.jakewharton.rxrelay2.PublishRelay.create<StoreAction>()
    /**
     * Count of events per type. RestoreTask adds one for each restored event, and
     * TooManyEventsLogger reports it.
     */
    val eventCounts = mutableMapOf<EventType, Int>()
    /**
     * Appends each action to the list it was built with; the persistence subscriber later writes
     * that list out and clears it.
     */
    private inner class PendingEventCollector(
        private val list: MutableList<StoreAction>
    ) : io.reactivex.functions.Consumer<StoreAction> {
        override fun accept(t: StoreAction) {
            list.add(t)
        }
    }

    var storedEvents: List<StoredEvent> = emptyList()
    var newEvents = mutableListOf<StoredEvent>()
    var removedIds = mutableSetOf<String>()
    // IDs of events restored from storage. Unless storing is forced, only events
    // with one of these IDs are persisted.
    val restoredIds = mutableSetOf<String>()

    init {
        schedulePersistence()
    }

    /**
     * Appends newEvents to storedEvents, drops every ID in removedIds, replaces both buffers with
     * empty ones and stores the result. For example, stored [a, b] with new [c] and removed {a}
     * gives [b, c].
     */
    fun drainEvents(): List<StoredEvent> {
        var events = storedEvents
        if (newEvents.isNotEmpty()) {
            events = events + newEvents
            newEvents = mutableListOf()
        }
        if (removedIds.isNotEmpty()) {
            events = events.filter { !removedIds.contains(it.getId()) }
            removedIds = mutableSetOf()
        }
        storedEvents = events
        return events
    }

    fun incrementCount(type: EventType) {
        eventCounts[type] = (eventCounts[type] ?: 0) + 1
    }

    fun schedulePersistence() {
        val pending = mutableListOf<StoreAction>()
        // Every action is added to pending first. throttleLast then passes at most one signal per
        // 1000 ms, and on that signal the whole pending list is written, not just the action that
        // was passed.
        eventSubject
            .observeOn(Threads.cpuThread)
            .doOnNext(PendingEventCollector(pending))
            .throttleLast(1000, TimeUnit.MILLISECONDS, Threads.cpuThread)
            .subscribeWithLogging {
                if (pending.isNotEmpty()) {
                    ROOT.logTrace("EventStore",
                        "Persisting ${pending.size} changes in event store")
                    with(prefs.edit()) {
                        for (action in pending) {
                            when (action) {
                                is StoreAction.AddAction  -> {
                                    val json = adapter.toJson(action.event)
                                    putString(action.event.getId(), json).apply()
                                }
                                is StoreAction.RemoveAction -> {
                                    remove(action.eventId)
                                }
                            }
                        }
                        apply()
                    }
                    pending.clear()
                }
            }
    }

    companion object {
        /**
         * Returns true and queues the event for persistence when forced, which is the default, or
         * when its ID was restored. Otherwise nothing is written and it returns false.
         */
        fun storeEvent(store: EventStore, event: StoredEvent, forceStore: Boolean = true): Boolean {
            if (forceStore || store.restoredIds.contains(event.getId())) {
                store.eventSubject.accept(StoreAction.AddAction(event))
                return true
            } else {
                return false
            }
        }
    }
}
