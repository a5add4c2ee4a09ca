/*
 * Lists the analytics event categories; the Moshi @Json names match toString output.
 */
package co.brimevio.plus.analytics.event;

import com.squareup.moshi.Json;

import java.util.Locale;

public enum EventType {
    @Json(name = "custom")
    CUSTOM,
    @Json(name = "sign_up")
    SIGN_UP,
    @Json(name = "login")
    LOGIN,
    @Json(name = "purchase")
    PURCHASE,
    @Json(name = "achievement")
    ACHIEVEMENT,
    @Json(name = "level")
    LEVEL;

    @Override
    public String toString() {
        // Locale.ROOT keeps the result locale-independent, e.g. SIGN_UP always becomes "sign_up".
        return super.toString().toLowerCase(Locale.ROOT);
    }
}
