/*
 * Renders a list of markup items as a stream of views: a slider, two heading levels, body text,
 * bullet and numbered lists, and images. getItemViewType maps each item's type string to an int.
 * onCreateViewHolder builds a styled view and holder for that int, and onBindViewHolder passes the
 * item's matching field to that holder's bind. Holders of one type are recycled across items, so
 * each bind resets everything it sets, including falling back to the view's initial text color.
 * Unknown type strings become a blank view that is never bound.
 */
package app.showcase

import android.content.Context
import android.graphics.Color
import android.text.util.Linkify
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.util.loadImageNoPlaceholder
import app.util.setRippleBackground
import ir.mimelin.android.R
import ir.mimelin.android.utils.dpToPxCeilInt
import ir.mimelin.android.widget.HSTextView
import ir.mimelin.android.widget.bannerslider.Slider
import markup.MarkupResponse.Bullet
import markup.MarkupResponse.Header
import markup.MarkupResponse.Image
import markup.MarkupResponse.MarkupItem
import markup.MarkupResponse.NormalText
import markup.MarkupResponse.Numbering
import markup.MarkupResponse.Slider as Slider2
import java.util.ArrayList

class ContentAdapter(val context: Context) : RecyclerView.Adapter<ContentAdapter.BaseContentViewHolder<*>>() {
    /**
     * The adapter's own copy of the items. setItems copies into it, so later changes to the
     * caller's list do not reach the adapter until setItems is called again.
     */
    private var liveItems = arrayListOf<MarkupItem>()

    /**
     * Replaces every item and redraws everything. No per-item change events are sent, so all
     * visible holders are rebound.
     */
    fun setItems(data: ArrayList<MarkupItem>) {
        liveItems.clear()
        liveItems.addAll(data)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BaseContentViewHolder<*>, position: Int) {
        val item = liveItems[position]

        // The holder's class already encodes the view type, so each branch reads only the field
        // that type uses. Both heading types share HeaderViewHolder, so the position's view type
        // chooses between heading1 (1, equal to TYPE_HEADING_1) and heading2. EmptyViewHolder
        // matches no branch and is left unbound.
        when (holder) {
            is SliderViewHolder -> holder.bind(item.slider)
            is HeaderViewHolder -> holder.bind(if (getItemViewType(position) == 1) item.heading1 else item.heading2)
            is TextViewHolder -> holder.bind(item.normalText)
            is BulletViewHolder -> holder.bind(item.bullet)
            is ImageViewHolder -> holder.bind(item.image)
            is NumberingViewHolder -> holder.bind(item.numbering)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseContentViewHolder<*> {
        return when (viewType) {
            // A 16 dp top margin separates the slider from the item above it. The slider's adapter
            // is set later, on each bind, not here.
            TYPE_SLIDER -> {
                val slider = Slider(parent.context).apply {
                    layoutParams = RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT
                    ).also { it.topMargin = 16.dpToPxCeilInt() }
                    setup()
                    setClipToPadding(false)
                    setAnimateIndicators(false)
                    setInterval(5000)
                }

                SliderViewHolder(slider)
            }

            // Headings are 20 sp bold for level 1 and 16 sp medium for level 2 below. Both have 16
            // dp side padding and 4 dp top and bottom padding.
            TYPE_HEADING_1 -> {
                val textView = HSTextView(
                    context = parent.context,
                    font = R.font.iran_sans_bold,
                    sizeSp = 20f,
                    color = R.color.colorDark
                ).apply {
                    setPadding(16.dpToPxCeilInt(), 4.dpToPxCeilInt(), 16.dpToPxCeilInt(), 4.dpToPxCeilInt())
                    layoutParams = RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT
                    )
                }
                HeaderViewHolder(textView)
            }

            TYPE_HEADING_2 -> {
                val textView = HSTextView(
                    context = parent.context,
                    font = R.font.iran_sans_medium,
                    sizeSp = 16f,
                    color = R.color.colorDark
                ).apply {
                    setPadding(16.dpToPxCeilInt(), 4.dpToPxCeilInt(), 16.dpToPxCeilInt(), 4.dpToPxCeilInt())
                    layoutParams = RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT
                    )
                }
                HeaderViewHolder(textView)
            }

            // Body text is smaller and lighter. Its bottom padding is 12 dp against 4 dp on top,
            // leaving more space below a paragraph than above it.
            TYPE_NORMAL_TEXT -> {
                val textView = HSTextView(
                    context = parent.context,
                    font = R.font.iran_sans_light,
                    sizeSp = 12f,
                    color = R.color.textColor2
                ).apply {
                    setPadding(16.dpToPxCeilInt(), 4.dpToPxCeilInt(), 16.dpToPxCeilInt(), 12.dpToPxCeilInt())
                    layoutParams = RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT
                    )
                }

                TextViewHolder(textView)
            }

