package co.brimevio.plus

import android.os.Looper
import co.brimevio.plus.analytics.tasks.SessionEndDetectorTask
import co.brimevio.plus.component.AppComponent
import co.brimevio.plus.factory.ModuleInitializerImpl
import co.brimevio.plus.internal.ComponentLocator
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Starts the SDK as the app's start does, through the content provider the manifest declares
 * (Robolectric does not create the manifest's providers itself). The session end an earlier
 * test's SDK left pending is dropped first: it would end the session of the SDK started last.
 */
fun startBrimevio(): AppComponent {
    ComponentLocator.find<AppComponent>()?.taskScheduler?.cancelTask(SessionEndDetectorTask.Options)
    return Robolectric.setupContentProvider(ModuleInitializerImpl::class.java, "ir.nordetra.abreto.brimevio").brimevioComponent
}

/** The first value [value] gives, idling the main looper between tries; a value that doesn't come in 3 seconds fails. */
fun <T : Any> until(value: () -> T?): T {
    repeat(300) {
        shadowOf(Looper.getMainLooper()).idle()
        value()?.let { return it }
        Thread.sleep(10)
    }
    throw AssertionError("Timed out")
}
