/*
 * Wraps a material bottom-sheet dialog that shows a status layout with one close button.
 * Construction inflates the layout, tints its background, creates the dialog and wires the close
 * button, all before any caller can act. show() attaches the content, forces the sheet expanded
 * and displays it. Pressing close dismisses the sheet and then notifies the listener given to
 * setOnButtonClick.
 */
package app.sheets

import android.content.Context
import android.view.View
import app.util.ViewBackgroundUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import ir.mimelin.android.R
import ir.mimelin.android.utils.getColorCompat

class TransactionBottomSheet(private val context: Context) {
    private var contentView: View? = null
    private var listener: ButtonListener? = null
    private var dialog: BottomSheetDialog? = null
    private var behavior: BottomSheetBehavior<*>? = null

    init {
        createDialog()
    }

    private fun onCloseClick(view: View) {
        // Dismissal runs before the listener, so the callback sees the sheet already closed.
        dismiss()
        listener?.onButtonClick()
    }

    fun dismiss() {
        if (dialog != null) {
            dialog?.dismiss()
            // Clearing the reference makes later dismiss calls no-ops, and a later show finds no
            // dialog to display.
            dialog = null
        }
    }

    private fun createDialog() {
        contentView = View.inflate(context, R.layout.layout_status_bottom_sheet, null)
        contentView?.let {
            ViewBackgroundUtils.applyBackgroundColor(it, getColorCompat(context, R.color.colorContainerBackground))
        }
        dialog = BottomSheetDialog(context, R.style.TransactionStatusDialogStyle)
        bindButtons()
    }

    fun setOnButtonClick(onButtonClick: ButtonListener): TransactionBottomSheet {
        this.listener = onButtonClick
        return this
    }

    private fun bindButtons() {
        contentView?.findViewById<View>(R.id.btn_close)?.setOnClickListener { onCloseClick(it) }
    }

    fun show() {
        dialog?.setContentView(contentView!!)
        // The behavior is looked up from the content's parent, which exists only after
        // setContentView above; with no parent the cast to View throws.
        behavior = BottomSheetBehavior.from(contentView?.parent as View)
        behavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
        dialog?.show()

    }

    companion object

    interface ButtonListener {
        fun onButtonClick()
    }
}
