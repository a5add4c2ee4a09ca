/*
 * Worker that passes disposal and scheduling through to a wrapped worker, running each task inside
 * safeRun with the worker's name.
 */
package co.brimevio.plus.factory

import co.brimevio.plus.utils.ExceptionCatcher.safeRun
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class NamedWorker(private val name: String, private val worker: Scheduler.Worker): Scheduler.Worker() {
    override fun dispose() {
        worker.dispose()
    }

    override fun isDisposed(): Boolean {
        return worker.isDisposed
    }

    override fun schedule(run: Runnable, delay: Long, unit: TimeUnit): Disposable {
        // Only this delayed overload is overridden, because the Scheduler.Worker base routes the
        // no-delay schedule call here.
        return worker.schedule(Runnable {
            safeRun(name) { run.run() }
        },
        delay,
            unit
        )
    }
}
