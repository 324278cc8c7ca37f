package ir.dorravo.messaging

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import core.Threads
import event.sender.NonEmptyParcelFilter
import event.sender.ParcelEventMapper
import event.sender.ParcelFactory
import event.sender.ParcelPoster
import event.sender.ParcelSendingLogger
import event.sender.StampAttacher
import tracking.Tracker

/**
 * The queued send job: takes every pending event as one parcel, stamps it and posts it. A failed
 * post leaves the events pending and asks WorkManager to retry with its backoff.
 */
class EventsPosterTask(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result {
        val dispatcher = Tracker.dispatcher ?: return Result.failure()
        return try {
            io.reactivex.Single.fromCallable { dispatcher.eventStore.drainEvents() }
                .subscribeOn(Threads.cpuThread)
                .map(ParcelEventMapper(dispatcher))
                .map(ParcelFactory)
                .flatMap(StampAttacher(dispatcher))
                .filter(NonEmptyParcelFilter)
                .doOnSuccess(ParcelSendingLogger(dispatcher))
                .flatMapCompletable(ParcelPoster(dispatcher))
                .blockingAwait()
            Result.success()
        } catch (e: RuntimeException) {
            Result.retry()
        }
    }
}
