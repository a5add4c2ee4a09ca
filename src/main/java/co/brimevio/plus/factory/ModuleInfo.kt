package co.brimevio.plus.factory

/**
 * Describes a module by name, its initializer class name and the names it depends on.
 */
class ModuleInfo (
    val name: String,
    val initializerClass: String,
    val dependencies: List<String> = listOf()
)

/**
 * Every module of the SDK besides the core, which starts first. A module starts after those it
 * depends on; one whose initializer is not in the build is skipped.
 */
val brimevioModules = listOf(
        ModuleInfo("analytics", "co.brimevio.plus.analytics.AnalyticsInitializer"),
        ModuleInfo("hms", "co.brimevio.plus.hms.HmsInitializer"),
        ModuleInfo("fcm", "co.brimevio.plus.fcm.FcmInitializer"),
        ModuleInfo("notification", "co.brimevio.plus.notification.NotificationInitializer"),
        ModuleInfo("datalytics", "co.brimevio.plus.datalytics.DatalyticsInitializer"),
        ModuleInfo("sentry", "co.brimevio.plus.sentry.SentryInitializer"),
        ModuleInfo("inappmessaging", "co.brimevio.plus.inappmessaging.InAppMessagingInitializer", listOf("analytics"))
)
