/*
 * Writes log records to android Log under a fixed tag, as a LogSink that a Logger's dispatch
 * calls. A record passes when its displayLevel, or its level if displayLevel is null, is at least
 * minPriority. The tag may get the record's tags appended and is then cut to 23 characters, and
 * the message may get the record's metadata appended. Records with a throwable go to the Log
 * overloads that take one.
 */
package logging

import android.util.Log
import loglevel.LogLevel

class LogTree(val tag: String, val minPriority: LogLevel?, val includeMetadata: Boolean, val appendTags: Boolean) : LogSink {

    override fun log(record: Logger.LogRecord) {
        // A null minPriority turns this sink off, so nothing is logged at any level.
        minPriority?.let { minLevel ->
            (record.displayLevel ?: record.level).let { logLevel ->
                if (minLevel <= logLevel) {
                    var tag = tag
                    // With appendTags, tag Net and tags {a, b} give Net a , b; without it the
                    // fixed tag is used as is.
                    tag = if(appendTags) {
                        tag + " " + record.tags.joinToString(" , ")
                    }
                    else{
                        tag
                    }
                    // Keeps only the first 23 characters, e.g. a 30-character tag loses its last
                    // 7.
                    if (tag.length > 23) {
                        tag = tag.substring(0, 23)
                    }
                    var message = record.message
                    val throwable = record.throwable
                    // Appends two spaces and the map's text, e.g. hi  {id=4}; a null message
                    // becomes the text null followed by the metadata.
                    if(includeMetadata){
                        message += "  " + record.metadata
                    }
                    if(throwable == null){
                        // Only INFO, WARN, ERROR and WTF reach android Log; TRACE and DEBUG are
                        // dropped here.
                        when (logLevel) {
                            LogLevel.TRACE -> {
                                //Do nothing
                            }
                            LogLevel.DEBUG -> {
                                //Do nothing
                            }
                            LogLevel.INFO -> {
                                Log.i(tag, message ?: "")
                            }
                            LogLevel.WARN -> {
                                Log.w(tag, message ?: "")
                            }
                            LogLevel.ERROR -> {
                                Log.e(tag, message ?: "")
                            }
                            LogLevel.WTF -> {
                                Log.wtf(tag, message?:"")
                            }
                        }
                    }
                    else{
                        // Same level routing as the branch above, with the throwable passed to
                        // each call; message may still be null here.
                        when (logLevel) {
                            LogLevel.TRACE -> {
                                //Do nothing
                            }
                            LogLevel.DEBUG -> {
                                //Do nothing
                            }
                            LogLevel.INFO -> {
                                Log.i(tag, message, throwable)
                            }
                            LogLevel.WARN -> {
                                Log.w(tag, message, throwable)
                            }
                            LogLevel.ERROR -> {
                                Log.e(tag, message, throwable)
                            }
                            LogLevel.WTF -> {
                                // A null message falls back to the wtf overload that takes only
                                // the throwable.
                                message?.let {
                                    Log.wtf(tag, it, throwable)
                                } ?: Log.wtf(tag, throwable)
                            }
                        }
                    }
                }
            }

        }

    }
}
