package core

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Executors

/**
 * The SDK's schedulers: one thread for all event bookkeeping, so the store is touched in order,
 * and the shared I/O pool for network calls.
 */
object Threads {
    val cpuThread: Scheduler = Schedulers.from(Executors.newSingleThreadExecutor { Thread(it, "sdk-cpu").apply { isDaemon = true } })
    val ioThread: Scheduler = Schedulers.io()
}