            // Bullet lists have 12 dp left padding, 4 dp less than the other text rows. bind also
            // prefixes every line with two spaces.
            TYPE_BULLET -> {
                val textView = HSTextView(
                    context = parent.context,
                    font = R.font.iran_sans_bold,
                    sizeSp = 14f,
                    color = R.color.textColor2
                ).apply {
                    setPadding(12.dpToPxCeilInt(), 4.dpToPxCeilInt(), 16.dpToPxCeilInt(), 4.dpToPxCeilInt())
                    layoutParams = RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT
                    )
                }

                BulletViewHolder(textView)
            }

            TYPE_IMAGE -> {
                // maxHeight only limits the view while adjustViewBounds is true. Together they
                // keep the image's aspect ratio and cap its height at 200 dp. The 8 dp margins
                // apply on all four sides.
                val imageView = ImageView(parent.context).apply {
                    adjustViewBounds = true
                    maxHeight = 200.dpToPxCeilInt()
                    setRippleBackground()
                    layoutParams = RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT
                    ).also {
                        it.setMargins(
                            8.dpToPxCeilInt(),
                            8.dpToPxCeilInt(),
                            8.dpToPxCeilInt(),
                            8.dpToPxCeilInt()
                        )
                    }
                }

                ImageViewHolder(imageView)
            }

            // Numbered lists use the bullet style but keep the usual 16 dp left padding.
            TYPE_NUMBERING -> {
                val textView = HSTextView(
                    context = parent.context,
                    font = R.font.iran_sans_bold,
                    sizeSp = 14f,
                    color = R.color.textColor2
                ).apply {
                    setPadding(16.dpToPxCeilInt(), 4.dpToPxCeilInt(), 16.dpToPxCeilInt(), 4.dpToPxCeilInt())
                    layoutParams = RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT
                    )
                }
                NumberingViewHolder(textView)
            }

            else -> EmptyViewHolder(View(context))
        }
    }

    override fun getItemCount(): Int = liveItems.size

    /**
     * Matching is exact and case-sensitive. Any other value gives -1, which onCreateViewHolder
     * turns into an empty view.
     */
    override fun getItemViewType(position: Int): Int {
        return when (liveItems[position].type) {
            "slider" -> TYPE_SLIDER
            "normalText" -> TYPE_NORMAL_TEXT
            "heading1" -> TYPE_HEADING_1
            "heading2" -> TYPE_HEADING_2
            "image" -> TYPE_IMAGE
            "bullet" -> TYPE_BULLET
            "numbering" -> TYPE_NUMBERING
            else -> -1
        }
    }

    /**
     * T names the markup class a holder binds, but the base class never uses it. Each subclass
     * declares its own bind, and onBindViewHolder calls it after a type check.
     */
    abstract class BaseContentViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class SliderViewHolder(private val slider: Slider) :
        BaseContentViewHolder<Slider2>(slider) {

        /**
         * A fresh ImageSliderAdapter is built on every bind, so a recycled slider never shows the
         * previous item's links. A null slider or null links gives an empty list.
         */
        fun bind(item: Slider2?) {
            slider.setAdapter(ImageSliderAdapter().apply {
                setLinks(item?.links ?: arrayListOf())
            })
        }
    }

    inner class HeaderViewHolder(private val headerView: HSTextView) :
        BaseContentViewHolder<Header>(headerView) {
        /**
         * Read once at construction, before any bind, so it holds the view's own style color. A
         * bind without a textColor restores it instead of keeping a recycled item's custom color.
         */
        private val defaultColor = headerView.currentTextColor

        fun bind(item: Header?) {
            headerView.text = item?.text
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse, such
            // as an unknown color name or a malformed hex value.
            headerView.setTextColor(item?.textColor?.let { Color.parseColor(it) } ?: defaultColor)
            // Runs after the text is set, because it scans the current text and turns web URLs
            // into clickable spans.
            Linkify.addLinks(headerView, Linkify.WEB_URLS)
        }
    }

    inner class TextViewHolder(private val textView: HSTextView) :
        BaseContentViewHolder<NormalText>(textView) {
        /**
         * Same default-color reset as in HeaderViewHolder.
         */
        private val defaultColor = textView.currentTextColor

        fun bind(item: NormalText?) {
            textView.text = item?.text
            textView.setTextColor(item?.textColor?.let { Color.parseColor(it) } ?: defaultColor)
            Linkify.addLinks(textView, Linkify.WEB_URLS)
        }
    }

    inner class BulletViewHolder(private val bulletView: HSTextView) :
        BaseContentViewHolder<Bullet>(bulletView) {
        private val defaultColor = bulletView.currentTextColor

        fun bind(item: Bullet?) {
            // Joins the entries one per line with no trailing newline: texts ["a", "b"] gives "  •
            // a\n  • b". A null item or null texts leaves the view's text empty.
            var text = ""
            item?.texts?.forEachIndexed { index, bullet ->
                text += "  • $bullet"
                if (index < item.texts.lastIndex)
                    text += "\n"
            }
            bulletView.text = text
            bulletView.setTextColor(item?.textColor?.let { Color.parseColor(it) } ?: defaultColor)
            Linkify.addLinks(bulletView, Linkify.WEB_URLS)
        }
    }

    inner class ImageViewHolder(private val imageView: ImageView) :
        BaseContentViewHolder<Image>(imageView) {

        /**
         * A missing image or link still calls the loader, passing an empty string.
         */
        fun bind(item: Image?) {
            imageView.loadImageNoPlaceholder(
                context,
                item?.link ?: ""
            )
        }
    }

    inner class NumberingViewHolder(private val numberingView: HSTextView) :
        BaseContentViewHolder<Numbering>(numberingView) {
        private val defaultColor = numberingView.currentTextColor

        fun bind(item: Numbering?) {
            // Numbers come from the list index plus one: ["x", "y"] gives "  1- x\n  2- y". A null
            // item or null texts leaves the text empty.
            var text = ""
            item?.texts?.forEachIndexed { index, bullet ->
                text += "  ${index + 1}- $bullet"
                if (index < item.texts.lastIndex)
                    text += "\n"

            }
            numberingView.text = text
            numberingView.setTextColor(item?.textColor?.let { Color.parseColor(it) } ?: defaultColor)
            Linkify.addLinks(numberingView, Linkify.WEB_URLS)
        }
    }

    /**
     * Holder for view type -1. It is never bound, so it shows a blank View created from the
     * adapter's context.
     */
    inner class EmptyViewHolder(view: View) :
        BaseContentViewHolder<NormalText>(view)


    /**
     * View-type ids returned by getItemViewType. onBindViewHolder also compares against the
     * literal 1 for TYPE_HEADING_1.
     */
    companion object {
        private const val TYPE_SLIDER = 0
        private const val TYPE_HEADING_1 = 1
        private const val TYPE_HEADING_2 = 2
        private const val TYPE_NORMAL_TEXT = 3
        private const val TYPE_BULLET = 4
        private const val TYPE_IMAGE = 5
        private const val TYPE_NUMBERING = 6

    }
}
