package co.brimevio.plus.handler

import co.brimevio.plus.PostOfficeHelper
import co.brimevio.plus.PreferencesAccessor
import co.brimevio.plus.RegistrationManager
import co.brimevio.plus.internal.InternalConfig
import co.brimevio.plus.messaging.PostOffice
import co.brimevio.plus.utils.DeviceInfo

/**
 * What the core's message handlers (`handlers/`) work with.
 */
class CoreMessageHandler(val postOffice: PostOffice,
                         val topicManager: PostOfficeHelper,
                         val registrationManager: RegistrationManager,
                         val remoteConfigManager: PreferencesAccessor,
                         val internalConfig: InternalConfig,
                         val deviceInfo: DeviceInfo)
