package co.brimevio.plus.factory

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Handler
import android.os.Looper
import co.brimevio.plus.component.AppComponent
import co.brimevio.plus.context.BrimevioComponentImpl
import co.brimevio.plus.context.ContextHolder
import co.brimevio.plus.internal.ComponentInitializer
import co.brimevio.plus.internal.ComponentLocator
import co.brimevio.plus.utils.log.DefaultLogger
import co.brimevio.plus.utils.log.LogcatHandler
import io.reactivex.Completable

/**
 * The SDK's start. The app starts it as a content provider (see the manifest), before its own
 * code runs. It builds the core component and registers it and its message handlers, starts the
 * core and then each module in [brimevioModules] (first `preInitialize` of all, then
 * `postInitialize`), and, once they are done, flushes the post office. A module that fails to start is logged and the others go on.
 */
class ModuleInitializerImpl : ContentProvider() {
    lateinit var brimevioComponent: AppComponent

    override fun onCreate(): Boolean {
        initialize(context!!.applicationContext)
        return true
    }

    fun initialize(context: Context, modules: List<ModuleInfo> = brimevioModules) {
        DefaultLogger.addHandler(LogcatHandler)
        brimevioComponent = BrimevioComponentImpl(ContextHolder(context))
        ComponentLocator.register("core", AppComponent::class.java, brimevioComponent)
        brimevioComponent.messageHandlers.registerHandlers()

        val started = (listOf("core" to brimevioComponent.coreInitializer) + sorted(modules).mapNotNull { load(it) })
                .filter { (name, initializer) -> preInitialize(name, initializer, context) }
        Completable.concat(started.map { (name, initializer) ->
            Completable.defer { initializer.postInitialize(context) }
                    .doOnComplete(ModuleInitializedAction(name))
                    .doOnError(ModuleInitErrorHandler(name))
                    .onErrorComplete()
        }).subscribe { Handler(Looper.getMainLooper()).post(CallbackRunnable(InitializationCompleteCallback(this))) }
    }

    /** The modules, each after those it depends on. */
    private fun sorted(modules: List<ModuleInfo>): List<ModuleInfo> {
        val left = modules.toMutableList()
        val done = mutableListOf<ModuleInfo>()
        while (left.isNotEmpty()) {
            val next = left.firstOrNull { module -> module.dependencies.none { name -> left.any { it.name == name } } }
                    ?: left.first()
            left.remove(next)
            done.add(next)
        }
        return done
    }

    /** The module's initializer; none when its class is not in the build or can't be made. */
    private fun load(module: ModuleInfo): Pair<String, ComponentInitializer>? = try {
        module.name to Class.forName(module.initializerClass).getDeclaredConstructor().newInstance() as ComponentInitializer
    } catch (e: ClassNotFoundException) {
        DefaultLogger.trace("Initialization", "Module ${module.name} is not in the build")
        null
    } catch (t: Throwable) {
        ModuleInitErrorHandler<Throwable>(module.name).accept(t)
        null
    }

    private fun preInitialize(name: String, initializer: ComponentInitializer, context: Context) = try {
        initializer.preInitialize(context)
        true
    } catch (t: Throwable) {
        ModuleInitErrorHandler<Throwable>(name).accept(t)
        false
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?,
                       sortOrder: String?): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0
}
