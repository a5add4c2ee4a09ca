/*
 * Builds the view for center or full-screen modal messages. It picks a layout by message type and
 * lets a custom view or layout take its place. It then fills tagged views for the card color, a
 * height-limited scroll area, the title, the body, the image and a row of generated buttons. Each
 * piece is optional, and a tag the layout lacks skips that step. A bitmap from onBitmapLoaded is
 * held and used only by a later createContentView call. windowConfiguration maps the type to
 * full-screen or wrap-content window sizes, both centered.
 */
package co.brimevio.plus.inappmessaging.view

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.view.ViewCompat
import co.brimevio.plus.inappmessaging.InAppPreferences
import co.brimevio.plus.inappmessaging.component.InAppComponent
import co.brimevio.plus.inappmessaging.messages.downstream.PiamMessage
import co.brimevio.plus.inappmessaging.messages.downstream.TextDirection
import co.brimevio.plus.inappmessaging.messages.downstream.PiamType
import co.brimevio.plus.internal.ComponentLocator
import co.brimevio.plus.internal.ComponentNotAvailableException
import co.brimevio.plus.utils.log.DefaultLogger
import javax.inject.Inject

class ModalView(private val message: PiamMessage) : PiamView() {
    /**
     * The last bitmap passed to onBitmapLoaded; it stays null until then, which hides the image
     * view.
     */
    private var bannerImage: Bitmap? = null
    @Inject lateinit var piamSettings: InAppPreferences

    override fun onBitmapLoaded(image: Bitmap) {
        bannerImage = image
    }

    /**
     * Fills piamSettings during construction; without an InAppComponent the constructor throws
     * ComponentNotAvailableException.
     */
    init {
        ComponentLocator.getComponent(InAppComponent::class.java)?.inject(this)
                ?: throw ComponentNotAvailableException("inappmessaging")
    }

    override fun createContentView(): View {
        // CENTER_MODAL uses the compact modal layout; every other type, FULL_SCREEN_MODAL
        // included, gets the full-screen layout.
        val defaultLayout =
                if (message.type == PiamType.CENTER_MODAL) co.brimevio.plus.inappmessaging.R.layout.piam_modal
                else co.brimevio.plus.inappmessaging.R.layout.piam_fullscreen
        // A customLayoutId of 0 means no custom layout, so the type-based default is used.
        val layout =
                if (piamSettings.customLayoutId == 0) defaultLayout
                else piamSettings.customLayoutId

        // An injected customView wins over any layout and is not inflated; if inflating the custom
        // layout throws, the type-based default layout is inflated instead.
        val content = try {
            piamSettings.customView ?: View.inflate(context, layout, null)
        } catch (e: Exception) {
            DefaultLogger.warn("InAppMessaging", "Custom default layout seems invalid. Falling back to default layout.")
            View.inflate(context, defaultLayout, null)
        }

        content.findViewWithTag<CardView?>("piam_container")
                ?.let { container ->
                    message.background?.let { container.setCardBackgroundColor(Color.parseColor(it)) }
                }

        // The dp height sizes the tagged view after conversion with the screen density and
        // truncation: 300 dp at density 3.5 gives 1050 px, and 301 dp gives 1053.5, which becomes
        // 1053.
        content.findViewWithTag<View?>("piam_scroll_limit")
                ?.let { board ->
                    message.height?.let { height ->
                        val pixels = TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                height.toFloat(),
                                board.context.applicationContext.resources.displayMetrics)
                                .toInt()

                        board.layoutParams.height = pixels
                    }
                }

        content.findViewWithTag<TextView?>("piam_title")
                ?.let { title ->
                    val titleData = message.title
                    // A missing title hides the view; a title that is present but has null text
                    // shows an empty string.
                    if (titleData != null) {
                        title.text = titleData.text ?: ""
                        title.gravity = Gravity.CENTER

                        titleData.color?.let { title.setTextColor(Color.parseColor(it)) }
                        // Fractional sizes are truncated and applied in sp, so 18.6 becomes 18 sp.
                        titleData.size?.let { title.setTextSize(it.toInt().toFloat()) }
                        val backgroundColor = titleData.backgroundColor
                        if (backgroundColor != null) {
                            title.setBackgroundColor(Color.parseColor(backgroundColor))
                        } else {
                            // Takes the background of the layout's container.
                            ViewCompat.setBackground(title,
                                    content.findViewWithTag<ViewGroup?>("piam_container")?.background)
                        }
                        // This replaces the CENTER set above, so a null or unlisted direction
                        // leaves the title left aligned.
                        title.gravity = when (titleData.direction) {
                            TextDirection.LEFT -> Gravity.LEFT
                            TextDirection.RIGHT -> Gravity.RIGHT
                            TextDirection.CENTER -> Gravity.CENTER
                            else -> Gravity.LEFT
                        }
                    } else {
                        title.visibility = View.GONE
                    }
                }

