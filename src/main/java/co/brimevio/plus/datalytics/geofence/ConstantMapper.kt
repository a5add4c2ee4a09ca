package co.brimevio.plus.datalytics.geofence

import io.reactivex.functions.Function

class ConstantMapper<T : Any, R : Any>(@JvmField val source: DataCollectors.ValueSource) : Function<T, R> {
    // The incoming result is ignored; the source's value is emitted instead
    @Suppress("UNCHECKED_CAST")
    override fun apply(t: T): R {
        // Unchecked cast, so a type mismatch surfaces later, where the value is used as R.
        return source.value as R
    }
}
