/*
 * Declares one Moshi adapter per notification action class, each a thin subclass of
 * ActionJsonAdapter that passes the shared Moshi instance and its own action class to the base.
 * Reading and writing happen in ActionJsonAdapter; these classes only fix the type argument and
 * the class token. The two must name the same action class, since the base receives only the
 * token.
 */
package co.brimevio.plus.notification.actions

import co.brimevio.plus.utils.moshi.ActionJsonAdapter
import com.squareup.moshi.Moshi

class AppActionJsonAdapter(moshi: Moshi) : ActionJsonAdapter<AppAction>(moshi, AppAction::class.java)

class CafeBazaarRateActionJsonAdapter(moshi: Moshi) : ActionJsonAdapter<CafeBazaarRateAction>(moshi, CafeBazaarRateAction::class.java)

class DialogActionJsonAdapter(moshi: Moshi) : ActionJsonAdapter<DialogAction>(moshi, DialogAction::class.java)

class DismissActionJsonAdapter(moshi: Moshi) : ActionJsonAdapter<DismissAction>(moshi, DismissAction::class.java)

class DownloadAndWebViewActionJsonAdapter(moshi: Moshi) : ActionJsonAdapter<DownloadAndWebViewAction>(moshi, DownloadAndWebViewAction::class.java)

class DownloadAppActionJsonAdapter(moshi: Moshi) : ActionJsonAdapter<DownloadAppAction>(moshi, DownloadAppAction::class.java)

/**
 * FallbackAction gets an adapter like every other action here, so it is written and read the same
 * way.
 */
class FallbackActionJsonAdapter(moshi: Moshi) : ActionJsonAdapter<FallbackAction>(moshi, FallbackAction::class.java)

class IntentActionJsonAdapter(moshi: Moshi) : ActionJsonAdapter<IntentAction>(moshi, IntentAction::class.java)

class UrlActionJsonAdapter(moshi: Moshi) : ActionJsonAdapter<UrlAction>(moshi, UrlAction::class.java)

class UserActivityActionJsonAdapter(moshi: Moshi) : ActionJsonAdapter<UserActivityAction>(moshi, UserActivityAction::class.java)

class WebViewActionJsonAdapter(moshi: Moshi) : ActionJsonAdapter<WebViewAction>(moshi, WebViewAction::class.java)
