/*
 * Builds a credit screen entirely in code: a card image with the card number, holder name and
 * amount laid over it, an increase-credit button, and a white card holding a label above either a
 * paged list of wallet items or an empty state. `setupAdapter` must run before `appendCredits` or
 * `replaceCredits`, because both notify the `lateinit` adapter. `replaceCredits` loads the first
 * page and `appendCredits` adds later ones. A page of exactly 10 items ends the list with a
 * loading row. When that row is bound, the inner adapter calls `loadMoreListener`, using the
 * `creditList` and `requestedSize` it shares with the outer view.
 */
package app.credit

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.model.WalletItem
import app.phone.ui.createTextButton
import app.phone.ui.dpToPx
import app.ui.inquiry.LayoutParamsHelper
import app.util.AppHelper
import app.util.FontUtils
import app.util.getStringRes
import app.util.resolveColor
import app.util.hide
import app.util.show
import ir.mimelin.android.R
import ir.mimelin.android.utils.getColorCompat
import ir.mimelin.android.utils.setDrawableTint
import ir.mimelin.android.utils.toMutableArrayList
import splitties.dimensions.dip
import splitties.resources.dimenPxSize
import splitties.views.backgroundColor
import splitties.views.backgroundColorResource
import splitties.views.dsl.constraintlayout.bottomOfParent
import splitties.views.dsl.constraintlayout.constraintLayout
import splitties.views.dsl.constraintlayout.endOfParent
import splitties.views.dsl.constraintlayout.endToStartOf
import splitties.views.dsl.constraintlayout.lParams
import splitties.views.dsl.constraintlayout.matchConstraints
import splitties.views.dsl.constraintlayout.startOfParent
import splitties.views.dsl.constraintlayout.topOfParent
import splitties.views.dsl.core.add
import splitties.views.dsl.core.endMargin
import splitties.views.dsl.core.imageView
import splitties.views.dsl.core.lParams
import splitties.views.dsl.core.matchParent
import splitties.views.dsl.core.startMargin
import splitties.views.dsl.core.textView
import splitties.views.dsl.core.verticalLayout
import splitties.views.dsl.core.wrapContent
import splitties.views.imageResource
import splitties.views.textColorResource
import splitties.views.dsl.recyclerview.R as RecyclerViewR

class CreditListView(ctx: Context) : CreditView {
    private val context: Context = ctx
    /**
     * Keeps the constructor context so `getContext()` can serve the `CreditView` contract and
     * every view built below.
     */
    override fun getContext() = context

    /**
     * Filled by `showCard`. Placed between the card's start edge and `amountView`, so its width is
     * whatever space the amount leaves.
     */
    private val nameView = getContext().textView {
        id = View.NO_ID
        typeface = FontUtils.getMediumFont(context)
        textSize = 16f
        textColorResource = R.color.appColorWhite
        gravity = Gravity.RIGHT
    }

    /**
     * Constrained to all four sides of the header, so it sits centred on the card image.
     */
    private val cardNumberView = getContext().textView {
        id = View.NO_ID
        typeface = FontUtils.getBoldFont(context)
        textSize = 20f
        textColorResource = R.color.appColorWhite
        textDirection = View.TEXT_DIRECTION_INHERIT
    }

    private val amountView = getContext().textView {
        id = View.NO_ID
        typeface = FontUtils.getMediumFont(context)
        textSize = 16f
        textColorResource = R.color.appColorWhite
    }

    /**
     * Has no click action until `setIncreaseListener` is called.
     */
    private val detailsButton = createTextButton(
        context,
        textRes = R.string.credit_view_increase_credit,
        textColorRes = R.color.appColorCustomWhite,
        iconRes = R.drawable.topup_plus_icon,
        iconTintRes = R.color.appColorCustomWhite,
        strokeColorRes = R.color.appColorCustomWhite
    ).apply {
        iconPadding = dip(10)
        strokeWidth = 2
    }

    /**
     * `setDrawableTint` runs only when `ContextCompat.getDrawable` returns non-null. The arrow
     * goes in the absolute right slot, not the end slot.
     */
    private val detailsLabel = getContext().textView {
        id = View.NO_ID
        text = getStringRes(R.string.credit_view_hint_details)
        typeface = FontUtils.getBoldFont(context)
        textSize = 14f
        textColorResource = R.color.appColorSecondary
        compoundDrawablePadding = dip(8)
        val drawable = ContextCompat.getDrawable(context, R.drawable.ic_arrow_back)
        drawable?.setDrawableTint(resolveColor(R.color.appColorSecondary))
        setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
    }

