/*
 * Builds a rounded card that shows a header with a title, an icon and an optional add button, an
 * empty-state block, a list of saved or recent items and an optional show-all button, all created
 * in code. Callers pick the header and empty-state content through myItem, pick the list mode
 * through myItemType, then fill the card with setDataList and shrink it with removeItem. Both data
 * methods work on the same mDataList instance that the inner ItemsAdapter reads, and both run
 * onDataChanged at the end. Clicks from the header, the rows and the row popups go to listener
 * fields set through the chainable setOn… methods. The adapter and its holders read those fields
 * when a click happens, not when a row is bound.
 */
package ir.mimelin.android.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.Keep
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView
import bill.model.SavedBill
import charity.RecurrentPaymentsResponse
import com.google.android.material.card.MaterialCardView
import ir.mimelin.android.Base
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.transaction.Transaction
import ir.mimelin.android.helper.MobileOperator
import ir.mimelin.android.utils.dpToPxCeilInt
import ir.mimelin.android.utils.getColorCompat
import ir.mimelin.android.utils.pxFromIntAsFloat
import app.ui.inquiry.LayoutParamsHelper.containerLayoutParams
import app.ui.inquiry.LayoutParamsHelper.contentLayoutParams
import app.ui.inquiry.LayoutParamsHelper.dividerLayoutParams
import app.ui.inquiry.LayoutParamsHelper.gravityLayoutParams
import app.ui.inquiry.LayoutParamsHelper.linearLayoutParams
import app.ui.inquiry.LayoutParamsHelper.marginLayoutParams
import app.ui.inquiry.LayoutParamsHelper.matchParent
import app.ui.inquiry.LayoutParamsHelper.spacerParams
import app.ui.inquiry.LayoutParamsHelper.weightMarginParams
import app.ui.inquiry.LayoutParamsHelper.weightParams
import app.ui.inquiry.LayoutParamsHelper.wrapContent
import app.util.FontUtils
import app.util.hide
import app.util.loadImageNoPlaceholder
import app.util.setVisibleOrHidden
import splitties.views.textColor

/**
 * XML inflation needs a (Context, AttributeSet) constructor, which this class does not declare,
 * because the second primary parameter is the change callback. When onDataChanged is present, it
 * runs after every setDataList and removeItem call.
 */
