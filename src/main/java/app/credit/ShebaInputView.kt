/*
 * Builds a transfer form in code that sends money to a sheba. The form has a sheba picker, an
 * amount field, an error line and a confirm button, stacked in a scrolling column that getRoot
 * returns. Callers pass IbanInfo lists to setItems, which builds the adapter rows and wires a
 * dialog that opens when the sheba field gains focus. updateItems later refreshes those rows. Two
 * text watchers keep the confirm button enabled only while both fields hold acceptable values.
 * setAmount and a picker click must both happen before a submit click, because that click reads
 * the stored amount and the picked IbanInfo.
 */
package app.credit

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.LayoutBinding
import app.bottomsheet.ListItemModel
import app.util.FontUtils
import app.model.IbanInfo
import ir.mimelin.android.utils.dpToPxCeilInt as dpToPx
import app.util.AppHelper
import app.ui.inquiry.ItemClickCallback
import app.ui.inquiry.RecyclerClickListener
import app.ui.inquiry.ResourceProvider
import app.util.getStringRes
import app.util.hide
import app.util.show
import com.google.android.material.button.MaterialButton
import ir.mimelin.android.R
import ir.mimelin.android.data.database.repository.debitcard.DebitCard
import ir.mimelin.android.utils.getColorCompat
import ir.mimelin.android.utils.toMutableArrayList
import ir.mimelin.android.widget.CustomEditText
import org.jetbrains.anko.scrollView
import splitties.systemservices.layoutInflater
import splitties.views.dsl.core.endMargin
import splitties.views.dsl.core.matchParent
import splitties.views.dsl.core.startMargin
import splitties.views.dsl.core.textView
import splitties.views.dsl.core.verticalLayout
import splitties.views.dsl.core.wrapContent
import splitties.views.dsl.material.MaterialComponentsStyles
import splitties.views.textColorResource

class ShebaInputView(ctx: Context) : ShebaInputContract {

    /**
     * The view builders below read this context, and Kotlin runs property initializers in
     * declaration order, so it must stay declared first.
     */
    override val context = ctx

