/*
 * Builds the view for a top or bottom banner message by inflating a layout and filling the views
 * it finds by tag: the card container, the height-limited board, the title and body text, the
 * image and the close control. The layout comes from an injected custom view, then a custom layout
 * id, then the library default, in that order of preference. A bitmap passed to onBitmapLoaded is
 * kept, and it is shown only if it arrives before createContentView runs. windowConfiguration
 * turns the message type into the popup's size and gravity, and a tag the layout lacks simply
 * skips that step.
 */
package co.brimevio.plus.inappmessaging.view

import android.graphics.Bitmap
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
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

class BannerView(private val message: PiamMessage) : PiamView() {
    /**
     * Set by onBitmapLoaded and read on each createContentView call; null hides the image view.
     */
    private var bannerImage: Bitmap? = null
    /**
     * Filled by the init block; reading it before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject lateinit var piamSettings: InAppPreferences

    override fun onBitmapLoaded(image: Bitmap) {
        bannerImage = image
    }

    /**
     * Injection happens during construction, so a missing InAppComponent makes the constructor
     * throw ComponentNotAvailableException instead of failing later in createContentView.
     */
    init {
        ComponentLocator.getComponent(InAppComponent::class.java)?.inject(this)
                ?: throw ComponentNotAvailableException("inappmessaging")
    }

    override fun createContentView(): View {
        val defaultLayout = co.brimevio.plus.inappmessaging.R.layout.piam_banner
        // A customLayoutId of 0 selects the library's banner layout; any other value is inflated
        // in its place.
        val layout =
                if (piamSettings.customLayoutId == 0) defaultLayout
                else piamSettings.customLayoutId

        // A non-null customView is returned as it is and never inflated; if inflating the chosen
        // layout throws, the default banner layout is inflated instead.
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

        // message.height is in dp and is converted to pixels with the screen density, then
        // truncated: 60 dp at density 2.75 gives 165 px, and 61 dp gives 167.75, which becomes
        // 167. Without a height, the layout's own value stays.
        content.findViewWithTag<ViewGroup?>("piam_board")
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
                    title.visibility = View.VISIBLE

                    val titleData = message.title
                    if (titleData != null) {
                        title.text = titleData.text ?: ""
                        titleData.color?.let { title.setTextColor(Color.parseColor(it)) }
                        // The size is truncated to a whole number and applied in sp, so 14.9
                        // becomes 14 sp.
                        titleData.size?.let { title.setTextSize(it.toInt().toFloat()) }
                        val backgroundColor = titleData.backgroundColor
                        if (backgroundColor != null) {
                            title.setBackgroundColor(Color.parseColor(backgroundColor))
                        } else {
                            // Takes the background of the layout's container.
                            ViewCompat.setBackground(title,
                                    content.findViewWithTag<ViewGroup?>("piam_container")?.background)
                        }
                        // A null direction, or any value other than the three listed, aligns the
                        // text to the left.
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
                    content.visibility = View.VISIBLE

                    val contentData = message.content
                    if (contentData != null) {
                        content.text = contentData.text ?: ""
                        contentData.color?.let { content.setTextColor(Color.parseColor(it)) }
                        contentData.size?.let { content.setTextSize(it.toInt().toFloat()) }
                        val backgroundColor = contentData.backgroundColor
                        if (backgroundColor != null) {
                            content.setBackgroundColor(Color.parseColor(backgroundColor))
                        } else {
                            // Here `content` names the TextView, so the container is looked up
                            // from the top of that TextView's view hierarchy; if none is found,
                            // the background is set to null.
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

        content.findViewWithTag<ImageView?>("piam_image")
                ?.let { container ->
                    val image = bannerImage
                    // The image appears only if onBitmapLoaded ran before this call; a later
                    // bitmap is stored but not shown until createContentView runs again.
                    if (image != null) {
                        container.visibility = View.VISIBLE
                        container.setImageBitmap(image)
                    } else {
                        container.visibility = View.GONE
                    }
                }

        content.findViewWithTag<ImageView?>("piam_close")

        return content
    }

    override val windowConfiguration: PiamWindowConfiguration get() {
        // TOP_BANNER anchors the window to the top; BOTTOM_BANNER and every other type yield a
        // bottom banner configuration.
        return when (message.type) {
            PiamType.BOTTOM_BANNER -> PiamWindowConfiguration(PiamType.BOTTOM_BANNER, WRAP_CONTENT, WRAP_CONTENT, Gravity.BOTTOM)
            PiamType.TOP_BANNER -> PiamWindowConfiguration(PiamType.TOP_BANNER, WRAP_CONTENT, WRAP_CONTENT, Gravity.TOP)
            else -> PiamWindowConfiguration(PiamType.BOTTOM_BANNER, WRAP_CONTENT, WRAP_CONTENT, Gravity.BOTTOM)
        }
    }

    override val piamMessage: PiamMessage get() = message
}
