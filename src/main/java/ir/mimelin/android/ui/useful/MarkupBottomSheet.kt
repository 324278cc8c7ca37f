/*
 * Builds a bottom-sheet dialog that shows a title, a scrolling list of markup items and a confirm
 * button. The init block builds the view tree and the dialog as soon as the object is constructed.
 * The chained setters store the title, items and listeners, and show() then binds them to the
 * views, attaches the content and expands the sheet. A confirm tap, an image-item tap or hiding
 * the sheet each dismiss the dialog and drop its reference, so later dialog calls on the same
 * instance do nothing. Call the setters before show(), because bindViews reads the stored values
 * only once.
 */
package ir.mimelin.android.ui.useful

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.IntentUtils
import app.showcase.ContentAdapter
import app.util.FontUtils
import app.util.logInfo
import app.util.setOnItemClickListener
import app.util.ViewBackgroundUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import ir.mimelin.android.R
import ir.mimelin.android.ui.useful.activity.PhotoViewerActivity
import ir.mimelin.android.utils.dpToPxCeilInt
import ir.mimelin.android.utils.getColorCompat
import ir.mimelin.android.widget.HSButton
import markup.MarkupResponse

/**
 * Each public setter returns this, so calls can be chained before show().
 */
class MarkupBottomSheet(private val context: Context) {

    private var dialog: BottomSheetDialog? = null
    /**
     * Holds the last non-negative slide offset, from 0 when collapsed up to 1 when expanded, and
     * is reset to 0 on collapse.
     */
    private var progress: Float = 0f
    private lateinit var mTvTitle: TextView
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mRootLayout: FrameLayout
    private lateinit var mTopShadow: View
    /**
     * Assigned in initDialog during construction; show() force-unwraps it.
     */
    private var contentView: View? = null
    private lateinit var btnOk: HSButton

    private var title: String = ""
    private var adapter: ContentAdapter? = null
    private var behavior: BottomSheetBehavior<*>? = null
    private var onDismissListener: (() -> Unit)? = null
    private var onConfirmListener: (() -> Unit)? = null
    /**
     * The adapter and the item click handler both read this one list, so click positions line up
     * with the rows shown.
     */
    private val dataList: ArrayList<MarkupResponse.MarkupItem> = arrayListOf()

    /**
     * Stacks the children in a FrameLayout, and the order of addView sets the drawing order. The
     * title sits at the top and the list starts 64dp down. The shadow is drawn over the list's top
     * edge, and the button is drawn over the list's bottom.
     */
    private fun createView(): View {

        mRootLayout = object : FrameLayout(context) {
            val topCornerPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                style = Paint.Style.FILL
                color = getColorCompat(context, R.color.white)
            }

            override fun dispatchDraw(canvas: Canvas) {
                super.dispatchDraw(canvas)
            }
        }

        mRecyclerView = RecyclerView(context).apply {
            // The 76dp bottom padding equals the 48dp button, its 16dp bottom margin and a 12dp
            // gap. With clipToPadding off, the last rows can scroll up clear of the button.
            setPadding(0, 0, 0, dpToPxCeilInt(76))
            clipToPadding = false
            minimumHeight = dpToPxCeilInt(300)
        }

        mTvTitle = TextView(context).apply {
            typeface = FontUtils.getMediumFont(context)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            setTextColor(getColorCompat(context, R.color.black_normal))
            // RIGHT is absolute, so the title stays right-aligned in either layout direction.
            gravity = Gravity.RIGHT
        }

        mTopShadow = View(context).apply {
            setBackgroundResource(R.drawable.top_shadow)
        }

        // Form_Enable_M is the button's style, not its text (setButtonTitle gives the text)
        btnOk = HSButton(context, buttonType = R.attr.styleHSButton, text = 0).apply {
            androidx.core.widget.TextViewCompat.setTextAppearance(this, R.style.Form_Enable_M)
            setTextColor(Color.WHITE)
            backgroundTintList = android.content.res.ColorStateList.valueOf(getColorCompat(context, R.color.accent))
        }

