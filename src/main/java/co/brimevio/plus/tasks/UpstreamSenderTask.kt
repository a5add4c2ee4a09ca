package co.brimevio.plus.tasks

import co.brimevio.plus.component.AppComponent
import co.brimevio.plus.di.NonEmptyParcelFilter
import co.brimevio.plus.di.ParcelLogger
import co.brimevio.plus.di.ParcelStampingFunction
import co.brimevio.plus.di.UpstreamSender
import co.brimevio.plus.internal.ComponentLocator
import co.brimevio.plus.internal.ComponentNotAvailableException
import co.brimevio.plus.internal.task.TaskOptions
import co.brimevio.plus.messaging.Parcel
import co.brimevio.plus.messaging.PostOffice
import co.brimevio.plus.utils.rx.subscribeWithTags
import io.reactivex.Observable

/**
 * Sends upstream messages: each parcel is stamped, dropped if empty, logged and handed to the
 * courier. The core component fills its fields
 * ([co.brimevio.plus.component.AppComponent.injectUpstreamSenderTask]).
 */
class UpstreamSenderTask : Runnable {
    lateinit var postOffice: PostOffice
    lateinit var upstreamSender: UpstreamSender

    /** Sends the stored messages that are not on their way yet. */
    override fun run() {
        send(listOfNotNull(postOffice.nextParcel()))
    }

    fun send(parcels: List<Parcel>) {
        Observable.fromIterable(parcels)
                .flatMapSingle(ParcelStampingFunction(PostOffice.StampingStage(postOffice)))
                .filter(NonEmptyParcelFilter)
                .doOnNext(ParcelLogger(this))
                .subscribeWithTags("Messaging") { upstreamSender.send(it) }
    }

    object Options : TaskOptions {
        override fun newTask() = UpstreamSenderTask().also {
            (ComponentLocator.find<AppComponent>() ?: throw ComponentNotAvailableException("core")).injectUpstreamSenderTask(it)
        }
    }
}
