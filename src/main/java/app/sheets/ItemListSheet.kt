/*
 * Builds a bottom-sheet dialog that shows a titled three-column grid of items and reports which
 * position was tapped. The constructor builds the content view (title, list and shadow strip) and
 * the dialog once. setItems, setTitle and setOnItemClickListener only store values and return the
 * sheet for chaining. show binds those values into a new adapter, attaches the content view, sets
 * the half-expanded state and displays the dialog. A tap goes from the cell's click listener
 * through the adapter's PublishSubject to the subscription in bindItems, which dismisses the
 * dialog and then passes the position to the listener.
 */
package app.sheets

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.bottomsheet.BaseItem
import app.util.logInfo
import app.util.setBackgroundTint
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import ir.mimelin.android.R
import ir.mimelin.android.helper.RtlGridLayoutManager
import ir.mimelin.android.utils.dpToPxCeilInt
import ir.mimelin.android.utils.getColorCompat
import ir.mimelin.android.widget.HSTextView
import ir.mimelin.android.widget.SelectableItemCell
import io.reactivex.subjects.PublishSubject

class ItemListSheet(val context: Context) {
    /**
     * These lateinit views are assigned in createContentView, which init runs, so they are set
     * before any public method can be called.
     */
    private lateinit var mRootLayout: FrameLayout
    private lateinit var mTopShadow: View
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mTvTitle: HSTextView

    private var title: String = ""

    /**
     * This is the sheet's own copy: setItems copies the elements, so later changes to the caller's
     * list are not seen until setItems is called again.
     */
    private val items = arrayListOf<BaseItem>()

    private var listener: ItemClickListener? = null

    private var dialog: BottomSheetDialog? = null
    private var behavior: BottomSheetBehavior<*>? = null

    init {
        createDialog()
    }

    fun dismissDialog() {
        dialog?.dismiss()
        dialog = null
    }

    private fun createContentView(): View {

        // A FrameLayout stacks its children at the same origin, so each child's vertical position
        // comes only from its gravity and top margin.
        mRootLayout = FrameLayout(context)

        mRecyclerView = RecyclerView(context).apply {
            // The 24dp bottom padding with clipToPadding off lets the last row scroll up past the
            // padding instead of being cut at it.
            setPadding(0, 0, 0, dpToPxCeilInt(24))
            clipToPadding = false
            minimumHeight = dpToPxCeilInt(300)
        }

        mTvTitle = HSTextView(
            context = context,
            font = R.font.iran_yekan_bold,
            sizeSp = 16f,
            color = R.color.on_background,
        )

        mTopShadow = View(context).apply {
            setBackgroundResource(R.drawable.shadow_y)
        }

        // The title sits at the top, 32dp tall with a 16dp top margin, so it covers 16dp to 48dp.
        mRootLayout.addView(
            mTvTitle,
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dpToPxCeilInt(32)
            ).also {
                it.gravity = Gravity.TOP
                it.leftMargin = dpToPxCeilInt(16)
                it.topMargin = dpToPxCeilInt(16)
                it.rightMargin = dpToPxCeilInt(16)
            }
        )

        // The list starts at 64dp, 16dp below the title's bottom edge at 48dp.
        mRootLayout.addView(
            mRecyclerView,
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).also { it.topMargin = dpToPxCeilInt(64) }
        )

        // The shadow is added last so it draws above the list. It is a 3dp strip at the same 64dp
        // offset, so rows scrolling up pass beneath it.
        mRootLayout.addView(
            mTopShadow,
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dpToPxCeilInt(3)
            ).also {
                it.gravity = Gravity.TOP
                it.topMargin = dpToPxCeilInt(64)
            }
        )

        return mRootLayout

    }

    lateinit var contentView: View

    private fun createDialog() {
        contentView = createContentView()
        // The root view's background is tinted with the surface colour before it is placed into
        // the dialog.
        contentView.setBackgroundTint(getColorCompat(context, R.color.surface))
        // The dialog is created empty; the content view is attached in show.
        dialog = BottomSheetDialog(context, R.style.AppTheme_BottomSheet)
    }

    /**
     * The generic bound lets a list of any BaseItem subtype be passed. Clearing first makes
     * repeated calls replace the items rather than append.
     */
    fun <T : BaseItem> setItems(list: ArrayList<T>): ItemListSheet {
        items.clear()
        items.addAll(list)
        return this
    }

    fun setOnItemClickListener(onItemClickListener: ItemClickListener): ItemListSheet {
        this.listener = onItemClickListener
        return this
    }

    fun setTitle(title: String): ItemListSheet {
        this.title = title
        return this
    }

    private lateinit var adapter: ItemAdapter

    /**
     * The Disposable returned by subscribe is not kept, so the subscription lasts as long as the
     * subject and its adapter.
     */
    @SuppressLint("CheckResult")
    private fun bindItems() {
        mTvTitle.text = title

        // A vertical grid with three spans: for example, seven items fill two full rows and one
        // cell of a third row.
        mRecyclerView.layoutManager = RtlGridLayoutManager(
            context, 3, RecyclerView.VERTICAL, false
        )

        // A new adapter with a new subject is made on every bind, so subscriptions from earlier
        // binds stay on the old adapter.
        adapter = ItemAdapter(context)

        mRecyclerView.adapter = adapter

        adapter.setItems(items)

        // The dismiss runs before the listener, so the listener runs after this sheet is closed.
        adapter.itemClicks.subscribe { position ->
            logInfo("ir.mimelin.android.ui.base.view.BaseActivity, onItemClick $position")
            dismissDialog()
            listener?.onItemSelected(position)
        }

    }

    fun show() {
        bindItems()
        // The content view must be attached before BottomSheetBehavior.from is called, because
        // only then does it have the bottom-sheet container as its parent. from throws if that
        // parent's layout params hold no BottomSheetBehavior.
        dialog?.setContentView(contentView)

        behavior = BottomSheetBehavior.from(contentView.parent as View)
        // The state is set before show, so the sheet opens half expanded.
        behavior?.state = BottomSheetBehavior.STATE_HALF_EXPANDED

        dialog?.show()
    }

    interface ItemClickListener {
        fun onItemSelected(position: Int)
    }

    inner class ItemAdapter(
        val mContext: Context,
    ) : RecyclerView.Adapter<ItemAdapter.ItemViewHolder>() {
        private val items = arrayListOf<BaseItem>()
        /**
         * A PublishSubject passes each click only to observers subscribed at that moment, and
         * bindItems subscribes right after creating the adapter.
         */
        val itemClicks: PublishSubject<Int> = PublishSubject.create()

        fun setItems(list: List<BaseItem>) {
            items.clear()
            items.addAll(list)
            // notifyDataSetChanged rebinds every visible cell, which also refreshes the positions
            // captured by the click lambdas.
            notifyDataSetChanged()
        }

        inner class ItemViewHolder(itemView: SelectableItemCell) :
            RecyclerView.ViewHolder(itemView) {
            val cell: SelectableItemCell = itemView
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            holder.cell.setValues(
                title = items[position].title,
                url = items[position].logoUrl,
                needDivider = false
            )

            // The lambda captures the position given to this bind, and that value is what gets
            // emitted.
            holder.itemView.setOnClickListener { itemClicks.onNext(position) }

        }

        override fun onCreateViewHolder(
            parent: ViewGroup, viewType: Int,
        ): ItemViewHolder {
            // The parent is not used: the cell is built in code and gets no layout params here.
            val cell = SelectableItemCell(mContext, true)
            return ItemViewHolder(cell)
        }

        override fun getItemCount(): Int {
            return items.size
        }
    }

}
