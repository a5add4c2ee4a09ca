package co.brimevio.plus.internal.task

/**
 * Names a task for [TaskScheduler]: one pending run per options object, and the task to run when
 * its time comes.
 */
interface TaskOptions {
    fun newTask(): Runnable
}
