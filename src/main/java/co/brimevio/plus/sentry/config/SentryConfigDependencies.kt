/*
 * Bundles the post office and internal config handed to SentryConfigHandler.
 */
package co.brimevio.plus.sentry.config

import co.brimevio.plus.internal.InternalConfig
import co.brimevio.plus.messaging.PostOffice

class SentryConfigDependencies(val postOffice: PostOffice, val internalConfig: InternalConfig)
