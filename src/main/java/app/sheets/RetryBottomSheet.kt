/*
 * Builds a non-cancelable bottom sheet with an icon, a message, and reload and cancel buttons, and
 * reports the button chosen to a RetryListener. The constructor creates only an empty vertical
 * layout and the dialog. show creates the child views, adds them in display order, wires the
 * button clicks, attaches the layout, expands the sheet and shows the dialog. Each button
 * dismisses the dialog before calling its listener method.
 */
package app.sheets

import android.content.Context
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import app.ui.inquiry.LayoutParamsHelper
import app.util.setPaddingInDp
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import ir.mimelin.android.R
import ir.mimelin.android.utils.dpToPxCeilInt
import ir.mimelin.android.utils.getColorCompat
import ir.mimelin.android.utils.getDrawableCompat
import ir.mimelin.android.widget.HSButton
import ir.mimelin.android.widget.HSTextView

class RetryBottomSheet(val context: Context) {
    private lateinit var tvText: HSTextView
    private lateinit var btnCancel: HSButton
    private lateinit var btnReload: HSButton
    private var listener: RetryListener? = null

    private var dialog: BottomSheetDialog? = null
    private var behavior: BottomSheetBehavior<*>? = null

    init {
        createLayout()
    }

    fun dismissDialog() {
        dialog?.dismiss()
        dialog = null
    }

    private lateinit var layout: LinearLayout

    /**
     * The layout stays empty here; its children are added in show.
     */
    private fun createLayout() {
        layout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // The 16dp padding on every side frames the content, and clipToPadding off lets
            // children draw into that padding.
            setPaddingInDp(16, 16, 16, 16)
            clipToPadding = false
        }

        dialog = BottomSheetDialog(context, R.style.AppTheme_BottomSheet)
    }

    fun setOnDoneClickListener(
        onDoneClickListener: RetryListener
    ): RetryBottomSheet {
        this.listener = onDoneClickListener
        return this
    }

    fun show() {
        // The icon is added first, so it is the topmost child, centred horizontally.
        ImageView(context).apply {
            setImageDrawable(getDrawableCompat(context, R.drawable.ic_dizzy))
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            layout.addView(
                this,
                LayoutParamsHelper.linearParams(32, 32).also {
                    it.gravity = Gravity.CENTER_HORIZONTAL
                }
            )
        }

        // The message follows the icon, 16dp below it, at full width.
        tvText = HSTextView(
            context = context,
            font = R.font.iran_yekan_regular,
            sizeSp = 14f,
            color = R.color.on_background_60
        ).apply {
            setText(R.string.loadData)
            this@RetryBottomSheet.layout.addView(
                this,
                LayoutParamsHelper.linearParams(
                    LayoutParamsHelper.matchParent,
                    LayoutParamsHelper.wrapContent
                ).also {
                    it.topMargin = dpToPxCeilInt(16)
                }
            )
        }

        // The reload button is tinted with the primary colour and placed 16dp below the message.
        btnReload = HSButton(
            context = context,
            buttonType = R.attr.buttonBarButtonStyle,
            text = R.string.reload
        ).apply {
            backgroundTintList = ColorStateList.valueOf(getColorCompat(context, R.color.primary))
            this@RetryBottomSheet.layout.addView(
                this,
                LayoutParamsHelper.linearParams(
                    LayoutParamsHelper.matchParent,
                    48
                ).also {
                    it.topMargin = dpToPxCeilInt(16)
                }
            )
        }

        // The cancel button directly follows reload, has the error colour tint, and has an 8dp
        // bottom margin above the layout's padding.
        btnCancel = HSButton(
            context = context,
            buttonType = R.attr.buttonBarButtonStyle,
            text = R.string.cancel
        ).apply {
            backgroundTintList = ColorStateList.valueOf(getColorCompat(context, R.color.error))
            this@RetryBottomSheet.layout.addView(
                this,
                LayoutParamsHelper.linearParams(
                    LayoutParamsHelper.matchParent,
                    48
                ).also {
                    it.bottomMargin = dpToPxCeilInt(8)
                }
            )
        }

        // The listener is read at click time, so setOnDoneClickListener works whether it is called
        // before or after show.
        btnReload.setOnClickListener {
            dismissDialog()
            listener?.onReload()
        }

        btnCancel.setOnClickListener {
            dismissDialog()
            listener?.onCancel()
        }

        dialog?.setContentView(layout)
        // Back presses and outside taps do not close the sheet, so it ends through the two buttons
        // or a direct dismissDialog call.
        dialog?.setCancelable(false)

        // This must come after setContentView, when the layout's parent is the bottom-sheet
        // container holding the behavior.
        behavior = BottomSheetBehavior.from(layout.parent as View)
        behavior?.state = BottomSheetBehavior.STATE_EXPANDED

        dialog?.show()
    }

    interface RetryListener {
        fun onReload()
        fun onCancel()
    }

}
