/*
 * Shows a bottom sheet, inflated from a layout, with four tappable rows, each mapped to one
 * MobileOperator constant. The constructor inflates and tints the view, creates the dialog and
 * wires the row clicks. The listener field is read only when a row is tapped, so setOnButtonClick
 * can be called any time before that. show attaches the view, fully expands the sheet and displays
 * it. Each tap dismisses the dialog before notifying the listener.
 */
package app.sheets

import android.content.Context
import android.view.View
import app.util.setBackgroundTint
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import ir.mimelin.android.R
import ir.mimelin.android.helper.MobileOperator
import ir.mimelin.android.utils.getColorCompat

class OperatorPickerSheet(val context: Context) {
    private lateinit var rootView: View
    private var listener: OperatorListener? = null

    private var dialog: BottomSheetDialog? = null
    private var behavior: BottomSheetBehavior<*>? = null

    init {
        createView()
    }

    fun dismissDialog() {
        dialog?.dismiss()
        dialog = null
    }

    private fun createView() {
        rootView = View.inflate(context, R.layout.bs_operator, null)
        rootView.setBackgroundTint(getColorCompat(context, R.color.surface))
        dialog = BottomSheetDialog(context, R.style.AppTheme_BottomSheet)
        bindClickListeners()
    }

    fun setOnButtonClick(onButtonClick: OperatorListener): OperatorPickerSheet {
        this.listener = onButtonClick
        return this
    }

    private fun bindClickListeners() {
        // The safe call skips any row whose id is not in the inflated layout, leaving that row
        // without a click handler.
        rootView.findViewById<View>(R.id.itemMci)?.setOnClickListener {
            dismissDialog()
            listener?.onOperatorSelected(MobileOperator.MCI)
        }
        rootView.findViewById<View>(R.id.itemIrancell)?.setOnClickListener {
            dismissDialog()
            listener?.onOperatorSelected(MobileOperator.IRANCELL)
        }
        rootView.findViewById<View>(R.id.itemRightel)?.setOnClickListener {
            dismissDialog()
            listener?.onOperatorSelected(MobileOperator.RIGHTEL)
        }
        rootView.findViewById<View>(R.id.itemShatel)?.setOnClickListener {
            dismissDialog()
            listener?.onOperatorSelected(MobileOperator.SHATEL)
        }
    }

    fun show() {
        dialog?.setContentView(rootView)

        // This must follow setContentView, because only then does rootView's parent, the
        // bottom-sheet container, exist.
        behavior = BottomSheetBehavior.from(rootView.parent as View)
        behavior?.state = BottomSheetBehavior.STATE_EXPANDED

        dialog?.show()
    }

    interface OperatorListener {
        fun onOperatorSelected(mno: MobileOperator)
    }

}
