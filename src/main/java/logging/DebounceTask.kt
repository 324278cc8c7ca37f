package logging

import consumer.ErrorConsumer
import loglevel.LogLevel
import java.util.concurrent.TimeUnit
import io.reactivex.subjects.PublishSubject

class DebounceTask(private val logger: Logger, private val record: Logger.LogRecord) : Runnable {
    override fun run() {
        val tag = record.tag
        val timestamp = record.timestamp
        // Records without tag or timestamp are dropped.
        if (tag!=null && timestamp!=null) synchronized(logger) {
            if (!logger.pendingLogs.containsKey(tag)) {
                logger.pendingLogs[tag] = ArrayList()
            }
           // Added before emitting so this record is counted when the window closes.
           logger.pendingLogs[tag]?.add(record)
            // Get the debouncer for this key
            if (!logger.debouncers.containsKey(tag)) {
                // Create if we don't have one yet
                val debouncer = PublishSubject.create<Boolean>()
                // Start debouncer
                debouncer
                    .debounce(
                        timestamp,
                        TimeUnit.MILLISECONDS,
                        logger.scheduler
                    ) // Debounce for the interval specified
                    .firstElement() // Only take the first one (discard the rest)
                    .subscribe(
                        { synchronized(logger) { // Discard incoming values, other than to trigger and get the latest saved value
                            // trigger and get the latest saved value
                            try {
                                // Message, tags, level and throwable come from the record that
                                // opened this window, the first one for the tag.
                                val recordsToLog = logger.pendingLogs[tag]!!
                                // A lone record is dispatched unchanged, keeping its tag.
                                if(recordsToLog.size < 2){
                                    logger.dispatch(record)
                                }
                                else{
                                    val groupedLogRecord = logger.GroupRecord(recordsToLog, record.message, record.tags, record.level, record.throwable, record.displayLevel)
                                    // onDebounced is called only when records were grouped.
                                    record.onDebounced?.invoke(
                                        groupedLogRecord
                                    )
                                    logger.dispatch(groupedLogRecord)
                                }
                            }
                            catch (e: Exception){
                                // Failures are republished untagged, so they skip debouncing.
                                logger.publish(
                                    logger.LogRecord(
                                        e.message?:"",
                                        level = LogLevel.ERROR,
                                        throwable = e
                                    )
                                )
                            }
                            debouncer.onComplete() // Complete the stream
                            // Discard for the key  on complete
                            logger.debouncers.remove(tag)
                            // Clearing both entries lets the next record with this tag open a new
                            // window.
                            logger.pendingLogs.remove(tag)
                        } },
                        ErrorConsumer()
                    )
                // Put the debouncer into the map
                logger.debouncers[tag] = debouncer
            }
            // Emit the value for this key
            logger.debouncers[tag]?.onNext(true)
        }


    }
}
