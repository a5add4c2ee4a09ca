package co.brimevio.plus

import android.content.Context
import android.os.Looper
import co.brimevio.plus.component.AppComponent
import co.brimevio.plus.internal.cpuThread
import co.brimevio.plus.messaging.Courier
import co.brimevio.plus.messaging.DownstreamParcel
import co.brimevio.plus.messaging.Parcel
import co.brimevio.plus.messaging.RegistrationState
import co.brimevio.plus.utils.rx.BehaviorRelay
import io.reactivex.Completable
import io.reactivex.Single
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** The tests' courier: it keeps each parcel it is asked to send; [failWith] says which sends fail. */
class TestCourier : Courier {
    override val name = "test"
    override val priority = 1
    val attempts = LinkedBlockingQueue<Parcel>()
    var failWith: (Parcel) -> Throwable? = { null }
    val topics = mutableListOf<String>()
    val state: BehaviorRelay<RegistrationState> = BehaviorRelay.createDefault(RegistrationState.NOT_REGISTERED)

    override fun send(parcel: Parcel): Completable {
        // The outcome is decided before a waiting test sees the parcel and may change [failWith].
        val error = failWith(parcel)
        attempts.add(parcel)
        return error?.let { Completable.error(it) } ?: Completable.complete()
    }

    override fun subscribe(topic: String) = Completable.fromAction { topics += "+$topic" }
    override fun unsubscribe(topic: String) = Completable.fromAction { topics += "-$topic" }
    override val registrationState get() = state.value!!
    override val registrationStateObservable get() = state.hide()
    override val registrationStateSingle get() = Single.just(registrationState)
    override fun startRegistrationSync() = state.accept(RegistrationState.REGISTRATION_SYNCING)
    override fun handleRegistrationSyncResult() = state.accept(RegistrationState.REGISTRATION_SYNCED)
    override val extraInfo: Single<Map<String, Any?>> = Single.just(emptyMap())
    override val tokenInfo: Single<Map<String, Any?>> = Single.just(mapOf("token" to "test-token"))
    override fun fetchAdvertisingId(context: Context) = Single.just("ad-id")

    /** The next parcel the core hands over, once the core (on its thread) has taken the send's outcome. */
    fun next(): Parcel = attempts.poll(5, TimeUnit.SECONDS)!!.also { Completable.complete().subscribeOn(cpuThread()).blockingAwait() }
}

/** Starts the SDK, lets the start finish and registers a [TestCourier] as a push module does. */
fun startWithCourier(): Pair<AppComponent, TestCourier> {
    val core = startBrimevio()
    shadowOf(Looper.getMainLooper()).idle()
    val courier = TestCourier()
    core.messagingClient.registerCourier(courier)
    core.messagingClient.registerReceiver(courier)
    return core to courier
}

/** A parcel as its courier hands it to the server. */
fun AppComponent.json(parcel: Parcel) = jsonProvider.adapterForClass(Parcel::class.java).toJsonValue(parcel) as Map<*, *>

/** Reads a received parcel and hands it to the post office, as a push module does. */
fun AppComponent.receive(json: String) = postOffice.onParcelReceived(
        jsonProvider.adapterForClass(DownstreamParcel::class.java).fromJson(json)!!)
