/*
 * Marker interface for the Sentry component, adding nothing beyond Injectable.
 */
package co.brimevio.plus.sentry.component

import co.brimevio.plus.internal.Injectable

interface SentryComponent : Injectable
