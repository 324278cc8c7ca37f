/*
 * Shows a titled bottom sheet that lists label/value rows between divider lines, with a confirm
 * button and an optional checkbox row. The constructor inflates the layout, tints it white,
 * creates the dialog and wires the clicks for the confirm button and the checkbox holder. addItem
 * and setTitle only collect data. show rebuilds the rows, sets up the cancel button, attaches the
 * layout and opens it expanded. Confirm dismisses first and then passes the builder to the
 * listener, so the listener can still call isCheckBoxChecked, because the content view outlives
 * the dialog.
 */
package app.sheets

import android.content.Context
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.bottomsheet.BottomSheetRowModel
import app.util.setBackgroundTint
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import ir.mimelin.android.R
import ir.mimelin.android.utils.getColorCompat
import ir.mimelin.android.utils.getDrawableCompat
import ir.mimelin.android.widget.VerticalLinearLayout

class ListBottomSheetBuilder(context: Context) {

    val context = context
    private var dialog: BottomSheetDialog? = null
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null

    private var contentView: View? = null
    private var buttonClickListener: OnItemButtonClickListener? = null

    /**
     * Rows appear in the order they were added; duplicates are kept as separate rows.
     */
    private var items: ArrayList<BottomSheetRowModel> = arrayListOf()
    /**
     * A null title is assigned directly, so the title view ends up with empty text.
     */
    private var title: String? = ""
    /**
     * show reads these two flags: false hides the cancel button, or relabels and disables it; true
     * keeps the layout as it is.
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
        // A tap anywhere in the holder frame toggles the checkbox, not only a tap on the box
        // itself.
        contentView?.findViewById<FrameLayout>(R.id.relContainerCheckBoxHolder)
                ?.setOnClickListener { onToggleCheckBoxClick(this, it) }
    }

    private fun bindItems() {
        contentView?.findViewById<TextView>(R.id.sheet_single_choice_title)?.text = title
        // Clearing the container first lets show run again without duplicating rows.
        contentView?.findViewById<VerticalLinearLayout>(R.id.llRadioButtons)?.removeAllViews()
        for ((index, model) in items.withIndex()) {
            // A divider goes before the first row and after every row, so three items give
            // divider, row, divider, row, divider, row, divider (seven children). An empty list
            // adds no dividers.
            if (index == 0)
                addDivider()
            val view = View.inflate(context, R.layout.item_report_in_out, null)
            view.findViewById<TextView>(R.id.sheet_single_choice_title).text = model.title
            // The flag picks the styled spannableStringBuilder over the plain data text.
            view.findViewById<TextView>(R.id.itemReportUser1Amount).text = if (model.isSpannableTextView) model.spannableStringBuilder else model.data
            view.layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, context.resources.getDimensionPixelSize(R.dimen.square_size))
            // Row shading alternates by index: 0 and 2 get white_1, while 1 and 3 get grey_1.
            view.findViewById<View>(R.id.divider_viem).setBackgroundColor(context.getColorCompat(if (index % 2 == 0) R.color.white_1 else R.color.grey_1))
            // The icon is made visible only when leftIcon is non-null; otherwise it keeps its
            // layout visibility.
            model.leftIcon?.let {
                view.findViewById<View>(R.id.actionIcon).visibility = View.VISIBLE
                view.findViewById<ImageView>(R.id.actionIcon).setImageDrawable(context.getDrawableCompat(it))
            }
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
     * The listener gets the builder itself so it can read the checkbox state after the sheet
     * closes.
     */
    private fun onConfirmClick(builder: ListBottomSheetBuilder, view: View) {
        builder.dismiss()
        buttonClickListener?.onRowClick(builder)
    }

    /**
     * Writes the negation of the current state; a missing checkbox is read as unchecked, and let
     * skips the write entirely.
     */
    private fun onToggleCheckBoxClick(builder: ListBottomSheetBuilder, view: View) {
        contentView?.findViewById<CheckBox>(R.id.checkBoxChecked)?.let {
            it.isChecked = !(contentView?.findViewById<CheckBox>(R.id.checkBoxChecked)?.isChecked
                    ?: false)
        }
    }

    /**
     * Acts on the retained content view, so it works before or after show.
     */
    fun hideLayout() {
        contentView?.findViewById<FrameLayout?>(R.id.relContainerCheckBoxHolder)?.visibility = View.GONE
    }

    fun showLayout() = apply {
        contentView?.findViewById<FrameLayout?>(R.id.relContainerCheckBoxHolder)?.visibility = View.VISIBLE
    }

    fun show() {
        bindItems()
        // When confirmEnabled is false, the cancel button text becomes the ok string, a space,
        // then the trust-device string, and the button is disabled.
        if (!showCancelButton)
            contentView?.findViewById<View>(R.id.fragment_done_sheet_cancel)?.visibility = View.GONE
        if (!confirmEnabled)
            contentView?.findViewById<Button>(R.id.fragment_done_sheet_cancel)?.text = String.format("%s %s", context.getString(R.string.prompt_btn_ok), context.getString(R.string.wallet_trust_device))
        contentView?.findViewById<View>(R.id.fragment_done_sheet_cancel)?.isEnabled = confirmEnabled
        dialog?.setContentView(contentView!!)
        // This must come after setContentView, since the parent, the sheet container, exists only
        // once the view is attached.
        bottomSheetBehavior = BottomSheetBehavior.from(contentView?.parent as View)
        bottomSheetBehavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
        dialog?.show()
    }

    fun dismiss() {
        if (dialog != null) {
            dialog?.dismiss()
            dialog = null
        }
    }

    /**
     * Returns false when no checkbox is found in the layout.
     */
    fun isCheckBoxChecked() = contentView?.findViewById<CheckBox>(R.id.checkBoxChecked)?.isChecked ?: false


    fun addItem(item: BottomSheetRowModel) = apply {
        this.items.add(item)
    }

    fun setTitle(title: String?) = apply {
        this.title = title
    }

    fun setOnButtonClick(onButtonClick: OnItemButtonClickListener) = apply {
        this.buttonClickListener = onButtonClick
    }

    interface OnItemButtonClickListener {
        fun onRowClick(builder: ListBottomSheetBuilder)
    }


}