@SuppressLint("ViewConstructor")
class MyItemsCardView(
    context: Context,
    private val onDataChanged: (() -> Unit)? = null,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MaterialCardView(context, attrs, defStyleAttr) {

    /**
     * Passes null attrs and style 0, so init reads every styled attribute at its default: the
     * title is empty, the icon is ic_launcher_background, and both the add button and the show-all
     * button get hide() because both flags read false.
     */
    constructor(context: Context) : this(context, null, null, 0)

    /**
     * These views are assigned once in init. The property setters and data methods below update
     * these views rather than building new ones.
     */
    private val iconView: ImageView
    private val titleView: TextView
    private val actionButton: AppCompatButton
    private val emptyStateImage: ImageView
    private val emptyStateTitleView: TextView
    private val emptyStateDescView: TextView
    private val emptyStateLayout: LinearLayout
    private val recyclerView: RecyclerView
    private val showAllButton: AppCompatButton
    /**
     * The adapter is given this exact list object, not a copy, so removals here are visible to it
     * at once. Changes made from outside through this public list are not followed by any adapter
     * notification.
     */
    val mDataList: MutableList<ListItem> = mutableListOf()
    /**
     * Each listener is null until its setter runs. A click with a null listener does nothing,
     * because every call site uses ?.invoke.
     */
    private var onAddClickListener: (() -> Unit)? = null
    private var onDeleteClickListener: ((ListItem) -> Unit)? = null
    private var onEditClickListener: ((ListItem) -> Unit)? = null
    private var onItemClickListener: ((ListItem) -> Unit)? = null
    private var onShowAllClickListener: (() -> Unit)? = null
    private var onEmptyStateDescClickListener: (() -> Unit)? = null

    /**
     * An initializer does not run a custom setter, so the header keeps the title and icon from the
     * XML attributes until a caller assigns this property. Assigning it updates the header, the
     * empty-state image, the empty-state title and the description.
     */
    var myItem = MyItem.MY_CHARGES
        set(value) {
            titleView.text = context.getString(value.title)
            iconView.setImageDrawable(ContextCompat.getDrawable(context, value.image))
            try {
                // Any exception from loading the empty-state drawable is swallowed, so the
                // previous image stays in place.
                emptyStateImage.setImageDrawable(ContextCompat.getDrawable(context, value.emptyStateDrawable))
            } catch (e: Exception) {
            }
            // A value of -1 means "no description" and gives empty text. No entry in MyItem uses
            // -1, but the setter supports it.
            emptyStateDescView.text = if (value.emptyStateDes != -1) context.getString(value.emptyStateDes) else ""
            // This only hides the description. Nothing here shows it again if a later item does
            // have a description.
            if (emptyStateDescView.text.isEmpty()) {
                emptyStateDescView.hide()
            }
            emptyStateTitleView.text = context.getString(value.emptyStateTitle)
            // The backing field is written only after all the view updates succeed.
            field = value
        }

    /**
     * The RECENT branch overwrites the title and icon that myItem set. To keep the recent header,
     * assign this property after myItem. setDataList reads this value, so it must also be set
     * before the data arrives.
     */
    var myItemType = MyItemType.FAVORITE
        set(value) {
            when (value) {
                // FAVORITE only hides show-all. It does not restore the title, the icon or the add
                // button that an earlier RECENT assignment changed.
                MyItemType.FAVORITE -> {
                    showAllButton.visibility = View.GONE
                }
                MyItemType.RECENT -> {
                    titleView.text = context.getString(R.string.recent)
                    iconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_restore))
                    actionButton.visibility = View.GONE
                    showAllButton.visibility = View.VISIBLE
                }
            }
            field = value

        }

    /**
     * Runs after the property initializers above. Their setters have not run, so no view field is
     * touched before it is assigned here.
     */
    init {
        // A TypedArray must be recycled after reading, so the title, icon and two visibility flags
        // are copied into locals before recycle().
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.MyItemsCardView, defStyleAttr, 0)
        val title = attributes.getString(6)
        val icon = attributes.getResourceId(
            5,
            R.drawable.ic_launcher_background
        )
        val isAddActionVisible = attributes.getBoolean(0, false)
        val isShowAllActionVisible = attributes.getBoolean(4, false)
        attributes.recycle()

        // Gives a flat card with no shadow and 16-unit rounded corners, converted to pixels.
        cardElevation = pxFromIntAsFloat(0)
        radius = pxFromIntAsFloat(16)

        // This vertical stack holds, top to bottom: the header row, a divider, the empty-state
        // block, the RecyclerView and the show-all button.
        val layout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
        }
        val headerLayout = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
        }

        iconView = ImageView(context).apply {
            setImageDrawable(ContextCompat.getDrawable(context, icon))
            setColorFilter(ContextCompat.getColor(context, R.color.hs_text_color))
        }

        titleView = TextView(context).apply {
            typeface = FontUtils.getBoldFont(context)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
            text = title ?: ""
        }

        // The add button starts hidden unless the add flag attribute is true. Its click goes to
        // onAddClick and then to onAddClickListener.
        actionButton = HSButton(context, R.attr.outlinedButtonStyle, R.string.add).apply {
            if (!isAddActionVisible) {
                hide()
            }
            setStrokeColorResource(R.color.hs_accent_color)
            setTextColor(context.getColorCompat(R.color.hs_accent_color))
            strokeWidth = dpToPxCeilInt(1)
            typeface = FontUtils.getRegularFont(context)
            textSize = 12F
            textAlignment = View.TEXT_ALIGNMENT_CENTER
            // The add icon is tinted to the accent colour before it is attached, so it matches the
            // stroke and the text.
            val drawable = ContextCompat.getDrawable(context, R.drawable.ic_add_circle)
            if (drawable != null) {
                DrawableCompat.setTint(
                    drawable,
                    ContextCompat.getColor(context, R.color.hs_accent_color)
                )
                // The bounds keep the intrinsic size but shift it left by 14 dp. For example, with
                // 14 dp equal to 42 px and a 48-px-wide icon, the bounds run from -42 to 6, which
                // pulls the icon toward the button text.
                drawable.setBounds(
                    -dpToPxCeilInt(14),
                    0,
                    drawable.intrinsicWidth - dpToPxCeilInt(14),
                    drawable.intrinsicHeight
                )
            }
            // setCompoundDrawables uses the bounds set above instead of the intrinsic bounds. If
            // getDrawable returned null, no bounds are set and the right slot stays empty.
            setCompoundDrawables(
                /* left = */ null, /* top = */
                null, /* right = */
                drawable, /* bottom = */
                null
            )
            compoundDrawablePadding = dpToPxCeilInt(8)
            setOnClickListener(this@MyItemsCardView::onAddClick)
        }

        headerLayout.addView(
            actionButton,
            contentLayoutParams(wrapContent, wrapContent, Gravity.CENTER_VERTICAL, 16)
        )
        // This zero-width view has weight 1, so it takes all the spare width. That pushes the add
        // button and the title-and-icon pair to opposite ends of the header.
        headerLayout.addView(View(context), weightParams(0, 1, 1F, Gravity.CENTER_VERTICAL))
        headerLayout.addView(
            titleView,
            contentLayoutParams(wrapContent, wrapContent, Gravity.CENTER_VERTICAL, end = 16)
        )
        headerLayout.addView(
            iconView,
            contentLayoutParams(wrapContent, wrapContent, Gravity.CENTER_VERTICAL, end = 16)
        )

        layout.addView(
            headerLayout,
            linearLayoutParams(
                matchParent,
                wrapContent,
                top = 10F
            )
        )

        layout.addView(
            DividerView(context),
            linearLayoutParams(matchParent, wrapContent, top = 12F)
        )

        // The block starts GONE. Only setDataList and removeItem change it, based on whether
        // mDataList is empty.
        val emptyLayout = LinearLayout(context).apply {
            visibility = View.GONE
            orientation = LinearLayout.VERTICAL
        }

        emptyStateImage = ImageView(context).apply {
            adjustViewBounds = true
        }

        emptyStateTitleView = TextView(context).apply {
            typeface = FontUtils.getBoldFont(context)
            textSize = 16f
            textColor = ContextCompat.getColor(context, R.color.hs_text_color)
            textAlignment = TextView.TEXT_ALIGNMENT_CENTER
            gravity = Gravity.CENTER
        }

        emptyStateDescView = TextView(context).apply {
            typeface = FontUtils.getRegularFont(context)
            textSize = 12f
            textColor = ContextCompat.getColor(context, R.color.hs_text_secondary_text_color)
            textAlignment = TextView.TEXT_ALIGNMENT_CENTER
            gravity = Gravity.CENTER
            setPadding(dpToPxCeilInt(4), dpToPxCeilInt(4), dpToPxCeilInt(4), dpToPxCeilInt(4))
            // Clicks are always forwarded. They have a visible effect only after
            // setOnEmptyStateDescClickListener, which also recolours the text to show it can be
            // tapped.
            setOnClickListener(::onEmptyStateDescClick)
        }

        emptyLayout.addView(
            emptyStateImage,
            contentLayoutParams(wrapContent, wrapContent, Gravity.CENTER, 16, end = 16)
        )
        emptyLayout.addView(
            emptyStateTitleView,
            contentLayoutParams(wrapContent, wrapContent, Gravity.CENTER, top = 20)
        )
        emptyLayout.addView(
            emptyStateDescView,
            contentLayoutParams(wrapContent, wrapContent, Gravity.CENTER_HORIZONTAL, top = 8)
        )
        emptyStateLayout = emptyLayout

        layout.addView(
            emptyStateLayout,
            marginLayoutParams(
                wrapContent,
                wrapContent,
                Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL,
                16, 16, 16, 16
            )
        )

        // Nested scrolling is turned off so the list does not scroll on its own inside an
        // enclosing scrolling parent. The layout manager and adapter are attached later, in
        // setDataList.
        recyclerView = RecyclerView(context).apply {
            isNestedScrollingEnabled = false
        }
        layout.addView(
            recyclerView,
            linearLayoutParams(
                matchParent,
                wrapContent,
                bottom = 16F
            )
        )

        // The show-all button starts hidden unless its flag attribute is true. A RECENT myItemType
        // makes it visible. setDataList can hide it again.
        showAllButton = HSButton(context, R.attr.outlinedButtonStyle, R.string.show_all).apply {
            if (!isShowAllActionVisible) {
                hide()
            }
            setStrokeColorResource(R.color.hs_purple_color)
            setTextColor(context.getColorCompat(R.color.hs_purple_color))
            strokeWidth = dpToPxCeilInt(1)
            typeface = FontUtils.getRegularFont(context)
            textSize = 12F
            textAlignment = View.TEXT_ALIGNMENT_CENTER
            minHeight = dpToPxCeilInt(40)
            // These padding values are raw pixels, not dp, unlike the other sizes in this block.
            setPadding(0, 4, 0, 4)
            setOnClickListener(this@MyItemsCardView::onShowAllClick)
        }
        layout.addView(
            showAllButton,
            contentLayoutParams(140, wrapContent, Gravity.CENTER, top = 8, bottom = 16)
        )

        // The card holds a single child, the vertical stack, so all content is laid out by it.
        addView(layout)
    }

    private fun onEmptyStateDescClick(view: View) {
        onEmptyStateDescClickListener?.invoke()
    }

    private fun onShowAllClick(view: View) {
        onShowAllClickListener?.invoke()
    }

    private fun onAddClick(view: View) {
        onAddClickListener?.invoke()
    }

    /**
     * Refills the shared list according to myItemType and installs a new layout manager and
     * adapter on every call, so it replaces the list rather than diffing it. Set myItem and
     * myItemType before calling it.
     */
    fun setDataList(dataList: List<ListItem>) {
        this.mDataList.clear()
        when (myItemType) {
            MyItemType.FAVORITE -> this.mDataList.addAll(dataList)
            // filterIndexed keeps indices 0 to 2. A five-item recent list therefore shows its
            // first three items, and a two-item list shows both.
            MyItemType.RECENT -> this.mDataList.addAll(dataList.filterIndexed { index, _ -> index <= 2 })
        }
        // The check uses the incoming size, not the trimmed size. With 3 or fewer items the
        // show-all button is hidden. With 5 items it is left as it was, so only a RECENT setter or
        // the attribute can have made it visible.
        if (dataList.size <= 3) {
            showAllButton.visibility = View.GONE
        }

        recyclerView.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(
            context,
            RecyclerView.VERTICAL,
            false
        )
        // The adapter receives mDataList itself, which lets removeItem notify it without
        // rebuilding.
        recyclerView.adapter = ItemsAdapter(context, this.mDataList)

        // The empty-state visibility follows whether the list that will be shown is empty, not
        // whether the incoming list is empty.
        emptyStateLayout.setVisibleOrHidden(this.mDataList.isEmpty())

        onDataChanged?.invoke()
    }

    /**
     * Removes one item in place and lets the RecyclerView animate the change instead of rebuilding
     * the adapter.
     */
    fun removeItem(item: ListItem) {
        // The index must be found before remove(), because it is needed for notifyItemRemoved once
        // the item is gone.
        val index = mDataList.indexOf(item)
        mDataList.remove(item)
        recyclerView.adapter?.notifyItemRemoved(index)
        // After removal, the row that is now last is rebound. This matters because bind decides
        // divider handling from position == lastIndex. For example, removing the last of 4 items
        // rebinds position 2, which is now the last row.
        recyclerView.adapter?.let { adapter ->
            recyclerView.adapter?.notifyItemChanged(adapter.itemCount - 1)
        }

        emptyStateLayout.setVisibleOrHidden(this.mDataList.isEmpty())

        onDataChanged?.invoke()
    }

    /**
     * Each listener setter returns the card, so the setters can be chained after construction.
     */
    fun setOnAddClickListener(onClick: () -> Unit): MyItemsCardView {
        this.onAddClickListener = onClick
        return this
    }

    fun setOnDeleteClickListener(onClick: (ListItem) -> Unit): MyItemsCardView {
        this.onDeleteClickListener = onClick
        return this
    }

    fun setOnEditClickListener(onClick: (ListItem) -> Unit): MyItemsCardView {
        this.onEditClickListener = onClick
        return this
    }

    fun setOnEmptyStateDescClickListener(onClick: () -> Unit): MyItemsCardView {
        // The description turns purple only when a click handler is registered. Without one, it
        // keeps the secondary text colour.
        emptyStateDescView.setTextColor(ContextCompat.getColor(context, R.color.hs_purple_color))
        this.onEmptyStateDescClickListener = onClick
        return this
    }

    fun setOnItemClickListener(onClick: (ListItem) -> Unit): MyItemsCardView {
        this.onItemClickListener = onClick
        return this
    }

    fun setOnShowAllClickListener(onClick: () -> Unit): MyItemsCardView {

        this.onShowAllClickListener = onClick
        return this
    }

    /**
     * An inner class, so bound rows can read the card's listener fields. items is the card's own
     * mDataList, so its size and contents change together with the card.
     */
    inner class ItemsAdapter(
        private val context: Context,
        private val items: List<ListItem>
    ) : RecyclerView.Adapter<ItemsAdapter.ItemViewHolder>() {

        /**
         * A when expression over the sealed ListItem must cover every subtype, so adding a
         * ListItem subtype forces this mapping to be updated. RecentTransactionItem is the only
         * subtype that gets the RECENT view type.
         */
        override fun getItemViewType(position: Int): Int = when (items[position]) {
            is ListItem.RecurrentPaymentItem, is ListItem.TransactionItem, is ListItem.SavedBillItem -> MyItemType.FAVORITE.viewType
            is ListItem.RecentTransactionItem -> MyItemType.RECENT.viewType
        }


        /**
         * Only the FAVORITE viewType builds a FavoriteItemView. Any other value builds a
         * RecentItemView.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            return ItemViewHolder(
                if (viewType == MyItemType.FAVORITE.viewType) {
                    ItemHolder.FavoriteItemHolder(FavoriteItemView(context))
                } else {
                    ItemHolder.RecentItemHolder(RecentItemView(context))
                }
            )
        }

        /**
         * isLast is true only for the final position. For 3 items, only position 2 is bound with
         * isLast set.
         */
        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            holder.bind(items[position], position == items.lastIndex)
        }

        override fun getItemCount(): Int = items.size

        inner class ItemViewHolder(val itemHolder: ItemHolder) :
            RecyclerView.ViewHolder(itemHolder.itemView) {
            fun bind(data: ListItem, isLast: Boolean) {
                // The listener is replaced on every bind with the current data captured in it, so
                // a recycled view reports the item it shows now.
                itemHolder.itemView.setOnClickListener {
                    onItemClickListener?.invoke(data)
                }
                when (itemHolder) {
                    is ItemHolder.FavoriteItemHolder -> {
                        val favoriteItemView = itemHolder.favoriteItemView
                        // Removes the bottom divider so the last favourite row has no line under
                        // it.
                        if (isLast) {
                            favoriteItemView.removeDivider()
                        }
                        if (data is ListItem.RecurrentPaymentItem) {
                            favoriteItemView.layoutParams =
                                RecyclerView.LayoutParams(matchParent, wrapContent)
                            // The subtitle ends with a fixed label chosen by period: 1, 7 and 30
                            // each have their own label, and any other period adds nothing after
                            // the separator.
                            val recurrentPayment = data.recurrentPayment
                            // If the transaction or its charity is null, the title becomes an
                            // empty string instead of failing.
                            favoriteItemView.title = recurrentPayment.transaction?.charity?.name.orEmpty()
                            // The amount is shown in rial: a priceRial of 12345 shows as 12345.
                            favoriteItemView.subtitle = (recurrentPayment.priceRial.toInt())
                                .toString() + " " + favoriteItemView.context.getString(R.string.rial) + "، " + when (
                                recurrentPayment.period
                            ) {
                                1 -> "روزانه"
                                7 -> "هفتگی"
                                30 -> "ماهانه"
                                else -> ""
                            }
                            // The charity icon is loaded from a URL into the row's logo view.
                            favoriteItemView.imageUrl = recurrentPayment.transaction?.charity?.iconUrl.orEmpty()
                            // A recurrent payment gets a popup built with both flags true that
                            // wires both edit and delete. Each action runs the card-level listener
                            // with this item and then dismisses the popup.
                            favoriteItemView.onMoreClickListener = { view ->
                                DeleteAndEditPopupView(favoriteItemView.context, true, true)
                                    .setOnDeleteClickListener {
                                        onDeleteClickListener?.invoke(data)
                                        it?.dismiss()
                                    }
                                    .setOnEditClickListener {
                                        onEditClickListener?.invoke(data)
                                        it?.dismiss()
                                    }
                                    .show(view)
                            }
                        } else if (data is ListItem.TransactionItem) {
                            if (isLast) {
                                favoriteItemView.removeDivider()
                            }
                            favoriteItemView.layoutParams =
                                RecyclerView.LayoutParams(matchParent, wrapContent)
                            val transaction = data.transaction
                            // The title starts from titleText() and the subtitle from
                            // priceToman(), or empty when that is null. The detail blocks below
                            // then override them in order: top-up, mobile package, bill, charity.
                            // When several details are present, the last one that sets a value
                            // wins.
                            favoriteItemView.title = transaction.titleText()
                            favoriteItemView.subtitle = transaction.priceToman() ?: ""
                            transaction.details?.topUp?.let {
                                it.icon?.let { iconRes -> favoriteItemView.setImageDrawableRes(iconRes) }
                                it.title?.let { title -> favoriteItemView.title = title }
                            }
                            transaction.details?.mobilePackage?.let {
                                it.title?.let { title -> favoriteItemView.title = title }
                                it.operatorIcon?.let { iconRes -> favoriteItemView.setImageDrawableRes(iconRes) }
                            }
                            transaction.details?.bill?.let {
                                // The bill's type code is mapped to a BillType, which supplies
                                // both the title string and the icon resource.
                                val billType = Transaction.BillType.fromType(it.billType)
                                favoriteItemView.title = favoriteItemView.context.getString(billType.title)
                                favoriteItemView.setImageDrawableRes(billType.drawableRes)
                            }
                            transaction.details?.charity?.let {
                                favoriteItemView.title = it.title
                                favoriteItemView.setImageDrawableRes(it.icon())
                            }
                            // A saved transaction row's popup passes false as the second flag and
                            // wires only delete.
                            favoriteItemView.onMoreClickListener = { view ->
                                DeleteAndEditPopupView(favoriteItemView.context, true, false)
                                    .setOnDeleteClickListener {
                                        onDeleteClickListener?.invoke(data)
                                        it?.dismiss()
                                    }
                                    .show(view)
                            }
                        } else if (data is ListItem.SavedBillItem) {
                            favoriteItemView.layoutParams =
                                RecyclerView.LayoutParams(matchParent, wrapContent)
                            // A saved bill shows its title and identifier label. Any exception
                            // from setting its icon resource is swallowed, which leaves the
                            // previous logo in place.
                            val item = data.savedBill
                            favoriteItemView.title = item.billTitle
                            favoriteItemView.subtitle = item.identifierLabel
                            try {
                                favoriteItemView.setImageDrawableRes(item.iconResId)
                            } catch (e: Exception) {
                            }
                            favoriteItemView.onMoreClickListener = { view ->
                                DeleteAndEditPopupView(favoriteItemView.context, true, false)
                                    .setOnDeleteClickListener {
                                        onDeleteClickListener?.invoke(data)
                                        it?.dismiss()
                                    }
                                    .show(view)
                            }
                        }
                    }
                    is ItemHolder.RecentItemHolder -> {
                        // Recent rows get full-width layout params on every bind, because the view
                        // is created without a parent.
                        val recentItemView = itemHolder.recentItemView
                        recentItemView.layoutParams =
                            RecyclerView.LayoutParams(matchParent, wrapContent)
                        if (isLast) {
                            recentItemView.reset()
                        }
                        // Only RecentTransactionItem fills a recent row. Any other data leaves the
                        // view as it was.
                        if (data is ListItem.RecentTransactionItem) {
                            recentItemView.setTransaction(data.transaction)
                        }
                    }
                }
            }
        }
    }

    /**
     * A favourite row: a horizontal line holding a "more" button, a text column and a 24-unit
     * logo, with a divider underneath. It is an inner class of the card, which owns its listeners.
     */
    inner class FavoriteItemView(context: Context) : LinearLayout(context) {
        /**
         * This view is the "more" button, not the logo. It is tinted gray and uses the theme's
         * selectableItemBackground for touch feedback.
         */
        private val iconView: ImageView = ImageView(context).apply {
            setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_more))
            setColorFilter(ContextCompat.getColor(context, R.color.hs_gray_color), PorterDuff.Mode.SRC_IN)
            val typedValue = TypedValue()
            // Resolving the attribute with resolveRefs true puts the drawable's resource id into
            // typedValue, which is then set as the background.
            context.theme.resolveAttribute(
                android.R.attr.selectableItemBackground,
                typedValue,
                true
            )
            setBackgroundResource(typedValue.resourceId)
            // onMoreClickListener is read when the button is clicked, not when it is created. This
            // lets the adapter assign a new listener on every bind, even though this initializer
            // runs before that property is declared.
            setOnClickListener {
                onMoreClickListener?.invoke(it)
            }
            setPadding(dpToPxCeilInt(8), dpToPxCeilInt(8), dpToPxCeilInt(8), dpToPxCeilInt(8))
        }

        var onMoreClickListener: ((View) -> Unit)? = null

        private val titleView: TextView
        private val subtitleView: TextView
        private val logoView: ImageView
        private val divider: DividerView

        init {
            orientation = VERTICAL
            val layout = LinearLayout(context).apply {
                orientation = HORIZONTAL
            }
            val textLayout = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
            }
            // The title stays on one line and is cut with an ellipsis at the end, so long names
            // never push the row taller.
            titleView = TextView(context).apply {
                isSingleLine = true
                ellipsize = TextUtils.TruncateAt.END
                typeface = FontUtils.getRegularFont(context)
                textColor = ContextCompat.getColor(context, R.color.hs_text_color)
                textSize = 16F
                gravity = Gravity.RIGHT
            }
            // The subtitle starts GONE. The subtitle setter makes it visible, and nothing here
            // hides it again.
            subtitleView = TextView(context).apply {
                visibility = View.GONE
                typeface = FontUtils.getRegularFont(context)
                textColor = ContextCompat.getColor(context, R.color.hs_subtitle_color)
                textSize = 12F
                gravity = Gravity.RIGHT
            }
            textLayout.addView(
                titleView,
                gravityLayoutParams(matchParent, wrapContent, Gravity.RIGHT or Gravity.CENTER_VERTICAL)
            )
            textLayout.addView(
                subtitleView,
                contentLayoutParams(
                    matchParent,
                    wrapContent,
                    Gravity.RIGHT or Gravity.CENTER_VERTICAL,
                    end = 4
                )
            )
            logoView = ImageView(context)
            layout.addView(
                iconView,
                contentLayoutParams(
                    wrapContent,
                    wrapContent,
                    Gravity.CENTER,
                    16
                )
            )
            // The text column has zero width and weight 1, so it fills the space between the more
            // button and the logo.
            layout.addView(
                textLayout,
                weightMarginParams(0, wrapContent, 1F, Gravity.CENTER_VERTICAL, end = 24)
            )
            layout.addView(
                logoView,
                contentLayoutParams(
                    24,
                    24,
                    Gravity.RIGHT or Gravity.CENTER_VERTICAL,
                    end = 16
                )
            )
            addView(layout, containerLayoutParams(matchParent, matchParent, Gravity.LEFT))
            // The divider is kept in a field so removeDivider can remove this exact view.
            divider = DividerView(context)
            addView(
                divider,
                dividerLayoutParams(
                    matchParent,
                    1F,
                    Gravity.LEFT,
                    end = 32F
                )
            )
        }

        /**
         * Any assignment makes the subtitle visible, including an empty string.
         */
        var subtitle: String
            get() = subtitleView.text.toString()
            set(value) {
                subtitleView.visibility = View.VISIBLE
                subtitleView.text = value
            }
        var title: String
            get() = titleView.text.toString()
            set(value) {
                titleView.text = value
            }

        var imageUrl: String
            get() = ""
            set(value) {
                logoView.loadImageNoPlaceholder(context, value)
            }

        fun removeDivider() {
            removeView(divider)
        }

        /**
         * A missing or invalid resource is caught and logged, and the logo keeps its previous
         * image.
         */
        fun setImageDrawableRes(@DrawableRes res: Int) {
            try {
                logoView.setImageDrawable(ContextCompat.getDrawable(context, res))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * A nested (not inner) class, so it cannot reach the card's listeners. Row clicks are set by
     * ItemViewHolder.bind instead. It shows a top line with the price, a spacer and the title, and
     * a bottom line with the date, a spacer, the subtitle and an 18-unit icon.
     */
    class RecentItemView(context: Context) : LinearLayout(context) {
        private val titleView: TextView
        private val priceView: TextView
        private val dateView: TextView
        private val subtitleView: TextView
        private val iconView: ImageView
        private val divider: DividerView

        var title: String
            get() = titleView.text.toString()
            set(value) {
                titleView.text = value
            }

        var date : String
            get() = dateView.text.toString()
            set(value) {
                dateView.text = value
            }

        var price: String
            get() = priceView.text.toString()
            set(value) {
                priceView.text = value
            }

        var subtitle: String
            get() = subtitleView.text.toString()
            set(value) {
                subtitleView.text = value
            }

        /**
         * The vertical stack holds the top row, the bottom row and a full-width 1-unit divider.
         */
        init {
            orientation = VERTICAL
            val topLayout = LinearLayout(context).apply {
                orientation = HORIZONTAL
            }
            titleView = TextView(context).apply {
                typeface = FontUtils.getBoldFont(context)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
                textColor = ContextCompat.getColor(context, R.color.hs_text_color)
            }
            priceView = TextView(context).apply {
                typeface = FontUtils.getRegularFont(context)
                textSize = 14F
                textColor = ContextCompat.getColor(context, R.color.hs_purple_color)
            }
            topLayout.addView(
                priceView,
                gravityLayoutParams(
                    wrapContent,
                    wrapContent,
                    Gravity.RIGHT or Gravity.CENTER_VERTICAL
                )
            )
            // The weighted spacer takes the spare width, so the price and the title sit at
            // opposite ends of the row.
            topLayout.addView(View(context), spacerParams(0, 4, 1F))
            topLayout.addView(
                titleView,
                gravityLayoutParams(wrapContent, wrapContent, Gravity.CENTER_VERTICAL)
            )
            addView(topLayout, linearLayoutParams(matchParent, wrapContent, 16F, 16F, 16F))

            val bottomLayout = LinearLayout(context)
            dateView = TextView(context).apply {
                typeface = FontUtils.getRegularFont(context)
                textSize = 11F
                textColor = ContextCompat.getColor(context, R.color.hs_gray_color)
            }
            bottomLayout.addView(
                dateView,
                gravityLayoutParams(
                    wrapContent,
                    wrapContent,
                    Gravity.RIGHT or Gravity.CENTER_VERTICAL
                )
            )
            // As in the top row, the spacer separates the date from the subtitle-and-icon pair.
            bottomLayout.addView(View(context), spacerParams(0, wrapContent, 1F))
            subtitleView = TextView(context).apply {
                typeface = FontUtils.getRegularFont(context)
                textSize = 11F
                textColor = ContextCompat.getColor(context, R.color.hs_gray_color)
            }
            bottomLayout.addView(
                subtitleView,
                contentLayoutParams(
                    wrapContent,
                    wrapContent,
                    Gravity.CENTER_VERTICAL,
                    end = 8
                )
            )
            iconView = ImageView(context)
            bottomLayout.addView(
                iconView,
                gravityLayoutParams(
                    18,
                    18,
                    Gravity.CENTER
                )
            )
            addView(bottomLayout, linearLayoutParams(matchParent, wrapContent, 16F, 8F, 16F))
            divider = DividerView(context)
            addView(
                divider,
                linearLayoutParams(matchParent, 1, top = 16F)
            )
        }

        fun reset() {
        }

        /**
         * The icon keeps its previous image if the resource cannot be loaded, and the error is
         * logged.
         */
        fun setImageDrawableRes(@DrawableRes res: Int) {
            try {
                iconView.setImageDrawable(ContextCompat.getDrawable(context, res))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Fills the row from one transaction. The title and price come from the transaction first,
         * and each detail block present then overrides them in the order top-up, mobile package,
         * bill, charity, money transfer. The date is always set last.
         */
        fun setTransaction(item: Transaction?) {
            // A null transaction leaves the row unchanged.
            item ?: return
            title = item.titleText()
            price = item.priceToman() ?: ""
            item.details?.topUp?.let {
                it.icon?.let { res -> setImageDrawableRes(res) }
                it.title?.let { newTitle -> title = newTitle }
                // For a top-up, the subtitle is the operator name that MobileOperator resolves
                // from the SIM card number. For a mobile package, it is resolved from the phone
                // number.
                subtitle = MobileOperator.getOperatorName(it.simcardNumber)
            }
            item.details?.mobilePackage?.let {
                it.title?.let { newTitle -> title = newTitle }
                it.operatorIcon?.let { res -> setImageDrawableRes(res) }
                subtitle = MobileOperator.getOperatorName(it.phone)
            }
            // For a bill, the subtitle changes only when the bill has a description. Otherwise the
            // view keeps its current subtitle.
            item.details?.bill?.let {
                val billType = Transaction.BillType.fromType(it.billType)
                title = context.getString(billType.title)
                it.description?.let {
                    subtitle = it
                }
                setImageDrawableRes(billType.drawableRes)
            }
            // For a charity, the subtitle is the transaction's own description, not a field of the
            // charity detail.
            item.details?.charity?.let {
                title = it.title
                subtitle = item.description
                setImageDrawableRes(it.icon())
            }
            // For "1234**5678", lastIndexOf('*') is 5, which gives "5678", and indexOf('*') is 4,
            // which gives "1234". Without a '*' the part before it is empty.
            item.details?.moneyTransfer?.let {
                // Masked card numbers: last group after the final '*', then the group before the first '*'
                subtitle = Base.getInstance().getString(R.string.from_the) + " " + it
                    .source.substring(it.source.lastIndexOf('*') + 1) + " " + "**** " + it
                    .source.substringBefore('*', "")
                // The destination is rebuilt the same way as the source above, after a "to" label.
                // Strings here come from the Base application instance, not from the view's
                // context.
                title = Base.getInstance().getString(R.string.to) + " " + it
                    .destination.substring(it.destination.lastIndexOf('*') + 1) + " " + "**** " + it
                    .destination.substringBefore('*', "")
                // The transfer icon is the transaction's typeIcon, not an icon from the transfer
                // detail.
                item.typeIcon.let { icon ->
                    setImageDrawableRes(icon)
                }
            }
            // The date comes from formattedDate() and is set for every non-null transaction,
            // whatever its details.
            date = item.formattedDate()
        }

    }

    /**
     * Pairs each row type with its concrete view, so bind can smart-cast and reach view-specific
     * members without casting itemView.
     */
    sealed class ItemHolder(val itemView: View) {
        class FavoriteItemHolder(val favoriteItemView: FavoriteItemView) :
            ItemHolder(favoriteItemView)

        class RecentItemHolder(val recentItemView: RecentItemView) : ItemHolder(recentItemView)
    }

    /**
     * The rows the card can show. TransactionItem and RecentTransactionItem wrap the same
     * Transaction type. Only the subclass decides whether the row is drawn as a favourite or a
     * recent row.
     */
    sealed class ListItem {
        class RecurrentPaymentItem(val recurrentPayment: RecurrentPaymentsResponse.RecurrentPayment) :
            ListItem()

        class TransactionItem(val transaction: Transaction) : ListItem()
        class SavedBillItem(val savedBill: SavedBill) : ListItem()
        class RecentTransactionItem(val transaction: Transaction) : ListItem()

    }

    @Keep
    enum class MyItem(
        @StringRes val title: Int,
        @DrawableRes val image: Int,
        @DrawableRes val emptyStateDrawable: Int,
        @StringRes val emptyStateTitle: Int,
        @StringRes val emptyStateDes: Int,
        val filterList: Array<String>,
        val transactionTypes: Array<String>
    ) {
        MY_CHARGES(
            R.string.my_charges,
            R.drawable.ic_charge,
            R.drawable.img_empty_state_charges,
            R.string.empty_state_title_no_saved_charge,
            R.string.empty_state_no_saved_charge,
            arrayOf("topup", "mobileinternet"),
            arrayOf(
                "topUp",
                "mobileInternetPackage"
            )
        ),
        MY_BILLS(
            R.string.my_bills,
            R.drawable.ic_bill,
            R.drawable.img_empty_state_bills,
            R.string.my_bills_empty_state_desc,
            R.string.empty_state_no_bill,
            arrayOf("bill"),
            arrayOf(
                "bill"
            )
        ),
        /**
         * Shares its icons and empty-state title with MY_CHARITIES. The two entries differ in the
         * header title and the empty-state description.
         */
        MY_CHARITIES_RECURRENT(
            R.string.regular_charities,
            R.drawable.ic_charities,
            R.drawable.img_empty_state_charities,
            R.string.empty_state_title_no_saved_charity,
            R.string.empty_state_no_saved_charity_recurrent,
            arrayOf("charity"),
            arrayOf(
                "charity"
            )
        ),
        MY_CHARITIES(
            R.string.my_charities,
            R.drawable.ic_charities,
            R.drawable.img_empty_state_charities,
            R.string.empty_state_title_no_saved_charity,
            R.string.title_contribute_to_charity,
            arrayOf("charity"),
            arrayOf(
                "charity"
            )
        ),
        /**
         * Uses the recent string for its header title, and the same title that the RECENT branch
         * of myItemType sets.
         */
        MY_CARDS(
            R.string.recent,
            R.drawable.ic_card,
            R.drawable.img_empty_state_card,
            R.string.empty_state_title_no_saved_card,
            R.string.empty_state_no_saved_card,
            arrayOf("moneyTransfer"),
            arrayOf(
                "moneyTransfer"
            )
        ),
    }

    /**
     * The viewType values are the numbers getItemViewType returns and onCreateViewHolder compares:
     * 0 builds a favourite row and anything else a recent row.
     */
    @Keep
    enum class MyItemType(val viewType: Int) {
        FAVORITE(0),
        RECENT(1),
    }
}
