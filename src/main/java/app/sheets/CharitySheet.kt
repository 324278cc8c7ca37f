/*
 * Shows a Material bottom-sheet menu built from two kinds of row. addCharity inflates a charity
 * row and appends it to the sheet's vertical list at once, while addModel only queues a model
 * whose row is built when show runs. The root view and dialog are created in the constructor, so
 * both kinds of row share one list, and charity rows added before show sit above the model rows. A
 * row click dismisses the dialog first, then reports either the model's itemId to the
 * PositionListener or the charity to its lambda.
 */
package app.sheets

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.bottomsheet.MenuBottomSheetModel
import app.util.loadImageNoPlaceholder
import app.util.ViewBackgroundUtils
import charity.Charity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import ir.mimelin.android.R
import ir.mimelin.android.utils.getColorCompat
import ir.mimelin.android.utils.getDrawableCompat

class CharitySheet(val context: Context) {

    private var dialog: BottomSheetDialog?
    private var behavior: BottomSheetBehavior<*>?
    private var rootView: View? = null
    private var listener: PositionListener? = null
    /**
     * Filled by addModel and turned into rows only by buildRows inside show, so models added after
     * show never get a row.
     */
    private val models = ArrayList<MenuBottomSheetModel>()

    init {
        dialog = null
        behavior = null
        initDialog()
    }

    private fun buildRows() {
        models.forEach { model ->
            val row: View = View.inflate(context, R.layout.app_bottom_sheet_normal_row_layout, null)
            row.findViewById<TextView>(R.id.textViewTitle)?.apply {
                setText(model.titleRes)
                setTextColor(this@CharitySheet.context.getColorCompat(model.textColorRes))
            }
            row.findViewById<ImageView>(R.id.imageViewIcon)?.apply {
                setImageDrawable(this@CharitySheet.context.getDrawableCompat(model.iconRes))
                // A resource id of 0 is never valid, so a zero iconColorRes leaves the icon's own
                // colours untinted.
                if (model.iconColorRes != 0) {
                    setColorFilter(this@CharitySheet.context.getColorCompat(model.iconColorRes))
                }
            }
            row.setOnClickListener {
                dismissDialog()
                // Reports model.itemId, the id carried by the model, not the row's index in the
                // list.
                listener?.onPositionSelected(model.itemId)
            }
            rootView?.findViewById<LinearLayout>(R.id.verticalLinearLayout)?.addView(row)
        }
    }

    fun addModel(model: MenuBottomSheetModel): CharitySheet {
        models.add(model)
        return this
    }

    fun addCharity(charity: Charity, onItemClickListener: (Charity) -> Unit) {
        val row: View = View.inflate(context, R.layout.app_bottom_sheet_normal_row_layout, null)
        row.findViewById<TextView>(R.id.textViewTitle)?.apply {
            setText(charity.name)
            setTextColor(this@CharitySheet.context.getColorCompat(R.color.app_dark))
        }
        row.findViewById<ImageView>(R.id.imageViewIcon)?.apply {
            loadImageNoPlaceholder(this, this@CharitySheet.context, charity.iconUrl)
        }
        row.setOnClickListener {
            dismissDialog()
            onItemClickListener.invoke(charity)
        }
        rootView?.findViewById<LinearLayout>(R.id.verticalLinearLayout)?.addView(row)
    }

    private fun dismissDialog() {
        dialog?.dismiss()
        // Clearing the field turns every later dialog?. call into a no-op, so after a row click
        // show no longer displays anything.
        dialog = null
    }

    private fun initDialog() {
        rootView = View.inflate(
                context,
                R.layout.app_bottom_sheet_linearlayout,
                null
        )
        rootView?.let {
            ViewBackgroundUtils.setSolidBackgroundColor(
                    it,
                    context.getColorCompat(R.color.app_white)
            )
        }
        dialog = BottomSheetDialog(context, R.style.MyDialogTheme)
    }

    fun setListener(onItemClickListener: PositionListener): CharitySheet {
        this.listener = onItemClickListener
        return this
    }

    fun show() {
        buildRows()
        // The content must be set before rootView.parent is read. BottomSheetDialog places the
        // content inside its own bottom-sheet container, and BottomSheetBehavior.from needs that
        // container. STATE_EXPANDED then opens the sheet fully instead of at peek height.
        dialog?.setContentView(rootView!!)
        behavior = BottomSheetBehavior.from((rootView?.parent as View))
        behavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
        dialog?.show()
    }

    companion object

    fun interface PositionListener {
        fun onPositionSelected(position: Int)
    }
}