        content.findViewWithTag<TextView?>("piam_content")
                ?.let { content ->

                    val contentData = message.content
                    if (contentData != null) {
                        content.text = contentData.text ?: ""
                        contentData.color?.let { content.setTextColor(Color.parseColor(it)) }
                        contentData.size?.let { content.setTextSize(it.toInt().toFloat()) }
                        val backgroundColor = contentData.backgroundColor
                        if (backgroundColor != null) {
                            content.setBackgroundColor(Color.parseColor(backgroundColor))
                        } else {
                            // Here `content` is the TextView, so the container is found from the
                            // top of its view hierarchy; if none exists, the background becomes
                            // null.
                            ViewCompat.setBackground(content,
                                    content.rootView.findViewWithTag<ViewGroup?>("piam_container")?.background)
                        }
                        content.gravity = when (contentData.direction) {
                            TextDirection.LEFT -> Gravity.LEFT
                            TextDirection.RIGHT -> Gravity.RIGHT
                            TextDirection.CENTER -> Gravity.CENTER
                            else -> Gravity.LEFT
                        }
                    } else {
                        content.visibility = View.GONE
                    }
                }

        content.findViewWithTag<ImageView?>("piam_close")

        content.findViewWithTag<ImageView?>("piam_image")
                ?.let { container ->
                    val image = bannerImage
                    // Only a bitmap delivered before this call appears; otherwise the image view
                    // is hidden.
                    if (image != null) {
                        container.visibility = View.VISIBLE
                        container.setImageBitmap(image)
                    } else {
                        container.visibility = View.GONE
                    }
                }

        // The container is emptied first, so a reused custom view does not keep earlier buttons.
        content.findViewWithTag<LinearLayout?>("piam_buttons")
                ?.let { buttonContainer ->
                    buttonContainer.removeAllViews()
                    val buttons = message.buttons
                    // An empty button list hides the whole button row.
                    if (buttons.isEmpty()) {
                        buttonContainer.visibility = View.GONE
                    } else {
                        buttonContainer.visibility = View.VISIBLE
                        // An error while building a button is logged and leaves out that button
                        // alone.
                        buttons.forEachIndexed { i, button ->
                            runCatching {
                                val buttonView = Button(buttonContainer.context)
                                // Tags follow the list position from 0, so the third button is
                                // tagged "btn_2" even if an earlier one failed to build.
                                buttonView.tag = "btn_$i"
                                buttonView.setBackgroundResource(co.brimevio.plus.inappmessaging.R.drawable.bg_button)
                                // SRC_ATOP paints the color only over the drawable's existing
                                // pixels, so the outline of bg_button is kept while its fill takes
                                // the message color.
                                button.backgroundColor?.let {
                                    // Adding ColorFilter to specify button color
                                    buttonView.background.setColorFilter(Color.parseColor(it),
                                            PorterDuff.Mode.SRC_ATOP)
                                }
                                button.textColor?.let { buttonView.setTextColor(Color.parseColor(it)) }
                                button.textSize?.let { buttonView.setTextSize(it.toInt().toFloat()) }
                                // The horizontal alignment is OR-ed with CENTER_VERTICAL, so RIGHT
                                // gives text that is right aligned and vertically centered; a null
                                // or other value falls back to left.
                                buttonView.gravity = when (button.textDirection) {
                                    TextDirection.LEFT -> Gravity.LEFT
                                    TextDirection.RIGHT -> Gravity.RIGHT
                                    TextDirection.CENTER -> Gravity.CENTER
                                    else -> Gravity.LEFT
                                } or Gravity.CENTER_VERTICAL
                                // Padding, height and margins are raw pixels, not dp, so the same
                                // 85 px button height looks smaller on denser screens.
                                buttonView.setPadding(8, 4, 8, 4)
                                buttonView.text = button.text ?: ""
                                // Keeps the message's own casing instead of any all-caps styling
                                // from the theme.
                                buttonView.isAllCaps = false
                                val params = LinearLayout.LayoutParams(WRAP_CONTENT, 85)
                                params.setMargins(4, 2, 4, 2)
                                // Buttons that build are added in list order, so their on-screen
                                // order matches message.buttons.
                                buttonContainer.addView(buttonView, params)
                            }.onFailure { DefaultLogger.e(TAG, "Could not build in app message button", it) }
                        }
                    }
                }

        return content
    }

    override val windowConfiguration: PiamWindowConfiguration get() {
        // Unknown types fall back to the full-screen configuration, which matches the full-screen
        // layout that createContentView picks for them.
        return when (message.type) {
            PiamType.FULL_SCREEN_MODAL -> PiamWindowConfiguration(PiamType.FULL_SCREEN_MODAL, MATCH_PARENT, MATCH_PARENT, Gravity.CENTER)
            PiamType.CENTER_MODAL -> PiamWindowConfiguration(PiamType.CENTER_MODAL, WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER)
            else -> PiamWindowConfiguration(PiamType.FULL_SCREEN_MODAL, MATCH_PARENT, MATCH_PARENT, Gravity.CENTER)
        }
    }

    override val piamMessage: PiamMessage get() = message
}
