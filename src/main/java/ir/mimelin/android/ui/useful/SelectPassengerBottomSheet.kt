/*
 * Builds a bottom-sheet dialog that lists passengers and reports the one tapped. The whole view
 * tree is built in code at construction, while the chainable setters only store the title, list
 * and listener. show() then copies them into the views through populate() before attaching the
 * content to the dialog. Tapping a row dismisses the sheet first and then hands the matching entry
 * of dataList to the listener. The inner adapter keeps its own copy of the list, refilled from
 * dataList on each populate().
 */
package ir.mimelin.android.ui.useful

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.GridLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.ViewBackgroundUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import ir.mimelin.android.R
import ir.mimelin.android.helper.PassengerType
import ir.mimelin.android.utils.dpToPxCeilInt
import ir.mimelin.android.utils.getColorCompat
import ir.mimelin.android.utils.pxFromIntAsFloat
import ir.mimelin.android.widget.PassengerItemView
import app.model.search.PassengerDataModel as Passenger2
import app.util.getMediumFont
import app.util.setOnItemClickListener

class SelectPassengerBottomSheet(private val mContext: Context) {

    /**
     * Created in init() and cleared by dismiss(); every later use goes through a null-checked
     * call.
     */
    private var bottomSheetDialog: BottomSheetDialog? = null
    /**
     * Behavior of the dialog's sheet container, which is only reachable after show() has attached
     * contentView.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null

    private var contentView: View? = null
    private var onItemClickListener: OnItemClickListener? = null

    private lateinit var mTvTitle: TextView
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mRootLayout: FrameLayout
    private lateinit var mTopShadow: View

    /**
     * Kept here and only pushed into mTvTitle by populate(), so setTitle() after show() has no
     * visible effect until the next show().
     */
    private var title = ""
    private var adapter: PassengerAdapter? = null
    /**
     * Row positions from the click listener index into this list, which matches the adapter's
     * items as of the last populate().
     */
    private val dataList = ArrayList<Passenger2>()

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so the fields above
     * already exist when the views are built here.
     */
    init {
        init()
    }

    private fun createView(): View {
        // Root that paints a rounded strip behind the top edge of the sheet
        mRootLayout = object : FrameLayout(mContext) {

            // Created once per root view rather than inside dispatchDraw, which runs on every
            // redraw.
            val topCornerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                style = Paint.Style.FILL
                color = context.getColorCompat(R.color.white)
            }

            override fun dispatchDraw(canvas: Canvas?) {
                canvas?.drawRoundRect(
                    RectF(
                        0F,
                        0F,
                        measuredWidth.toFloat(),
                        32.pxFromIntAsFloat()
                    ),
                    16.pxFromIntAsFloat(),
                    16.pxFromIntAsFloat(),
                    topCornerPaint
                )
                // The strip is painted before super, so the title and the other children are drawn
                // on top of it.
                super.dispatchDraw(canvas)
            }
        }

        mRecyclerView = RecyclerView(mContext).apply {
            // Bottom padding with clipToPadding off lets the last row scroll clear of the sheet's
            // lower edge while rows still draw through the padded area.
            setPadding(0, 0, 0, 24.dpToPxCeilInt())
            clipToPadding = false
            // Matches the 300 peek height set in show(), so the list fills the collapsed sheet
            // even when it has few rows.
            minimumHeight = 300.dpToPxCeilInt()
        }

        mTvTitle = TextView(mContext).apply {
            typeface = getMediumFont(context)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            setTextColor(context.getColorCompat(R.color.black))
            gravity = Gravity.RIGHT
        }

        mTopShadow = View(mContext).apply {
            setBackgroundResource(R.drawable.bottom_shadow_gradient)
        }

