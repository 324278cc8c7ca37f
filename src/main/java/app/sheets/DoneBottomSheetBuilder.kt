/*
 * Builds and shows a bottom sheet that reports a finished step, with a highlighted main message,
 * an extra description line, one button and a status icon. The constructor inflates the layout and
 * creates the dialog. The chained setters only store values. setupAndShow then finds the views,
 * applies those values, attaches the layout to the dialog, forces the expanded state and shows it.
 * Tapping the button closes the dialog first and then calls the listener. After dismiss the dialog
 * reference is null, so later calls through it do nothing.
 */
package app.sheets

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import ir.mimelin.android.R
import ir.mimelin.android.utils.getColorCompat
import ir.mimelin.android.widget.SpannableTextView

class DoneBottomSheetBuilder(context: Context) {

    private val context = context
    private var dialog: BottomSheetDialog? = null
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null

    private var contentView: View? = null
    private var doneClickListener: OnDoneClickListener? = null

    private var mainTextView: SpannableTextView? = null
    private var descriptionTextView: TextView? = null
    /**
     * Passed to setText as a string resource id in setupAndShow, so setDoneTextRes must be called
     * with a real string resource before showing.
     */
    private var doneTextRes = 0

    /**
     * Null means the button keeps the tint from its layout; only a value set through
     * setButtonColor replaces it.
     */
    @ColorInt
    private var buttonColor: Int? = null
    /**
     * Null leaves the status icon without a color filter.
     */
    private var iconColor: Int? = null
    private var description = ""
    private var descriptionExtra = ""
    /**
     * This holds a color resource id, not a color int; getColorCompat resolves it only when
     * setupAndShow runs.
     */
    private var highlightColor = R.color.colorPrimary

    init {
        initView()
    }

    private fun initView() {
        contentView = View.inflate(context, R.layout.sheet_questionnaire_done, null)
        dialog = BottomSheetDialog(context, R.style.BottomSheetDialogTheme)
    }

    /**
     * Dismissing before the callback means the listener always runs with the sheet already closed.
     */
    private fun onDoneClick(builder: DoneBottomSheetBuilder, view: View) {
        builder.dismiss()
        doneClickListener?.onDoneClick()
    }

    fun setupAndShow() {
        mainTextView = contentView?.findViewById(R.id.fragment_done_sheet_message)
        descriptionTextView = contentView?.findViewById(R.id.fragment_done_sheet_sub_message)

        mainTextView?.highlightedTextColor = context.getColorCompat(highlightColor)
        mainTextView?.mainText = description
        descriptionTextView?.text = descriptionExtra
        contentView?.findViewById<MaterialButton>(R.id.fragment_done_sheet_done_click)?.setText(doneTextRes)
        // The background tint is replaced only when a color was set, as a single-state
        // ColorStateList.
        buttonColor?.let {
            contentView?.findViewById<MaterialButton>(R.id.fragment_done_sheet_done_click)?.backgroundTintList = ColorStateList.valueOf(it)
        }
        contentView?.findViewById<View>(R.id.fragment_done_sheet_done_click)?.setOnClickListener { onDoneClick(this, it) }
        iconColor?.let {
            contentView?.findViewById<ImageView>(R.id.fragment_done_sheet_status_icon)?.setColorFilter(it)
        }
        // The non-null assertion holds because the constructor inflates contentView and nothing
        // clears it.
        dialog?.setContentView(contentView!!)
        // This must follow setContentView, because only then does the content view have a parent
        // (the sheet container); before that the parent is null and the cast would throw.
        bottomSheetBehavior = BottomSheetBehavior.from(contentView?.parent as View)
        // Forcing the expanded state shows the whole content at once instead of a peeked height.
        bottomSheetBehavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
        dialog?.show()

    }

    /**
     * The null check and the reset make repeated dismiss calls harmless no-ops.
     */
    fun dismiss() {
        if (dialog != null) {
            dialog?.dismiss()
            dialog = null
        }
    }

    /**
     * Each setter returns the builder for chaining; nothing reaches the views until setupAndShow
     * reads these fields.
     */
    fun setDescription(description: String) = apply {
        this.description = description
    }

    fun setDescriptionExtra(descriptionExtra: String) = apply {
        this.descriptionExtra = descriptionExtra
    }

    fun setButtonColor(color: Int) = apply {
        this.buttonColor = color
    }

    fun setDoneTextRes(stringRes: Int) = apply {
        this.doneTextRes = stringRes
    }

    fun setOnDoneClickListener(onDoneClickListener: OnDoneClickListener) = apply {
        this.doneClickListener = onDoneClickListener
    }

    fun setIconColor(@ColorInt color: Int) = apply {
        this.iconColor = color
    }

    /**
     * Because it is a fun interface, Kotlin callers can pass a lambda.
     */
    fun interface OnDoneClickListener {
        fun onDoneClick()
    }
}
