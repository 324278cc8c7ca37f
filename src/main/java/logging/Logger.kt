/*
 * Routes log records from the level helpers and builder-style records through a minimum-level
 * filter to sinks and on to a parent logger. publish drops records below minLevel and hands
 * records that carry a debounce key (tag, set by attachTo) to a DebounceTask on scheduler. It
 * dispatches all other records at once. DebounceTask collects same-key records in pendingLogs and,
 * when that key's subject in debouncers fires, dispatches the first record or a GroupRecord of all
 * of them, then removes both entries. dispatch gives a record to each sink in trees, then to the
 * parent's publish, and the shared maps are guarded by this Logger's monitor.
 */
package logging

import io.reactivex.Scheduler
import loglevel.LogLevel
import time.Clock
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.Calendar

open class Logger internal constructor(
    private val parent: Logger? = null,
    var minLevel: LogLevel = LogLevel.INFO
) {
    /**
     * Sinks that dispatch hands each accepted record to, in insertion order.
     */
    private val trees: MutableList<LogSink>
    /**
     * Keyed by record.tag and holds the subject whose emissions DebounceTask debounces. The entry
     * is removed once it fires, so a later record with the same key opens a new window.
     */
    val debouncers: MutableMap<String, PublishSubject<Boolean>>
    /**
     * Records collected per key during an open window; a list size of two or more makes
     * DebounceTask dispatch a GroupRecord instead of the single record.
     */
    val pendingLogs: MutableMap<String, MutableList<LogRecord>>
    /**
     * Runs each DebounceTask and times the debounce; Schedulers.computation() unless reassigned.
     */
    var scheduler: Scheduler

    /**
     * Each log helper puts its tag into the tags set but leaves the debounce key tag null, so
     * these records skip debouncing and reach dispatch directly.
     */
    fun logErrorThrowable(tag: String, message: String, throwable: Throwable, vararg metaData: Pair<String, Any?>){
            publish(
                LogRecord(
                    message = message,
                    tags = mutableSetOf(tag),
                    level = LogLevel.ERROR,
                    throwable = throwable,
                    displayLevel = null,
                    metadata = metaData.toMap()
                )
            )
    }

    fun logDebug(tag: String, message: String, vararg metaData: Pair<String, Any?>){
            publish(
                LogRecord(
                    message = message,
                    tags = mutableSetOf(tag),
                    level = LogLevel.DEBUG,
                    metadata = metaData.toMap()
                )
            )

    }

    fun logThrowable(tag: String, throwable: Throwable, vararg metaData: Pair<String, Any?>){
            publish(
                LogRecord(
                    tags = mutableSetOf(tag),
                    level = LogLevel.ERROR,
                    throwable = throwable,
                    metadata = metaData.toMap()
                )
            )
    }

    fun logWarnThrowable(tag: String, message: String, throwable: Throwable, vararg metaData: Pair<String, Any?>){
            publish(
                LogRecord(
                    message = message,
                    tags = mutableSetOf(tag),
                    level = LogLevel.WARN,
                    throwable = throwable,
                    metadata = metaData.toMap()
                )
            )
    }

    /**
     * Starts an empty ERROR record for chaining setMessage, addTags, withThrowable or addMetadata
     * before publish; newWarnRecord does the same at WARN.
     */
    fun newErrorRecord(): LogRecord {
        return LogRecord("", mutableSetOf(), LogLevel.ERROR, null, null, mapOf())
    }

    fun logErrorMessage(tag: String, message: String, vararg metaData: Pair<String, Any?>){
            publish(
                LogRecord(
                    message = message,
                    tags = mutableSetOf(tag),
                    level = LogLevel.ERROR,
                    metadata = metaData.toMap()
                )
            )
    }

    fun newWarnRecord(): LogRecord {
        return LogRecord("", mutableSetOf(), LogLevel.WARN, null, null, mapOf())
    }

    fun logWtf(tag: String, throwable: Throwable, vararg metaData: Pair<String, Any?>){
            publish(
                LogRecord(
                    tags = mutableSetOf(tag),
                    level = LogLevel.WTF,
                    throwable = throwable,
                    metadata = metaData.toMap()
                )
            )
    }

    /**
     * Synchronized on this Logger, the same monitor DebounceTask takes, so publishing and flushing
     * the debounce maps of one logger do not run at the same time.
     */
    @Synchronized
    fun publish(record: LogRecord) {
        if(record.level < minLevel){
            return
        }
        // tag is non-null only after attachTo. For example, a record from logInfo has a null tag
        // and is dispatched on the calling thread, while an attached record is buffered via
        // scheduler.
        if (record.tag != null) {
            scheduler.scheduleDirect(DebounceTask(this, record));
        } else {
            dispatch(record)
        }
    }

    fun logInfo(tag: String, message: String, vararg metaData: Pair<String, Any?>){
            publish(
                LogRecord(
                    message = message,
                    tags = mutableSetOf(tag),
                    level = LogLevel.INFO,
                    metadata = metaData.toMap()
                )
            )
    }

    fun logTrace(tag: String, message: String, vararg metaData: Pair<String, Any?>){
            publish(
                LogRecord(
                    message = message,
                    tags = mutableSetOf(tag),
                    level = LogLevel.TRACE,
                    metadata = metaData.toMap()
                )
            )
    }

    fun logWarn(tag: String, message: String, vararg metaData: Pair<String, Any?>){
            publish(
                LogRecord(
                    message = message,
                    tags = mutableSetOf(tag),
                    level = LogLevel.WARN,
                    metadata = metaData.toMap()
                )
            )
    }

    /**
     * Stands for several debounced records of one key and takes message, tags, levels and
     * throwable from the first record of the window. Its metadata stays empty.
     */
    inner class GroupRecord(val records: List<LogRecord>, message: String?, tag: MutableSet<String>, level: LogLevel, throwable: Throwable?, displayLevel: LogLevel?) : LogRecord(message, tag, level, throwable, displayLevel){

        /**
         * Ignores the arguments, so a GroupRecord's tag stays null. publish, including a parent's,
         * therefore dispatches it directly instead of debouncing it again.
         */
        override fun attachTo(tag: String?, clock: Clock, onDebounced: ((GroupRecord) -> Unit)?): LogRecord {
            //Do Nothing
            return this
        }

    }

    /**
     * An inner class, so each record is created against a Logger, as in logger.LogRecord(...).
     * tags is the label set sinks show and is separate from the single debounce key tag.
     */
    open inner class LogRecord(message: String? = "", val tags: MutableSet<String> = mutableSetOf(), val level: LogLevel, var throwable: Throwable? = null, var displayLevel: LogLevel? = null, var metadata: Map<String, Any?> = mapOf()) {

        /**
         * Set only by attachTo from the clock; DebounceTask does nothing for a record whose tag or
         * timestamp is null.
         */
        var timestamp: Long? = null
            private set

        var message: String? = null
            private set

        var tag: String? = null

        /**
         * DebounceTask calls this with the GroupRecord just before dispatching it, and only when
         * two or more records were collected for the key.
         */
        var onDebounced: ((GroupRecord) -> (Unit))? = null

        open fun setMessage(message: String): LogRecord {
            this.message = message
            return this
        }

        /**
         * A map other than a LinkedHashMap, such as the read-only one that mapOf gives for one
         * pair, is swapped for a mutable copy before inserting.
         */
        open fun addMetadata(key: String, metadata: Any?): LogRecord{
            // toMutableMap yields a LinkedHashMap, so the copy happens once and later calls insert
            // in place.
            if(this.metadata !is LinkedHashMap){
                this.metadata = this.metadata.toMutableMap()
            }
            (this.metadata as MutableMap)[key] = metadata
            return this
        }

        internal open fun attachTo(tag: String?, clock: Clock, onDebounced: ((GroupRecord)->(Unit))? = null): LogRecord {
            this.tag = tag
            timestamp = clock.now()
            this.onDebounced = onDebounced
            return this
        }

        fun withThrowable(throwable: Throwable?): LogRecord {
            this.throwable = throwable
            return this
        }

        fun addTags(vararg tags: String): LogRecord {
            this.tags.addAll(tags)
            return this
        }

        init {
            this.message = message
            // The creation time is read but not kept
            Calendar.getInstance().time
        }
    }

    init {
        trees = ArrayList()
        debouncers = LinkedHashMap()
        pendingLogs = LinkedHashMap()
        scheduler = Schedulers.computation()
    }

    /**
     * Rechecks minLevel, a var that may have changed while a record waited in a debounce window,
     * since DebounceTask calls this without going through publish.
     */
    fun dispatch(logRecord: LogRecord) {
        if(logRecord.level < minLevel){
            return
        }
        trees.forEach loop@{
            it.log(logRecord)
        }
        // The parent applies its own minLevel and, for a record with a tag, its own debouncing.
        parent?.publish(logRecord)
    }

}