    private val titleView = context.textView {
        text = getStringRes(R.string.txt_source_of_payment)
        typeface = FontUtils.getBoldFont(this@ShebaInputView.context)
        textColorResource = R.color.color_txt_secondary_text
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this@ShebaInputView.context, R.drawable.ic_chieron_down), null)
        compoundDrawablePadding = dpToPx(8)
    }

    private val amountView = context.textView {
        typeface = FontUtils.getBoldFont(this@ShebaInputView.context)
        textColorResource = R.color.color_primary
    }

    private val errorView = context.textView {
        hide()
        typeface = FontUtils.getMediumFont(this@ShebaInputView.context)
        textColorResource = R.color.color_error
        gravity = Gravity.CENTER
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
    }

    /**
     * With TYPE_NULL no keyboard text reaches this field. Its text is set only by the picker click
     * handler in showIbanPicker.
     */
    private val shebaInput = CustomEditText(context).apply {
        setTitle(getStringRes(R.string.txt_destination_number_hint))
        hint = getStringRes(R.string.txt_sheba_number_hint)
        textAlignment = View.TEXT_ALIGNMENT_CENTER
        inputType = InputType.TYPE_NULL
        leftIcon = R.drawable.ic_credit_card_place_holder
        leftIconColorTint = R.color.color_txt_secondary_text
        setFocusableInTouchMode(true)
    }

    private val amountInput = CustomEditText(context).apply {
        setTitle(getStringRes(R.string.txt_heading_price))
        hint = getStringRes(R.string.txt_hint_enter_the_price)
        inputType = InputType.TYPE_CLASS_NUMBER
        // Nine digits at most keeps any all-digit amount below Int.MAX_VALUE, so the amount
        // watcher's toInt stays in range for plain digits.
        setMaxLength(9)
        setFocusableInTouchMode(true)
        setPriceInputFormat()
    }

    private val submitButton: MaterialButton = run {
        // A corner radius equal to the button height rounds both short ends fully.
        val cornerRadiusPx = context.resources.getDimension(R.dimen.widget_button_height).toInt()
        MaterialComponentsStyles(context).button.filled {
            setIconTintResource(R.color.color_primary)
            typeface = ResourcesCompat.getFont(context, R.font.irsans_bold)
            textSize = 14f
            setText(R.string.dialog_button_confirm)
            textColorResource = R.color.color_white
            insetBottom = 0
            insetTop = 0
            setRippleColorResource(R.color.color_primary_light)
            cornerRadius = cornerRadiusPx
            setHeight(context.resources.getDimension(R.dimen.widget_button_height).toInt())
            backgroundTintList = ColorStateList(
                    arrayOf(intArrayOf(android.R.attr.state_enabled), intArrayOf(-android.R.attr.state_enabled)),
                    intArrayOf(ContextCompat.getColor(context, R.color.color_primary), ContextCompat.getColor(context, R.color.color_disabled))
            )
            // The button starts disabled, and only the two watchers in init turn it on.
            isEnabled = false
            // This is set after the state list above, so this selector resource is the tint the
            // button ends up with.
            backgroundTintList = ContextCompat.getColorStateList(context, R.color.selector_button_primary)
        }
    }

    /**
     * This runs after the views above are built, since initializers and init blocks execute in
     * declaration order. Both listeners reference submitButton and the two inputs.
     */
    init {
        shebaInput.setHintTextColor(R.color.color_txt_secondary_text, R.color.color_txt_gray)
        amountInput.setHintTextColor(R.color.color_txt_secondary_text, R.color.color_txt_gray)

        amountInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(text: Editable?) {
                // An empty field counts as zero, which keeps the button off. For example, "10000"
                // gives 10000 > 9999 and enables the button if a sheba is already set, while
                // "9999" disables it.
                val amount = if (amountInput.text.isEmpty()) "0" else amountInput.text
                if (amount.trim().toInt() > 9999) {
                    submitButton.isEnabled = shebaInput.text.length > 0
                } else submitButton.isEnabled = false
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        shebaInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(text: Editable?) {
                // The submit button is only enabled once a full 26-character sheba has been picked
                if (text?.length!! == 26) {
                    // For digit-only input without leading zeros, having more than four characters
                    // matches the amount watcher's test of exceeding 9999. For example, "10000"
                    // has five characters.
                    submitButton.isEnabled = amountInput.text.length > 4
                } else submitButton.isEnabled = false
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    /**
     * This holds the recycler view shown inside the picker dialog, and createDialog uses its root
     * as the dialog content.
     */
    private val binding = LayoutBinding.inflate(context.layoutInflater)

    /**
     * The whole form scrolls as one column, and getRoot hands this view to the caller.
     */
    private val rootView: ScrollView = context.scrollView {
        isVerticalScrollBarEnabled = false

        addView(verticalLayout {
            addView(titleView, LinearLayout.LayoutParams(matchParent, wrapContent).apply {
                gravity = Gravity.TOP or Gravity.END
                topMargin = dpToPx(16)
                endMargin = dpToPx(16)
            })

            addView(amountView, LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                gravity = Gravity.CENTER
                topMargin = dpToPx(32)
                startMargin = dpToPx(16)
                endMargin = dpToPx(16)
            })

            addView(errorView, LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                gravity = Gravity.CENTER
                topMargin = dpToPx(4)
                startMargin = dpToPx(16)
                endMargin = dpToPx(16)
            })

            addView(shebaInput, LinearLayout.LayoutParams(matchParent, wrapContent).apply {
                gravity = Gravity.CENTER
                rightMargin = dpToPx(16)
                leftMargin = dpToPx(16)
                topMargin = dpToPx(52)
            })

            addView(amountInput, LinearLayout.LayoutParams(matchParent, wrapContent).apply {
                gravity = Gravity.CENTER
                rightMargin = dpToPx(16)
                leftMargin = dpToPx(16)
                topMargin = dpToPx(32)
            })

            addView(submitButton, LinearLayout.LayoutParams(matchParent, wrapContent).apply {
                gravity = Gravity.CENTER
                rightMargin = dpToPx(16)
                leftMargin = dpToPx(16)
                topMargin = dpToPx(32)
            })
        }, FrameLayout.LayoutParams(matchParent, wrapContent).apply {
            gravity = -1
        })
    }

    /**
     * setItems assigns this adapter. updateItems and the picker click handler read it, so setItems
     * must run before either of them.
     */
    lateinit var adapter: IbanAdapter

    /**
     * This is assigned only when a sheba row is clicked in the picker, and the submit listener
     * passes it to the caller.
     */
    lateinit var selectedIban: IbanInfo

    /**
     * setAmount stores this string, and a submit click parses it as a Long to compare with the
     * typed amount.
     */
    private lateinit var income: String

    /**
     * The ibans currently shown in the picker, in the same order as the adapter rows.
     */
    private var ibans: ArrayList<IbanInfo> = arrayListOf()

    override fun getRoot(): ScrollView = rootView

    /**
     * Builds a fresh adapter with one row per IbanInfo in list order, appends the add-new row, and
     * then wires the picker dialog.
     */
    override fun setItems(list: ArrayList<IbanInfo>, onShebaClicked: () -> Unit, onAddShebaClicked: () -> Unit) {
        binding.recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        adapter = IbanAdapter(arrayListOf(), context)
        binding.recyclerView.adapter = adapter

        val items = ArrayList<ListItemModel>()
        for (item in list) {
            items.add(ListItemModel(
                    title = "${item.bankNameFa} - ${item.getFullName()}",
                    subTitle = item.iban,
                    rightIconRes = DebitCard.getLogoByBankName(item.bank),
                    subTitleFontRes = R.font.irsans_medium,
                    iconColorRes = R.color.color_gray,
                    titleMaxLines = 2,
                    subTitleMaxLines = 1,
                    iconSize = 1,
                    textItemType = 2,
                    itemRecyclerViewType = 1
            ))
        }
        // The last row is the "add new" action
        items.add(ListItemModel(
                titleColorResId = R.color.color_primary,
                rightIconRes = R.drawable.ic_plus_circle_light_blue,
                title = context.getString(R.string.title_add_new_card),
                iconTint = context.getColorCompat(R.color.color_primary),
                titleFont = R.font.irsans_bold,
                iconColorRes = R.color.color_gray,
                titleMaxLines = 2,
                subTitleMaxLines = 1,
                iconSize = 1,
                textItemType = 1,
                itemRecyclerViewType = 2
        ))
        this.adapter.replaceItems(items)

        // The same list is passed on so that picker positions map back to these IbanInfo objects.
        showIbanPicker(onAddShebaClicked, onShebaClicked, list)
    }

    /**
     * Stores the list so clicks can index it, builds a dialog around the shared recycler view, and
     * connects row clicks and field focus to that dialog.
     */
    fun showIbanPicker(onAddShebaClicked: () -> Unit, onShebaClicked: () -> Unit, list: ArrayList<IbanInfo>) {
        ibans = list
        val dialog = createDialog()
        dialog.setCancelable(true)
        binding.recyclerView.addOnItemTouchListener(RecyclerClickListener(context, binding.recyclerView, object : ItemClickCallback {
            override fun onItemClick(view: View, position: Int) {
                // The "add new" row is always appended last, so every earlier position is an index
                // into ibans in the same order.
                if (position == adapter.itemCount - 1) {
                    // For example, with three ibans itemCount is 4. Position 3 is then the add-new
                    // row, and positions 0 to 2 pick ibans[0] to ibans[2].
                    dialog.dismiss()
                    onAddShebaClicked.invoke()
                } else {
                    // selectedIban is assigned before the field text changes because that change
                    // fires the sheba watcher, which can enable submit, and submit reads
                    // selectedIban.
                    selectedIban = ibans[position]
                    dialog.dismiss()
                    shebaInput.text = ibans[position].iban
                    // The line under the field shows the picked bank name and account holder name.
                    shebaInput.setBottomInfo("${selectedIban.bankNameFa} - ${selectedIban.getFullName()}", context.getColorCompat(R.color.color_txt_secondary_text))
                }
            }

            override fun onItemLongClick(view: View, position: Int) {
            }

        }))
        // The picker opens only when the field gains focus. Touch focus works because of
        // setFocusableInTouchMode on the field.
        shebaInput.setOnFocusChangeListener { if (it.hasFocus()) { onShebaClicked.invoke(); dialog.show() } }
    }

    /**
     * The dialog shows binding.root. The transparent window background leaves only the layout's
     * own background visible instead of the default dialog frame.
     */
    fun createDialog(): AlertDialog = AlertDialog.Builder(context).run {
        setView(binding.root)
        create()
    }.apply {
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * Keeps ibans and the adapter rows in the same order and re-appends the add-new row last,
     * which the click handler's last-position check depends on. The adapter must already exist
     * from setItems.
     */
    override fun updateItems(list: ArrayList<IbanInfo>) {
        ibans = list
        adapter.replaceItems(list.map {
            ListItemModel(
                    title = "${it.bankNameFa} - ${it.getFullName()}",
                    subTitle = it.iban,
                    rightIconRes = DebitCard.getLogoByBankName(it.bank),
                    subTitleFontRes = R.font.irsans_medium,
                    iconColorRes = R.color.color_gray,
                    titleMaxLines = 2,
                    subTitleMaxLines = 1,
                    iconSize = 1,
                    textItemType = 2,
                    itemRecyclerViewType = 1
            )
        }.toMutableArrayList())
        adapter.addItem(ListItemModel(
                titleColorResId = R.color.color_primary,
                rightIconRes = R.drawable.ic_plus_circle_light_blue,
                title = context.getString(R.string.title_add_new_card),
                iconTint = context.getColorCompat(R.color.color_primary),
                titleFont = R.font.irsans_bold,
                iconColorRes = R.color.color_gray,
                titleMaxLines = 2,
                subTitleMaxLines = 1,
                iconSize = 1,
                textItemType = 1,
                itemRecyclerViewType = 2))
    }

    /**
     * amount must parse as a Long because formatWithGrouping receives amount.toLong(). The raw
     * string is kept in income for the submit comparison.
     */
    override fun setAmount(amount: String, color: Int) {
        this.income = amount
        amountView.text = AppHelper.buildSpannedJoined(AppHelper.formatWithGrouping(amount.toLong()), "  " + ResourceProvider.getString(R.string.txt_rial), context.getColorCompat(color),
                context.getColorCompat(color), FontUtils.getBoldFont(context), FontUtils.getRegularFont(context), 32f, 14f)
    }

    override fun setOnSubmitListener(listener: (sheba: IbanInfo, amount: String) -> Unit) {
        submitButton.setOnClickListener {
            // For example, with income "50000", typing "60000" sets the not-enough-credit error.
            // Typing "40000" calls the listener with the picked IbanInfo and then clears the
            // field.
            if (income.trim().toLong() >= amountInput.text.trim().toLong()) {
                listener(selectedIban, amountInput.text)
                // Clearing empties the field, which the amount watcher treats as zero, so the
                // button is disabled again until a new amount is typed.
                amountInput.clearText()
            } else amountInput.setError(R.string.hint_error_not_enough_credit)
        }
    }

    override fun setOnEditorAction(listener: () -> Unit) {
        // The callback fires on the keyboard action key, and the IME option below makes that key
        // show Done.
        amountInput.setEditorActionListener { listener.invoke() }
        amountInput.setImeOption(EditorInfo.IME_ACTION_DONE)
    }

    /**
     * Shows the error when invalid; a later call with true hides it again.
     */
    override fun setValid(valid: Boolean) {
        if (!valid) {
            errorView.show()
            // The text is the same fixed sheba-invalid message on every call, and setValid(true)
            // only hides the view without clearing it.
            errorView.text = context.getString(R.string.error_sheba_invalid)
        } else errorView.hide()
    }
}
