/*
 * Builds a rounded Material card with a header row (an outlined action button, a title and an
 * icon), a divider, and then either an empty-state block or a vertical RecyclerView of
 * recurring-payment rows. Callers set text and drawable resources through setter-only properties,
 * attach listeners, and then call setDataList. That method builds a fresh adapter over the list
 * and shows or hides the empty state. Each row is an ItemView bound by ItemAdapter, and a row's
 * overflow button opens a delete/edit popup that hands the row's item to the card's
 * onDeleteListener or onEditListener.
 */
package ir.mimelin.android.widget

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import charity.RecurrentPaymentsResponse as RecurrentPayments
import com.google.android.material.card.MaterialCardView
import app.util.setTextColorValue
import ir.mimelin.android.R
import ir.mimelin.android.utils.dpToPxCeilInt
import ir.mimelin.android.utils.getColorCompat
import ir.mimelin.android.utils.pxFromIntAsFloat
import app.ui.inquiry.LayoutParamsHelper.frameParamsFull
import app.ui.inquiry.LayoutParamsHelper.frameParamsGravityAndMargin
import app.ui.inquiry.LayoutParamsHelper.frameParamsWithMargins
import app.ui.inquiry.LayoutParamsHelper.linearGravityParams
import app.ui.inquiry.LayoutParamsHelper.linearGravityParamsWithMargins
import app.ui.inquiry.LayoutParamsHelper.linearParamsWithDpMargins
import app.ui.inquiry.LayoutParamsHelper.linearWeightGravityParams
import app.ui.inquiry.LayoutParamsHelper.linearWeightParamsWithMargins
import app.ui.inquiry.LayoutParamsHelper.matchParent
import app.ui.inquiry.LayoutParamsHelper.wrapContent
import app.util.FontUtils
import app.util.loadImageNoPlaceholder

/**
 * Kotlin runs property initializers and init blocks in textual order, so every view this card adds
 * in its init block must be declared above that block.
 */
class FavoriteItemCard @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : MaterialCardView(context, attrs, defStyleAttr) {

    /**
     * setDataList only clears this list and never fills it; the rows shown come from the adapter's
     * own list.
     */
    val items: MutableList<CardItem> = mutableListOf()


    /**
     * Read at click time inside each row's popup, so listeners assigned after setDataList still
     * take effect.
     */
    var onEditListener: ((CardItem) -> Unit)? = null
    var onDeleteListener: ((CardItem) -> Unit)? = null

    // Only the view is updated; the getter keeps returning the initial value.
    @get:StringRes
    var title: Int = -1
        set(@StringRes value) {
            titleView.text = context.getString(value)
        }
    /**
     * Starts with the alert drawable tinted textGrey; titleIconRes swaps the drawable while this
     * color filter stays in place.
     */
    val titleIcon: ImageView = ImageView(context).apply {
        setColorFilter(ContextCompat.getColor(context, R.color.textGrey))
        setImageDrawable(
            ContextCompat.getDrawable(
                context,
                R.drawable.alert
            )
        )
    }
    /**
     * Its default text is the favorite-list string until title is assigned.
     */
    val titleView: TextView = TextView(context).apply {
        typeface = FontUtils.getRegularFont(context)
        textSize = 16f
        text = context.getString(R.string.favorite_list)
    }
    /**
     * The click handler reads onButtonClickListener only when the button is clicked, which is why
     * it can refer to a property declared further down.
     */
    val actionButton: AppCompatButton = HSButton(context, R.attr.materialButtonOutlinedStyle, R.style.OutlinedButton).apply {
        setStrokeColorResource(R.color.colorPrimary)
        setTextColor(getColorCompat(context, R.color.colorPrimary))
        strokeWidth = dpToPxCeilInt(1)
        typeface = FontUtils.getRegularFont(context)
        textSize = 12f
        textAlignment = View.TEXT_ALIGNMENT_CENTER
        var drawable: Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_add)
        drawable?.also {
            DrawableCompat.setTint(it, ContextCompat.getColor(context, R.color.colorPrimary))
            // Moves the add icon 14dp toward the text: with an intrinsic width of 48px and 14dp
            // equal to 42px, the bounds become -42..6 instead of 0..48.
            it.setBounds(-dpToPxCeilInt(14), 0, it.intrinsicWidth - dpToPxCeilInt(14), it.intrinsicHeight)
        }

