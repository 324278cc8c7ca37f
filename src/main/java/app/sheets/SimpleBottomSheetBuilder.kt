/*
 * Shows a titled bottom sheet of label/value rows between divider lines, with a single confirm
 * button. The constructor inflates the layout, tints it white, creates the dialog and wires the
 * confirm click. addItem and setTitle only collect data. show adds the rows, sets up the cancel
 * button, attaches the layout and opens it expanded. Confirm dismisses the dialog before calling
 * the listener, which gets no arguments. Unlike the checkbox variant, rows have no icons, and rows
 * are appended to whatever the container already holds.
 */
package app.sheets

import android.content.Context
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.bottomsheet.BottomSheetRowModel
import app.util.setBackgroundTint
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import ir.mimelin.android.R
import ir.mimelin.android.utils.getColorCompat
import ir.mimelin.android.widget.VerticalLinearLayout

class SimpleBottomSheetBuilder(context: Context) {

    val context = context
    private var dialog: BottomSheetDialog? = null
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null

    private var contentView: View? = null
    private var buttonClickListener: OnButtonClickListener? = null

    /**
     * Rows are shown in the order added; duplicates stay as separate rows.
     */
    private var items: ArrayList<BottomSheetRowModel> = arrayListOf()
    private var title: String? = ""
    /**
     * show reads these flags: false hides the cancel button, or relabels and disables it.
     */
    private var showCancelButton = true
    private var confirmEnabled = true

    init {
        initView()
    }

    private fun initView() {
        contentView = View.inflate(context, R.layout.sheet_list_bank_account, null)
        contentView?.setBackgroundTint(context.getColorCompat(R.color.white))
        dialog = BottomSheetDialog(context, R.style.BottomSheetDialogTheme)
        setClickListeners()
    }

    private fun setClickListeners() {
        contentView?.findViewById<View>(R.id.sheet_list_confirm_click)
                ?.setOnClickListener { onConfirmClick(this, it) }
    }

    private fun bindItems() {
        contentView?.findViewById<TextView>(R.id.sheet_single_choice_title)?.text = title
        // The container is not cleared here, so each call to show appends the current items again.
        for ((index, model) in items.withIndex()) {
            // Dividers surround every row: two items give divider, row, divider, row, divider. An
            // empty list adds nothing.
            if (index == 0)
                addDivider()
            val view = View.inflate(context, R.layout.item_report_in_out, null)
            view.findViewById<TextView>(R.id.sheet_single_choice_title).text = model.title
            // The styled spannableStringBuilder is used when the flag is set; otherwise the plain
            // data text.
            view.findViewById<TextView>(R.id.itemReportUser1Amount).text = if (model.isSpannableTextView) model.spannableStringBuilder else model.data
            view.layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, context.resources.getDimensionPixelSize(R.dimen.square_size))
            // Even indexes get the white_1 shade and odd indexes get grey_1, which alternates the
            // rows.
            view.findViewById<View>(R.id.divider_viem).setBackgroundColor(context.getColorCompat(if (index % 2 == 0) R.color.white_1 else R.color.grey_1))
            contentView?.findViewById<VerticalLinearLayout>(R.id.llRadioButtons)?.addView(view)
            addDivider()
        }
    }

    private fun addDivider() {
        contentView?.findViewById<VerticalLinearLayout>(R.id.llRadioButtons)?.addView(createDivider())
    }

    private fun createDivider(): ImageView {
        val view = ImageView(context)
        view.layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, context.resources.getDimensionPixelSize(R.dimen.divider_height))
        view.setBackgroundColor(context.getColorCompat(R.color.colorDivider))
        return view
    }

    /**
     * Dismissing first means the callback always runs with the sheet already closed.
     */
    private fun onConfirmClick(builder: SimpleBottomSheetBuilder, view: View) {
        builder.dismiss()
        buttonClickListener?.onRowClick()
    }

    fun show() {
        bindItems()
        if (!showCancelButton)
            contentView?.findViewById<View>(R.id.fragment_done_sheet_cancel)?.visibility = View.GONE
        // With confirmEnabled false, the cancel button text becomes the ok string, a space, then
        // the trust-device string, and it is disabled.
        if (!confirmEnabled)
            contentView?.findViewById<Button>(R.id.fragment_done_sheet_cancel)?.text = String.format("%s %s", context.getString(R.string.prompt_btn_ok), context.getString(R.string.wallet_trust_device))
        contentView?.findViewById<View>(R.id.fragment_done_sheet_cancel)?.isEnabled = confirmEnabled
        dialog?.setContentView(contentView!!)
        // This needs setContentView first, because the content view gets its parent sheet
        // container only on attach.
        bottomSheetBehavior = BottomSheetBehavior.from(contentView?.parent as View)
        bottomSheetBehavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
        dialog?.show()
    }

    /**
     * The null check and the reset make a second dismiss a no-op.
     */
    fun dismiss() {
        if (dialog != null) {
            dialog?.dismiss()
            dialog = null
        }
    }

    fun addItem(item: BottomSheetRowModel) = apply {
        this.items.add(item)
    }

    fun setTitle(title: String?) = apply {
        this.title = title
    }

    fun setOnButtonClick(onButtonClick: OnButtonClickListener) = apply {
        this.buttonClickListener = onButtonClick
    }

    interface OnButtonClickListener {
        fun onRowClick()
    }


}
