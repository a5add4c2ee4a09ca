/*
 * Scheduler that wraps another, so each worker it creates runs tasks through a NamedWorker
 * carrying this name.
 */
package co.brimevio.plus.factory

import io.reactivex.Scheduler

class NamedScheduler(private val name: String, private val scheduler: Scheduler): Scheduler() {
    override fun createWorker(): Scheduler.Worker {
        return NamedWorker(
            name,
            scheduler.createWorker()
        )
    }
}