        val tvTitleParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.TOP
            leftMargin = 16.dpToPxCeilInt()
            topMargin = 16.dpToPxCeilInt()
            rightMargin = 16.dpToPxCeilInt()
        }
        mRootLayout.addView(mTvTitle, tvTitleParams)

        val recyclerViewParams =
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT).apply {
                // The list starts 64 below the top, leaving room for the title with its 16 top
                // margin.
                topMargin = 64.dpToPxCeilInt()
            }
        mRootLayout.addView(mRecyclerView, recyclerViewParams)

        // Uses the same 64 offset as the list, so this 3-high gradient sits on the list's top
        // edge; it is added last and so draws over the rows.
        val topShadowParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 3.dpToPxCeilInt()).apply {
            gravity = Gravity.TOP
            topMargin = 64.dpToPxCeilInt()
        }
        mRootLayout.addView(mTopShadow, topShadowParams)

        return mRootLayout
    }

    /**
     * Clears the dialog reference after closing it, so a later show() on this instance finds no
     * dialog and displays nothing; a new sheet is needed to show again.
     */
    fun dismiss() {
        bottomSheetDialog?.let {
            it.dismiss()
            bottomSheetDialog = null
        }
    }

    private fun init() {
        contentView = createView()
        // The background goes on the root view; the white strip from dispatchDraw is painted over
        // it.
        contentView?.let {
            ViewBackgroundUtils.setBackgroundColor(
                it,
                mContext.getColorCompat(R.color.backgroundDarkmode)
            )
        }
        // The dialog starts empty; show() gives it contentView.
        bottomSheetDialog = BottomSheetDialog(mContext, R.style.BottomSheetDialog)
    }

    /**
     * Copies the entries, so later changes to the caller's list do not reach the sheet.
     */
    fun setDataList(list: ArrayList<Passenger2>): SelectPassengerBottomSheet {
        dataList.clear()
        dataList.addAll(list)
        return this
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener): SelectPassengerBottomSheet {
        this.onItemClickListener = onItemClickListener
        return this
    }

    fun setTitle(title: String): SelectPassengerBottomSheet {
        this.title = title
        return this
    }

    /**
     * The orientation passed is GridLayout's VERTICAL, which has the same value, 1, as
     * LinearLayoutManager's vertical orientation; the suppression silences lint's check on that
     * constant.
     */
    @SuppressLint("WrongConstant")
    private fun populate() {
        mTvTitle.text = title

        mRecyclerView.layoutManager = LinearLayoutManager(
            mContext, GridLayout.VERTICAL, false
        )
        // A new layout manager and adapter are built on every show(), so each display reflects the
        // current dataList.
        adapter = PassengerAdapter(mContext).apply {
            setItems(
                dataList
            )
        }
        mRecyclerView.adapter = adapter
        // Dismisses before calling back, so the listener runs with the sheet already closing;
        // tapping the third row, for example, delivers dataList[2].
        mRecyclerView.setOnItemClickListener { _, position ->
            dismiss()
            onItemClickListener?.onItemClick(
                dataList[position]
            )
        }
    }

    fun show() {
        populate()
        // contentView is set in init(), so the !! holds. setContentView must come first because it
        // wraps the view in the dialog's sheet container, which the next line reads as the parent.
        bottomSheetDialog?.setContentView(contentView!!)
        // The sheet opens half expanded and uses a 300 peek height when it collapses.
        bottomSheetBehavior = BottomSheetBehavior.from(contentView?.parent as View).apply {
            setState(BottomSheetBehavior.STATE_HALF_EXPANDED)
            setPeekHeight(300.dpToPxCeilInt())
        }
        bottomSheetDialog?.show()
    }

    /**
     * Receives the tapped passenger after the sheet has been dismissed.
     */
    interface OnItemClickListener {
        fun onItemClick(passenger: Passenger2)
    }

    /**
     * Renders each passenger as a PassengerItemView that shows only the name, the subtitle and an
     * icon for the passenger type.
     */
    inner class PassengerAdapter(private val context: Context) :
        RecyclerView.Adapter<PassengerAdapter.PassengerViewHolder>() {

        private val items = arrayListOf<Passenger2>()

        /**
         * Replaces all items and redraws the whole list, since no finer change information is
         * tracked.
         */
        @SuppressLint("NotifyDataSetChanged")
        fun setItems(list: List<Passenger2>) {
            items.clear()
            items.addAll(list)
            notifyDataSetChanged()
        }

        inner class PassengerViewHolder(itemView: PassengerItemView) :
            RecyclerView.ViewHolder(itemView)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PassengerViewHolder {
            return PassengerViewHolder(
                PassengerItemView(
                    context
                )
            )
        }

        /**
         * Every holder wraps the PassengerItemView made in onCreateViewHolder, so the as? casts
         * below succeed. A null subtitle is shown as "-", and the edit, delete and checkbox
         * controls are hidden because rows are only tapped to pick.
         */
        override fun onBindViewHolder(holder: PassengerViewHolder, position: Int) {

            // Maps the passenger type to an icon; a type matching none of the three yields 0,
            // which is passed on unchanged as the icon resource.
            val iconRes = when {
                items[position].type == PassengerType.ADULT.value -> {
                    R.drawable.ic_people_24
                }
                items[position].type == PassengerType.CHILD.value -> {
                    R.drawable.ic_child_24
                }
                items[position].type == PassengerType.INFANT.value -> {
                    R.drawable.ic_baby_24
                }
                else -> 0
            }

            (holder.itemView as? PassengerItemView)?.setData(
                items[position].name,
                items[position].subtitle ?: "-"
            )
            (holder.itemView as? PassengerItemView)?.setIconDrawableRes(iconRes)
            (holder.itemView as? PassengerItemView)?.showEditButton(false)
            (holder.itemView as? PassengerItemView)?.showDeleteButton(false)
            (holder.itemView as? PassengerItemView)?.showCheckBox(false)
        }

        override fun getItemCount(): Int {
            return items.size
        }
    }
}