        mRootLayout.addView(mTvTitle, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.TOP
            leftMargin = dpToPxCeilInt(16)
            topMargin = dpToPxCeilInt(16)
            rightMargin = dpToPxCeilInt(16)
        })

        mRootLayout.addView(mRecyclerView, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT).apply {
            // The 64dp margin leaves room for the title, which has a 16dp top margin plus its own
            // height.
            topMargin = dpToPxCeilInt(64)
        })

        // Added after the list, so the 3dp shadow is drawn over the list's top edge at the same
        // 64dp offset.
        mRootLayout.addView(mTopShadow, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            dpToPxCeilInt(3)).apply {
            gravity = Gravity.TOP
            topMargin = dpToPxCeilInt(64)
        })

        // Added last, so the button floats above the list content.
        mRootLayout.addView(btnOk, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            dpToPxCeilInt(48)).apply {
            gravity = Gravity.BOTTOM
            bottomMargin = dpToPxCeilInt(16)
            rightMargin = dpToPxCeilInt(16)
            leftMargin = dpToPxCeilInt(16)
        })
        return this.mRootLayout
    }

    /**
     * Clearing the reference makes a repeated call a no-op. The confirm button, image taps and the
     * hidden state all call this.
     */
    private fun dismissDialog() {
        dialog?.let {
            it.dismiss()
            dialog = null
        }
    }

    private fun initDialog() {
        contentView = createView().apply {
            ViewBackgroundUtils.setSolidBackground(
                this,
                getColorCompat(this@MarkupBottomSheet.context, R.color.transparent),
            )
        }

        dialog = BottomSheetDialog(context, R.style.TransparentBottomSheetDialog).apply {
            // The field is read when the dismiss happens, so a listener set after construction
            // still fires.
            setOnDismissListener { onDismissListener?.invoke() }
        }
    }

    fun setButtonTitle(buttonTitle: String): MarkupBottomSheet {
        // Works before show() because the init block has already created btnOk.
        btnOk.text = buttonTitle
        return this
    }

    /**
     * Copies the entries, so later changes to the caller's list do not reach the sheet.
     */
    fun setDataList(list: ArrayList<MarkupResponse.MarkupItem>): MarkupBottomSheet {
        this.dataList.clear()
        this.dataList.addAll(list)
        return this
    }

    fun setOnConfirmListener(listener: () -> Unit): MarkupBottomSheet {
        this.onConfirmListener = listener
        return this
    }

    fun setOnDismissListener(onDismissListener: () -> Unit): MarkupBottomSheet {
        this.onDismissListener = onDismissListener
        return this
    }

    fun setTitle(title: String): MarkupBottomSheet {
        this.title = title
        return this
    }

    private fun bindViews() {
        mTvTitle.text = this.title

        // RecyclerView setup
        mRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        // The dialog is dismissed before the confirm listener runs.
        btnOk.setOnClickListener {
            dismissDialog()
            onConfirmListener?.invoke()
        }

        adapter = ContentAdapter(context).apply {
            mRecyclerView.adapter = this
            setItems(dataList)
        }

        // Only image items open the photo viewer
        mRecyclerView.setOnItemClickListener { _, position ->
            if (dataList[position].type == "image") {
                openPhotoViewer(dataList[position])
            }
        }
    }

    fun show() {
        // Binding has to come first, so the title, items and listeners set through the setters are
        // in place before the sheet appears.
        bindViews()

        dialog?.setContentView(contentView!!)
        // setContentView wraps the view in the dialog's sheet container, and that parent is the
        // view carrying the BottomSheetBehavior.
        behavior = BottomSheetBehavior.from(contentView?.parent as View)
        behavior?.let { behavior ->
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            // The 300dp peek height matches the list's minimum height.
            behavior.peekHeight = dpToPxCeilInt(300)
            behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    logInfo("InfoItemBottomSheet , progress: $slideOffset ")
                    // Negative offsets occur between the collapsed and hidden states; they are
                    // skipped so progress stays within 0 to 1.
                    if (slideOffset >= 0f) {
                        progress = slideOffset
                        mRootLayout.invalidate()
                    }
                }

                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    when (newState) {
                        BottomSheetBehavior.STATE_DRAGGING -> {
                            logInfo("InfoItemBottomSheet , state= STATE_DRAGGING")
                        }

                        BottomSheetBehavior.STATE_SETTLING -> {
                            logInfo("InfoItemBottomSheet , state= STATE_SETTLING")
                        }

                        BottomSheetBehavior.STATE_EXPANDED -> {
                            logInfo("InfoItemBottomSheet , state= STATE_EXPANDED")
                        }

                        BottomSheetBehavior.STATE_COLLAPSED -> {
                            logInfo("InfoItemBottomSheet , state= STATE_COLLAPSED")
                            progress = 0f
                            mRootLayout.invalidate()
                        }

                        BottomSheetBehavior.STATE_HIDDEN -> {
                            logInfo("InfoItemBottomSheet , state= STATE_HIDDEN")
                            // Dragging the sheet away closes the dialog itself, which also fires
                            // the dismiss listener.
                            dismissDialog()
                        }

                        BottomSheetBehavior.STATE_HALF_EXPANDED -> {
                            logInfo("InfoItemBottomSheet , state= STATE_HALF_EXPANDED")
                        }
                    }
                }
            })
        }

        dialog?.show()

    }

    private fun openPhotoViewer(item: MarkupResponse.MarkupItem) {
        dismissDialog()
        context.startActivity(IntentUtils.createIntent(context, PhotoViewerActivity::class.java).apply {
            // The extra is null when the item has no image.
            putExtra("param_url", item.image?.link)
        })
    }

    companion object {

    }

    init {
        // The init block comes after every property initializer, so dataList and the other fields
        // already exist when the views and dialog are built.
        initDialog()
    }

}
