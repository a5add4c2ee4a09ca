/*
 * Keeps the session id in stored config under "user_session_id", with a generated id as the
 * default.
 */
package co.brimevio.plus.analytics.factory

import co.brimevio.plus.utils.Config
import co.brimevio.plus.utils.IdGenerator

class SessionIdStore(storage: Config) {
    var sessionId by storage.storedString("user_session_id", IdGenerator.generateId(16))
}
