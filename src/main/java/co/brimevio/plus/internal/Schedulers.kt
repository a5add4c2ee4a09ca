package co.brimevio.plus.internal

import android.os.Handler
import android.os.Looper
import co.brimevio.plus.factory.NamedScheduler
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers as RxSchedulers
import java.util.concurrent.Executors

/**
 * The SDK's threads: one CPU thread for its own work, the IO pool and the main thread. Work run on
 * the SDK's threads goes through safeRun, so a failing task is logged instead of crashing the app.
 */
object Schedulers {
    private val cpu = NamedScheduler("cpu", RxSchedulers.from(Executors.newSingleThreadExecutor { Thread(it, "brimevio-cpu") }))
    private val ioPool = NamedScheduler("io", RxSchedulers.io())
    private val main: Scheduler by lazy { RxSchedulers.from { Handler(Looper.getMainLooper()).post(it) } }

    fun cpuThread(): Scheduler = cpu
    fun ioThread(): Scheduler = ioPool
    fun mainThread(): Scheduler = main
    fun io(): Scheduler = ioThread()
    fun main(): Scheduler = mainThread()

    fun runOnCpuThread(block: () -> Unit) {
        cpu.scheduleDirect(block)
    }

    fun onMainThread(block: () -> Unit) {
        main.scheduleDirect(block)
    }

    fun enqueue(block: () -> Unit) = runOnCpuThread(block)
    fun post(block: () -> Unit) = onMainThread(block)
    fun runTask(block: () -> Unit) = onMainThread(block)
}

fun cpuThread(): Scheduler = Schedulers.cpuThread()

fun runOnCpuThread(block: () -> Unit) = Schedulers.runOnCpuThread(block)
