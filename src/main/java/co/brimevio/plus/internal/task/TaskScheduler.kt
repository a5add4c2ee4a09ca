package co.brimevio.plus.internal.task

import android.content.Context
import co.brimevio.plus.internal.InternalConfig
import co.brimevio.plus.internal.cpuThread
import co.brimevio.plus.utils.Config
import co.brimevio.plus.utils.Duration
import io.reactivex.disposables.Disposable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/**
 * Runs tasks after a delay on the SDK's CPU thread. Scheduling a task again replaces its pending
 * run.
 */
class TaskScheduler(context: Context, internalConfig: InternalConfig, config: Config) {
    private val pending = ConcurrentHashMap<TaskOptions, Disposable>()

    fun scheduleTask(task: TaskOptions, duration: Duration) {
        cancelTask(task)
        pending[task] = cpuThread().scheduleDirect({
            pending.remove(task)
            task.newTask().run()
        }, duration.toMillis(), TimeUnit.MILLISECONDS)
    }

    fun cancelTask(task: TaskOptions) {
        pending.remove(task)?.dispose()
    }
}
