package app.logging

import android.os.Environment
import java.io.File

class FileLogger {

    // Writing to the log file is disabled, so messages are dropped.
    fun write(message: String?, throwable: Boolean) {
    }

    companion object {

        // Root folder of the logs
        @JvmField
        val logPath = Environment.getExternalStorageDirectory().toString() + File.separator +
                "7030/"

        // Log directory (not used while writing is disabled)
        private val logDir = logPath + "Logs"

        private var instance: FileLogger? = null
        /**
         * The second null check inside the lock stops two threads that both saw null from each
         * creating an instance.
         */
        fun getInstance(): FileLogger {
            if (instance == null) {
                synchronized(FileLogger::class.java) { if (instance == null) instance = FileLogger() }
            }
            return instance!!
        }

        /**
         * Has no effect, since write has an empty body.
         */
        fun log(data: String, throwable: Boolean) {
            getInstance().write(data, throwable)
        }
    }
}
