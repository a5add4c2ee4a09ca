/*
 * Binds each in-app action class to a Moshi adapter by passing that class to ActionJsonAdapter,
 * which does all the reading and writing. These subclasses add no logic of their own.
 */
package co.brimevio.plus.inappmessaging.action

import co.brimevio.plus.utils.moshi.ActionJsonAdapter
import com.squareup.moshi.Moshi

class DismissActionJsonAdapter(moshi: Moshi) : ActionJsonAdapter<DismissAction>(moshi, DismissAction::class.java)

class UrlActionJsonAdapter(moshi: Moshi) : ActionJsonAdapter<UrlAction>(moshi, UrlAction::class.java)

class IntentActionJsonAdapter(moshi: Moshi) : ActionJsonAdapter<IntentAction>(moshi, IntentAction::class.java)

class CafeBazaarRateActionJsonAdapter(moshi: Moshi) : ActionJsonAdapter<CafeBazaarRateAction>(moshi, CafeBazaarRateAction::class.java)

class UserActivityActionJsonAdapter(moshi: Moshi) : ActionJsonAdapter<UserActivityAction>(moshi, UserActivityAction::class.java)

/**
 * Adapter for FallbackAction, whose onMessage does nothing.
 */
class FallbackActionJsonAdapter(moshi: Moshi) : ActionJsonAdapter<FallbackAction>(moshi, FallbackAction::class.java)
