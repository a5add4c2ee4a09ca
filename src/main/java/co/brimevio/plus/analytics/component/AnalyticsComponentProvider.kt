/*
 * Injectable that exposes the module's single Analytics instance.
 */
package co.brimevio.plus.analytics.component

import co.brimevio.plus.analytics.Analytics
import co.brimevio.plus.internal.Injectable

interface AnalyticsComponentProvider : Injectable {
    val analytics: Analytics
}
