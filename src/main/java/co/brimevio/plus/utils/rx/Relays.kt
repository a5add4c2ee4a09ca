package co.brimevio.plus.utils.rx

/** The SDK's relays are those of RxRelay; a plain relay is a publish relay. */
typealias Relay<T> = com.jakewharton.rxrelay2.PublishRelay<T>
typealias PublishRelay<T> = com.jakewharton.rxrelay2.PublishRelay<T>
typealias BehaviorRelay<T> = com.jakewharton.rxrelay2.BehaviorRelay<T>
