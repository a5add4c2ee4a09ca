/*
 * Module-internal wrapper that carries one Context for the Sentry feature.
 */
package co.brimevio.plus.sentry.component

import android.content.Context

internal class SentryContextHolder(val context: Context)
