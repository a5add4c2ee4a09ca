/*
 * Checks that the manifest declares ModuleInitializerImpl as the provider for the SDK's authority,
 * and that starting it registers the AppComponent. It then calls initialize directly with test
 * modules listed out of dependency order. The shared events list records the pre and post calls.
 * Messages sent from postInitialize are held back until the main looper runs.
 */
package co.brimevio.plus.factory

import android.content.Context
import android.os.Looper
import co.brimevio.plus.component.AppComponent
import co.brimevio.plus.internal.ComponentInitializer
import co.brimevio.plus.internal.ComponentLocator
import co.brimevio.plus.messages.upstream.CheckHiddenAppUpstreamMessage
import co.brimevio.plus.startBrimevio
import io.reactivex.Completable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ModuleInitializerImplTest {
    @Test
    fun startsTheCoreThenTheModulesInDependencyOrder() {
        val app = RuntimeEnvironment.getApplication()
        assertEquals(ModuleInitializerImpl::class.java.name,
                app.packageManager.resolveContentProvider("ir.nordetra.abreto.brimevio", 0)?.name)
        assertSame(startBrimevio(), ComponentLocator.find<AppComponent>())

        // events lives in the companion object and outlives each call, so it is cleared to keep
        // only this initialize call's record.
        events.clear()
        // "second" is listed before "first" but depends on it. "broken" throws in preInitialize,
        // and "absent" names a class that does not exist. Neither of them stops the others.
        ModuleInitializerImpl().initialize(app, listOf(
                ModuleInfo("second", Second::class.java.name, listOf("first")),
                ModuleInfo("broken", Broken::class.java.name),
                ModuleInfo("absent", "co.brimevio.plus.absent.AbsentInitializer"),
                ModuleInfo("first", First::class.java.name)))
        // All preInitialize calls come before any postInitialize, and both phases follow the
        // dependency order.
        assertEquals(listOf("first:pre", "second:pre", "first:post", "second:post"), events)
        assertTrue(ShadowLog.getLogsForTag("Brimevio").any { it.msg == "Calling postInit of broken FAILED" })

        // Messages posted while the modules start reach the store once the start is over.
        val store = ComponentLocator.find<AppComponent>()!!.messageStore
        assertTrue(store.all().isEmpty())
        shadowOf(Looper.getMainLooper()).idle()
        // Each of the two Recorders posts one message, so two arrive once the looper has run.
        assertEquals(2, store.all().size)
    }

    /**
     * Appends "name:pre" and "name:post" to the shared events list. The post step runs only when
     * the returned Completable is subscribed, and it then sends a message through the core's post
     * office.
     */
    open class Recorder(private val name: String) : ComponentInitializer() {
        override fun preInitialize(context: Context) {
            events += "$name:pre"
        }

        override fun postInitialize(context: Context) = Completable.fromAction {
            events += "$name:post"
            ComponentLocator.find<AppComponent>()!!.postOffice.send(CheckHiddenAppUpstreamMessage(false))
        }
    }

    class First : Recorder("first")
    class Second : Recorder("second")

    /**
     * Its preInitialize always throws, so that the test can see how a failing module is handled.
     */
    class Broken : ComponentInitializer() {
        override fun preInitialize(context: Context) = throw IllegalStateException("broken")
        override fun postInitialize(context: Context): Completable = Completable.complete()
    }

    companion object {
        /**
         * Shared across all instances because the initializer creates modules from class names, so
         * the test cannot hand a list to each one.
         */
        val events = mutableListOf<String>()
    }
}
