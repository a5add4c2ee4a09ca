/*
 * Each helper ends in a plain RxJava subscribe whose error callback comes from logError, which
 * submits one DefaultLogger error entry carrying the given tags and the throwable. Only the
 * subscribeBy overloads let the caller replace that callback. Items, success values and
 * completions go to the caller's lambda or are dropped. Each helper returns the Disposable, so the
 * caller can cancel.
 */
package co.brimevio.plus.utils.rx

import co.brimevio.plus.utils.log.DefaultLogger
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable

/*
 * Subscriptions whose errors are logged (under the given tags) instead of reaching the app.
 */

private fun logError(tags: Array<out String>): (Throwable) -> Unit = {
    DefaultLogger.newErrorEntry().addTags(*tags).setMessage("Unhandled error in subscription").setThrowable(it).submit()
}

fun <T> Flowable<T>.subscribeWithTags(vararg tags: String, onNext: (T) -> Unit): Disposable = subscribe(onNext, logError(tags))

fun <T> Observable<T>.subscribeWithTags(vararg tags: String, onNext: (T) -> Unit): Disposable = subscribe(onNext, logError(tags))

/**
 * A Maybe that completes empty calls neither lambda.
 */
fun <T> Maybe<T>.subscribeWithTags(vararg tags: String, onSuccess: (T) -> Unit): Disposable = subscribe(onSuccess, logError(tags))

fun Completable.subscribeAndLog(vararg tags: String): Disposable = subscribe({}, logError(tags))

/**
 * Without its own JVM name this overload would clash with the vararg one, since on the JVM both
 * take a String array.
 */
@JvmName("subscribeAndLogTags")
fun Completable.subscribeAndLog(tags: Array<String>): Disposable = subscribeAndLog(*tags)

fun Completable.safeSubscribe(): Disposable = subscribeAndLog()

fun <T> Single<T>.subscribeLogged(vararg tags: String): Disposable = subscribe({}, logError(tags))

fun <T> Single<T>.subscribeSafe(onSuccess: (T) -> Unit): Disposable = subscribe(onSuccess, logError(emptyArray()))

fun <T> Single<T>.subscribeBy(onError: (Throwable) -> Unit = logError(emptyArray()), onSuccess: (T) -> Unit = {}): Disposable =
        subscribe(onSuccess, onError)

fun <T> Observable<T>.subscribeBy(onError: (Throwable) -> Unit = logError(emptyArray()), onComplete: () -> Unit = {},
                                  onNext: (T) -> Unit = {}): Disposable = subscribe(onNext, onError, onComplete)

/** A Single of what the block returns, or of the error it throws. */
fun <T> safeSingleFromCallable(block: () -> T): Single<T> = Single.fromCallable(block)
