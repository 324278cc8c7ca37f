/*
 * Builds a transaction detail dialog from a list of title/value row models. The constructor
 * inflates the detail layout and wires its two buttons; setTransaction, setItems and
 * setOnButtonClick each store state and return this for chaining. show() turns the stored rows
 * into views inside ll_row_wrapping and hands the layout to BitmapTextUtils.showDialog. The share
 * button closes the dialog and passes the transaction to onDetailClick, while the details button
 * leaves it open and passes the payment-id view and bank tracking id to onCopyClick.
 */
package app.sheets

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.bottomsheet.BottomSheetRowModel
import app.util.BitmapTextUtils
import app.util.FontUtils
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.transaction.Transaction
import ir.mimelin.android.utils.getColorCompat

class TransactionDialog(private val context: Context) {

    private var transaction: Transaction? = null
    private var dialog: Dialog? = null
    private var view: View? = null
    /**
     * setItems appends with addAll, so calling it twice shows both lists one after the other.
     */
    private val items = ArrayList<BottomSheetRowModel>()
    private var listener: ActionListener? = null

    init {
        inflateView()
    }

    private fun onShareClick(view: View) {
        dismiss()
        // The stored transaction may be null if setTransaction was never called, and it is passed
        // on as is.
        listener?.onDetailClick(transaction)
    }

    private fun onDetailsClick(view: View) {
        // The tracking id is null when the transaction or its payment details are null.
        listener?.onCopyClick(
            this.view?.findViewById<View>(R.id.tv_detail_payment_id),
            transaction?.paymentDetails?.bankTrackingId
        )
    }

    private fun addSeparator() {
        val wrappingLayout = view?.findViewById<LinearLayout>(R.id.ll_row_wrapping)
        wrappingLayout?.addView(createSeparator())
    }

    private fun populateRows() {
        // Index counts every model, shown or not, so skipped rows still shift striping. Example:
        // items [empty, A, B] gives no top separator, A gets colorWhite (index 1) and B
        // colorDivider (index 2).
        items.forEachIndexed { index, bottomSheetRowModel ->
            if (bottomSheetRowModel.data != null && bottomSheetRowModel.data != "" || bottomSheetRowModel.isSpannableTextView) {
                if (index == 0) {
                    // The leading separator appears only when the first model is shown.
                    addSeparator()
                }
                val row = View.inflate(context, R.layout.layout_bottom_sheet_row, null)
                row.findViewById<TextView>(R.id.tv_title).text =
                    bottomSheetRowModel.title
                row.findViewById<TextView>(R.id.tv_data).text =
                    if (bottomSheetRowModel.isSpannableTextView) bottomSheetRowModel.spannableStringBuilder else bottomSheetRowModel.data

                row.layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    getContext().resources.getDimensionPixelSize(R.dimen.rv_transaction_list_item_height)
                )
                row.findViewById<View>(R.id.v_item_background).setBackgroundColor(
                    getColorCompat(
                        getContext(),
                        if (index % 2 == 0) R.color.colorDivider else R.color.colorWhite
                    )
                )

                // Without dataFont the value keeps the layout's default typeface; otherwise the
                // value is converted with toInt and loaded through FontUtils.
                bottomSheetRowModel.dataFont?.let {
                    row.findViewById<TextView>(R.id.tv_data).typeface =
                        FontUtils.loadFont(getContext(), it.toInt())
                }

                val wrappingLayout = view?.findViewById<LinearLayout>(R.id.ll_row_wrapping)
                wrappingLayout?.addView(row)
                // Every shown row is followed by a separator, giving separator, row, separator,
                // row, separator when the first model is shown.
                addSeparator()
            }
        }
    }

    fun setItems(model: ArrayList<BottomSheetRowModel>): TransactionDialog {
        items.addAll(model)
        return this
    }

    private fun createSeparator(): ImageView {
        val imageView = ImageView(context)
        imageView.layoutParams =
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                context.resources.getDimensionPixelSize(R.dimen.layout_separator_height)
            )
        imageView.setBackgroundColor(
            getColorCompat(
                context,
                R.color.colorDivider31
            )
        )
        return imageView
    }

    fun dismiss() {
        dialog?.dismiss()
    }

    fun getContext(): Context {
        return context
    }

    private fun inflateView() {
        view = View.inflate(context, R.layout.layout_detail_transaction, null)
        bindButtons()
    }

    fun setOnButtonClick(onButtonClick: ActionListener): TransactionDialog {
        this.listener = onButtonClick
        return this
    }

    private fun bindButtons() {
        view?.findViewById<View>(R.id.btn_share_transaction_detail)?.setOnClickListener {
            onShareClick(it)
        }

        view?.findViewById<View>(R.id.btn_show_details)?.setOnClickListener { onDetailsClick(it) }
    }

    fun setTransaction(transaction: Transaction?): TransactionDialog {
        this.transaction = transaction
        return this
    }

    fun show() {
        // Rows are added to the same inflated layout on each call, so a second show appends
        // another full set of rows.
        populateRows()
        // view is set in init, so the non-null assertion holds here.
        dialog = BitmapTextUtils.showDialog(context, view!!)
    }

    interface ActionListener {
        fun onCopyClick(view: View?, data: String?)
        fun onDetailClick(transaction: Transaction?)
    }
}
