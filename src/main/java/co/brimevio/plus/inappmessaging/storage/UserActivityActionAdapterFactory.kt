package co.brimevio.plus.inappmessaging.storage

import co.brimevio.plus.inappmessaging.action.UserActivityActionJsonAdapter
import com.squareup.moshi.Moshi

/**
 * Function object that builds a UserActivityActionJsonAdapter for the Moshi it is given, usable
 * wherever a Moshi-to-adapter function is expected.
 */
object UserActivityActionAdapterFactory : (Moshi) -> UserActivityActionJsonAdapter {
    override fun invoke(moshi: Moshi): UserActivityActionJsonAdapter {
        return UserActivityActionJsonAdapter(moshi)
    }
}