        setCompoundDrawables(null, null, drawable, null)
        compoundDrawablePadding = dpToPxCeilInt(8)
        // Does nothing while onButtonClickListener is null.
        setOnClickListener {
            onButtonClickListener?.invoke()
        }
    }

    /**
     * Like title, this setter only writes to the view, so the getter keeps returning -1; the same
     * holds for emptyStateDesc, emptyStateDrawableRes and titleIconRes.
     */
    @get:StringRes
    var emptyStateTitle: Int = -1
        set(@StringRes value) {
            emptyStateTitleView.text = context.getString(value)
        }

    @get:StringRes
    var emptyStateDesc: Int = -1
        set(@StringRes value) {
            emptyStateDescView.text = context.getString(value)
        }

    var onButtonClickListener: (() -> Unit)? = null

    /**
     * The value must be a valid drawable id, because the setter passes it straight to
     * ContextCompat.getDrawable.
     */
    @get:DrawableRes
    var emptyStateDrawableRes: Int = -1
        set(@DrawableRes value) {
            emptyStateIcon.setImageDrawable(ContextCompat.getDrawable(context, value))
        }

    @get:DrawableRes
    var titleIconRes: Int = -1
        set(@DrawableRes value) {
            titleIcon.setImageDrawable(ContextCompat.getDrawable(context, value))
        }

    private val emptyStateIcon: ImageView = ImageView(context)

    private val emptyStateTitleView: TextView = TextView(context).apply {
        typeface = FontUtils.getRegularFont(context)
        textSize = 14f
        setTextColorValue(ContextCompat.getColor(context, R.color.textGrey))
        textAlignment = View.TEXT_ALIGNMENT_CENTER
        gravity = Gravity.CENTER
    }

    private val emptyStateDescView: TextView = TextView(context).apply {
        typeface = FontUtils.getRegularFont(context)
        textSize = 16f
        setTextColorValue(ContextCompat.getColor(context, R.color.textGrey2))
        textAlignment = View.TEXT_ALIGNMENT_CENTER
        gravity = Gravity.CENTER
    }

    /**
     * Starts GONE; only setDataList changes its visibility.
     */
    private val emptyStateLayout: LinearLayout = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        visibility = View.GONE
        addView(emptyStateIcon, linearGravityParams(wrapContent, wrapContent, Gravity.CENTER))
        addView(
            emptyStateTitleView,
            frameParamsFull(
                wrapContent,
                wrapContent,
                Gravity.CENTER,
                marginTop = 24
            )
        )
        addView(
            emptyStateDescView,
            frameParamsFull(
                wrapContent,
                wrapContent,
                Gravity.CENTER_HORIZONTAL,
                marginTop = 8
            )
        )
    }

    /**
     * Declared inner so its property initializers can reach the outer card's context and helpers.
     * One row is laid out as the overflow button at the left, the weighted text column in the
     * middle and a 24-unit icon at the right, with a divider underneath.
     */
    inner class ItemView(context: Context) : LinearLayout(context) {

        val moreButton: ImageView = ImageView(context).apply {
            setImageDrawable(ContextCompat.getDrawable(context, R.drawable.more))
            setColorFilter(ContextCompat.getColor(context, R.color.icon_grey), PorterDuff.Mode.SRC_IN)
            val typedValue = TypedValue()
            // Resolves the theme's selectableItemBackground so the button shows the platform touch
            // feedback.
            context.theme.resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true)
            setBackgroundResource(typedValue.resourceId)
            setOnClickListener {
                onMoreClickListener?.invoke(it)
            }
            setPadding(dpToPxCeilInt(8), dpToPxCeilInt(8), dpToPxCeilInt(8), dpToPxCeilInt(8))
        }

        val titleView = TextView(context).apply {
            typeface = FontUtils.getRegularFont(context)
            setTextColorValue(ContextCompat.getColor(context, R.color.textGrey))
            textSize = 16f
        }

        /**
         * Hidden until the subtitle setter runs, so a row that never gets a subtitle shows only
         * its title.
         */
        val subtitleView = TextView(context).apply {
            visibility = View.GONE
            typeface = FontUtils.getRegularFont(context)
            setTextColorValue(ContextCompat.getColor(context, R.color.textGrey3))
            textSize = 12f
        }

        val imageView = ImageView(context)

        val divider = DividerView(context)

        init {
            orientation = VERTICAL

            // Gives the text column weight 1 and width 0, so it takes whatever space the button
            // and the icon leave.
            val row = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                val textContainer = LinearLayout(context).apply {
                    orientation = LinearLayout.VERTICAL
                    addView(titleView, linearGravityParams(matchParent, wrapContent, Gravity.RIGHT or Gravity.CENTER_VERTICAL))
                    addView(subtitleView, frameParamsFull(matchParent, wrapContent, Gravity.RIGHT or Gravity.CENTER_VERTICAL, 0, 0, 4, 0))
                }
                addView(moreButton, frameParamsFull(wrapContent, wrapContent, Gravity.CENTER, 16, 0, 0, 0))
                addView(textContainer, linearWeightParamsWithMargins(0, wrapContent, 1f, 16, 0, 0, 24, 0))
                addView(imageView, frameParamsFull(24, 24, Gravity.RIGHT or Gravity.CENTER_VERTICAL, 0, 0, 16, 0))
            }

            // The row has a fixed height of 63, and the divider is inset by 32 on one side.
            addView(row, frameParamsGravityAndMargin(matchParent, 63f, Gravity.LEFT))
            addView(divider, frameParamsWithMargins(matchParent, 1f, Gravity.LEFT, 0f, 0f, 32f, 0f))
        }

        var title: String
            get() = titleView.text.toString()
            set(value) {
                titleView.text = value
            }

        var subtitle: String
            get() = subtitleView.text.toString()
            set(value) {
                // Assigning a subtitle, even an empty one, makes the view visible.
                subtitleView.visibility = View.VISIBLE
                subtitleView.text = value
            }

        // The URL is only passed on to the image loader; the getter always returns an empty string.
        var imageUrl: String
            get() = ""
            set(value) {
                imageView.loadImageNoPlaceholder(context, value)
            }
        /**
         * Receives the clicked overflow button, which the adapter uses as the popup anchor.
         */
        var onMoreClickListener: ((View) -> Unit)? = null

        /**
         * Once removed, the divider is not added back by this class.
         */
        fun removeDivider() {
            removeView(divider)
        }
    }

    /**
     * Only CardItemData is handled in bind; any other subclass gets its layout params but no text,
     * image or click handling.
     */
    abstract class CardItem {
        class CardItemData : CardItem() {
            /**
             * lateinit, so binding an item whose data was never assigned throws
             * UninitializedPropertyAccessException.
             */
            lateinit var data: RecurrentPayments.RecurrentPayment
        }
    }

    /**
     * Declared inner so the popup callbacks in bind can call the outer card's onEditListener and
     * onDeleteListener.
     */
    inner class ItemAdapter(
        val context: Context,
        val items: MutableList<CardItem> = mutableListOf()
    ) :
        RecyclerView.Adapter<ItemAdapter.ItemViewHolder>() {

        /**
         * Replaces the list in place and redraws every row through notifyDataSetChanged, with no
         * per-item animations.
         */
        fun replaceItems(dataList: List<CardItem>) {
            items.clear()
            items.addAll(dataList)
            notifyDataSetChanged()
        }

        inner class ItemViewHolder(val itemView: ItemView) : RecyclerView.ViewHolder(itemView) {

            /**
             * last is true only for the final position, whose divider is removed so the list does
             * not end with a line.
             */
            fun bind(data: CardItem, last: Boolean) {
                itemView.layoutParams =
                    RecyclerView.LayoutParams(matchParent, wrapContent)
                // Because holders are recycled, a row view that lost its divider here keeps it off
                // if it is later bound to another position.
                if (last)
                    itemView.removeDivider()
                if (data is CardItem.CardItemData) {

                    itemView.title = data.data.transaction?.charity?.name.orEmpty()
                    // Only periods of 30, 7 and 1 get a fixed label; any other period gives an
                    // empty label.
                    val timeStr = when (data.data.period) {
                        30 -> {
                            "ماهانه"
                        }
                        7 -> {
                            "هفتگی"
                        }
                        1 -> {
                            "روزانه"
                        }
                        else -> ""
                    }
                    // Integer division by 10 truncates, so priceRial 250005 shows as 25000
                    // followed by the toman string, the separator and the period label. An unknown
                    // period leaves the text ending with the separator.
                    itemView.subtitle = "${data.data.priceRial.toLong().div(10)} ${context.getString(R.string.toman)}، $timeStr"
                    itemView.imageUrl = data.data.transaction?.charity?.iconUrl.orEmpty()
                    // A new popup is built on every click and closes after either choice; the item
                    // passed on is the one captured at bind time.
                    itemView.onMoreClickListener = {
                        val popup = DeleteAndEditPopupView(this@ItemAdapter.context, true, true).apply {
                            setOnDeleteClickListener {
                                onDeleteListener?.invoke(data)
                                it?.dismiss()
                            }
                            setOnEditClickListener {
                                onEditListener?.invoke(data)
                                it?.dismiss()
                            }
                        }
                        popup.show(it)
                    }

                }
            }
        }

        /**
         * Every holder gets a fresh ItemView, and viewType is ignored.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder =
            ItemViewHolder(ItemView(context))


        /**
         * Compares against lastIndex, so in a one-item list that single row is also treated as the
         * last one.
         */
        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            holder.bind(items[position], position == items.lastIndex)
        }

        override fun getItemCount(): Int = items.size

    }

    /**
     * Must stay above the init block, which adds it to the layout.
     */
    val recyclerView = RecyclerView(context)

    /**
     * Sets elevation 0 and corner radius 16 through pxFromIntAsFloat, then stacks the header row,
     * a divider, the empty-state block and the list vertically.
     */
    init {
        cardElevation = 0.pxFromIntAsFloat
        radius = 16.pxFromIntAsFloat

        val mainLinearLayout: LinearLayout = LinearLayout(context)
        mainLinearLayout.orientation = LinearLayout.VERTICAL

        val rowLayout: LinearLayout = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            addView(
                actionButton,
                frameParamsFull(
                    width = wrapContent,
                    height = wrapContent,
                    gravity = Gravity.CENTER_VERTICAL,
                    marginStart = 16
                )
            )
            // The zero-width spacer with weight 1 takes the free width, pushing the title and icon
            // to the far end and leaving the button at the start.
            val spaceView = View(context)
            addView(spaceView, linearWeightGravityParams(0, 1, 1f, Gravity.CENTER_VERTICAL))
            addView(
                titleView,
                frameParamsFull(
                    width = wrapContent,
                    height = wrapContent,
                    gravity = Gravity.CENTER_VERTICAL,
                    marginEnd = 16
                )
            )
            addView(
                titleIcon,
                frameParamsFull(
                    width = wrapContent,
                    height = wrapContent,
                    gravity = Gravity.CENTER_VERTICAL,
                    marginEnd = 16
                )
            )
        }
        mainLinearLayout.addView(rowLayout, linearParamsWithDpMargins(matchParent, wrapContent, top = 10f))
        mainLinearLayout.addView(DividerView(context), linearParamsWithDpMargins(matchParent, wrapContent, top = 12f))
        // The empty state and the list are both always in the hierarchy; only the empty state's
        // visibility changes.
        mainLinearLayout.addView(emptyStateLayout, linearGravityParamsWithMargins(wrapContent, wrapContent, Gravity.CENTER, 16, 16, 16, 16))
        mainLinearLayout.addView(recyclerView, linearParamsWithDpMargins(matchParent, wrapContent, bottom = 16f))
        addView(mainLinearLayout)
    }

    /**
     * Each call installs a new layout manager and a new adapter instead of reusing the current
     * ones, so scroll position and row views from the previous list are dropped.
     */
    fun setDataList(dataList: List<CardItem>) {
        items.clear()
        recyclerView.layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        val adapter = ItemAdapter(context)
        adapter.replaceItems(dataList)
        recyclerView.adapter = adapter
        // The empty state starts as GONE and is visible only while the given list is empty.
        if (dataList.isEmpty()) {
            emptyStateLayout.visibility = View.VISIBLE
        } else {
            emptyStateLayout.visibility = View.GONE
        }
    }
}
