/*
 * Enqueues the background event-sending task as unique work, but only when the config enables the
 * events sender; otherwise it does nothing. ExistingWorkPolicy.REPLACE cancels any pending request
 * under the same unique name, so a burst of triggers collapses into the latest request. If the
 * task asks to retry, WorkManager spaces attempts with exponential backoff starting at 10 seconds.
 */
package event.sender

import androidx.work.BackoffPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import ir.dorravo.messaging.EventsPosterTask
import java.util.concurrent.TimeUnit

internal class EventsSenderScheduler(private val dispatcher: EventDispatcher) : () -> Unit {
    override fun invoke() {
        if (dispatcher.config.getConfig().eventsSenderEnabled) {
            OneTimeWorkRequest.Builder(EventsPosterTask::class.java)
                .setBackoffCriteria(
                    BackoffPolicy.EXPONENTIAL,
                    10, TimeUnit.SECONDS
                )
                .addTag("metrix_events_sender_task")
                .addTag("metrix")
                .build()
                .also {
                    WorkManager.getInstance(dispatcher.context)
                        .beginUniqueWork("metrix_events_sender_task", ExistingWorkPolicy.REPLACE, it)
                        .enqueue()
                }
        }
    }
}