    /**
     * Assigned only in `setupAdapter`. Touching it before that throws
     * `UninitializedPropertyAccessException`.
     */
    private lateinit var adapter: CreditAdapter

    /**
     * Holds the `creditList` size at which the last load-more request fired; -1 means none since
     * the last `replaceCredits`. Rebinding the same loading row cannot fire a second request while
     * the list size is unchanged.
     */
    private var requestedSize = -1

    /**
     * Starts `GONE` and is shown only by `replaceCredits` when it gets an empty page.
     */
    val emptyLayout = getContext().verticalLayout {
        id = View.NO_ID
        gravity = Gravity.CENTER
        visibility = View.GONE

        add(imageView {
            id = View.NO_ID
            imageResource = R.drawable.no_transaction_icon
        }, lParams(wrapContent, wrapContent))

        add(textView {
            id = View.NO_ID
            text = getStringRes(R.string.card_not_linked__description)
            textColorResource = R.color.appColorTextTertiary
            textSize = 16f
        }, lParams(wrapContent, wrapContent) {
            topMargin = dip(8)
        })
    }

    /**
     * Inflated with a null parent, so it has no layout params until it is added to
     * `detailsContainer`. Like `emptyLayout`, it stays hidden until `replaceCredits` decides which
     * of the two to show.
     */
    private val recyclerView = ((getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
        .inflate(RecyclerViewR.layout.recyclerview_with_scrollbars, null, false) as RecyclerView).apply {
        layoutManager =
            LinearLayoutManager(null, RecyclerView.VERTICAL, false)
        isVerticalScrollBarEnabled = false
        visibility = View.GONE
    }

    /**
     * Forces right-to-left, so every "start" constraint and margin below is on the right and every
     * "end" is on the left.
     */
    private val rootLayout = getContext().verticalLayout {
        id = View.NO_ID
        layoutDirection = View.LAYOUT_DIRECTION_RTL
        backgroundColorResource = R.color.appColorGray2

        add(constraintLayout {
            id = View.NO_ID

            add(imageView {
                id = View.NO_ID
                imageResource = R.drawable.card_background
                adjustViewBounds = true
            }, lParams(matchConstraints, matchConstraints) {
                topOfParent()
                bottomOfParent()
                // Both sides are `matchConstraints`, so the height follows from the width. With
                // 16dp margins on a 360dp-wide parent, the width is 328dp and the height becomes
                // 124dp.
                dimensionRatio = "328:124"
                startOfParent(dip(16))
                endOfParent(dip(16))
            })

            add(cardNumberView, lParams(wrapContent, wrapContent) {
                topOfParent()
                bottomOfParent()
                startOfParent()
                endOfParent()
            })

            // Pinned 32dp from the left (end) edge and 16dp above the bottom; `nameView` ends
            // where this view starts.
            add(amountView, lParams(wrapContent, wrapContent) {
                endOfParent(dip(32))
                bottomOfParent(dip(16))
            })

            add(nameView, lParams(matchConstraints, wrapContent) {
                startOfParent(dip(32))
                bottomOfParent(dip(16))
                endToStartOf(amountView)
            })
        }, lParams(
            matchParent,
            wrapContent
        ) {
            topMargin = dip(16)
        })

        add(detailsButton, lParams(
            matchParent,
            dimenPxSize(R.dimen.button_height)
        ) {
            startMargin = dip(16)
            endMargin = dip(16)
            topMargin = dip(16)
        })

        // Stacks the label, the list and the empty state. After `replaceCredits` only one of the
        // list and the empty state is visible.
        val detailsContainer = verticalLayout {
            id = View.NO_ID

            add(detailsLabel, lParams(matchParent, wrapContent) {
                gravity = Gravity.TOP or Gravity.END
                topMargin = dip(16)
                startMargin = dip(16)
            })

            add(recyclerView, lParams(matchParent, wrapContent) {
                topMargin = dip(16)
                bottomMargin = dip(16)
            })

            add(emptyLayout, lParams(matchParent, matchParent) {
                gravity = Gravity.CENTER
                topMargin = dip(16)
                bottomMargin = dip(16)
            })
        }

        // Qualified with `this@CreditListView` because inside the DSL block the receiver is the
        // layout being built, not the outer class.
        val card = CardView(this@CreditListView.context).apply {
            backgroundColor = resolveColor(R.color.appColorWhite)
            add(detailsContainer, lParams(matchParent, matchParent))
        }

        add(card, lParams(matchParent, matchParent) {
            topMargin = dip(24)
        })
    }

    override fun getRoot(): LinearLayout = rootLayout

    override fun showCard(cardNumber: String, name: String, creditAmount: String) {
        // `creditAmount` is trimmed and parsed with `toLong`. A blank or non-numeric value throws
        // `NumberFormatException`. For example, " 150000 " becomes 150000, which is grouped and
        // followed by a space and the toman string. Both parts are white, with the bold/regular
        // font pair and sizes 20 and 12 passed to `buildSpannedJoined`.
        cardNumberView.text = AppHelper.formatCardWithSpaces(cardNumber)
        nameView.text = name
        amountView.text = AppHelper.buildSpannedJoined(
            AppHelper.formatWithGrouping(creditAmount.trim().toLong()),
            " ${context.getString(R.string.common_toman)}",
            context.getColorCompat(R.color.appColorWhite),
            context.getColorCompat(R.color.appColorWhite),
            FontUtils.getBoldFont(context),
            FontUtils.getRegularFont(context),
            20f,
            12f
        )
    }

    /**
     * Reads `creditList[lastIndex]`, so the list must already hold rows; on an empty list the
     * index is -1 and this throws. Trace: 10 data rows plus a loading row gives size 11. Appending
     * 10 removes index 10, inserts rows 10 to 19, and, since the page is full, adds a new loading
     * row at index 20.
     */
    override fun appendCredits(creditData: ArrayList<WalletItem>) {
        if (creditData.size > 0) {
            val creditItems = creditData.map { CreditItem.CreditDataItem(it) }.toMutableArrayList()
            if (creditList[creditList.lastIndex].getType() == CreditItem.LoadingItem.getType()) {
                creditList.removeAt(creditList.lastIndex)
                // After `removeAt`, `creditList.size` equals the index the loading row had.
                adapter.notifyItemRemoved(creditList.size)
            }
            creditList.addAll(creditItems)
            adapter.notifyItemRangeInserted(creditList.size - creditItems.size, creditItems.size)
            // A full page means more items may follow, so a loading row is appended.
            if (creditData.size == 10) {
                creditList.add(CreditItem.LoadingItem)
                adapter.notifyItemInserted(creditList.lastIndex)
            }
        } else {
            // An empty page means nothing more will come, so the trailing loading row is dropped
            // and no further load request can be triggered.
            if (creditList[creditList.lastIndex].getType() == CreditItem.LoadingItem.getType()) {
                creditList.remove(creditList[creditList.lastIndex])
                adapter.notifyItemRemoved(creditList.size)
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun replaceCredits(creditData: ArrayList<WalletItem>) {
        // An empty result shows emptyLayout in place of the list, and leaves creditList as it was.
        if (creditData.size > 0) {
            val creditItems = creditData.map { CreditItem.CreditDataItem(it) }.toMutableArrayList()
            creditList.clear()
            // Resets the request guard so the new list's loading row can ask for page 1 again,
            // even if the list returns to a size requested before.
            requestedSize = -1
            creditList.addAll(creditItems)
            // The full refresh covers only the data rows; the loading row added afterwards gets
            // its own insert notification.
            adapter.notifyDataSetChanged()
            recyclerView.show()
            emptyLayout.hide()
            if (creditData.size == 10) {
                creditList.add(CreditItem.LoadingItem)
                adapter.notifyItemInserted(creditList.lastIndex)
            }
        } else {
            emptyLayout.show()
            recyclerView.hide()
        }
    }

    override fun setupAdapter(
        context: Context,
        loadMoreListener: (Int) -> Unit,
        fullWidth: Boolean
    ) {
        // The adapter is an inner class, so it reads the outer `creditList` and `requestedSize`
        // directly rather than taking its own copy.
        adapter = CreditAdapter(context, loadMoreListener, fullWidth)
        recyclerView.adapter = adapter
    }

    override fun setIncreaseListener(listenerIncreaseCredit: () -> Unit) {
        // Each call replaces the previous click listener on the button.
        detailsButton.setOnClickListener { listenerIncreaseCredit() }
    }

    inner class CreditAdapter(
        private val context: Context,
        private val loadMoreListener: (Int) -> Unit,
        fullWidth: Boolean
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Holds only the most recently computed page number.
         */
        private var pageIndex = 0

        /**
         * Returns 1 for data rows and 2 for the loading row, as set in `CreditItem`.
         */
        override fun getItemViewType(position: Int) = creditList[position].getType()

        override fun getItemCount() = creditList.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is CreditViewHolder) {
                holder.bind(creditList[position])
            }
            // Binding the loading row asks for the next page, once per list size. The page is
            // derived from the rows shown, so the first request passes 1.
            if (position == creditList.size - 1 &&
                creditList[position].getType() == CreditItem.LoadingItem.getType() &&
                requestedSize != creditList.size
            ) {
                requestedSize = creditList.size
                // After a second full page, 20 data rows plus the loading row give size 21, so
                // this passes 2 and stores 21 in `requestedSize`.
                pageIndex = (creditList.size - 1) / 10
                loadMoreListener(pageIndex)
            }

        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {

            // Data rows are built through `transactionItem`, with 8dp side and 4dp vertical
            // margins set as `FrameLayout` params.
            return if (viewType == CreditItem.CreditDataItem.getDataViewType()) {

                val v = context.transactionItem {
                    root.layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent).apply {
                        setMargins(dpToPx(8), dpToPx(4), dpToPx(8), dpToPx(4))
                    }
                }
                CreditViewHolder(v)

            } else {
                // Type 2 and any other type get the same inflated loading layout. Its params are
                // replaced with `LinearLayout` params and its background is set to white.
                if (viewType == CreditItem.LoadingItem.getType()) {
                    val view = LayoutInflater.from(parent.context)
                        .inflate(
                            R.layout.layout_loading_view_credit_list,
                            parent,
                            false
                        )
                    view.layoutParams = LayoutParamsHelper.linearParams(
                        LayoutParamsHelper.matchParent,
                        LayoutParamsHelper.wrapContent
                    )
                    view.backgroundColor = ContextCompat.getColor(view.context, R.color.appColorWhite)
                    return PlainViewHolder(view)
                } else {
                    val view = LayoutInflater.from(parent.context)
                        .inflate(
                            R.layout.layout_loading_view_credit_list,
                            parent,
                            false
                        )
                    view.layoutParams = LayoutParamsHelper.linearParams(
                        LayoutParamsHelper.matchParent,
                        LayoutParamsHelper.wrapContent
                    )
                    view.backgroundColor = ContextCompat.getColor(view.context, R.color.appColorWhite)
                    return PlainViewHolder(view)

                }
            }
        }

        /**
         * Carries no binding; `onBindViewHolder` writes nothing into it.
         */
        inner class PlainViewHolder(view: View) : RecyclerView.ViewHolder(view)

        inner class CreditViewHolder(val binding: TransactionItem) :
            RecyclerView.ViewHolder(binding.root) {

            /**
             * Only data rows whose `info` is non-null are written. Null title and type become
             * empty strings, and the rial amount is divided by 10, so 150000 becomes 15000. A
             * missing amount becomes 0.
             */
            fun bind(item: CreditItem) {
                if (item is CreditItem.CreditDataItem) {
                    item.run {
                        val info = data.info
                        if (info != null) {

                            binding.run {
                                bind(
                                    info.title ?: "",
                                    data.info?.persianDescription,
                                    data.info?.amountRial?.div(10) ?: 0,
                                    data.formattedIssuedAt,
                                    info.type ?: ""
                                )
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Shared by the outer view methods and the adapter. Every change to it is followed by a
     * matching adapter notification so the `RecyclerView` stays consistent.
     */
    var creditList = arrayListOf<CreditItem>()

    /**
     * Each subtype fixes its view type in the constructor: the data item uses `getDataViewType()`
     * (1), the loading singleton uses 2.
     */
    sealed class CreditItem(private val type: Int) {
        fun getType() = type

        object LoadingItem : CreditItem(2)

        class CreditDataItem(val data: WalletItem) :
            CreditItem(CreditDataItem.getDataViewType()) {
            companion object {
                fun getDataViewType(): Int {
                    return 1
                }
            }
        }
    }
}
