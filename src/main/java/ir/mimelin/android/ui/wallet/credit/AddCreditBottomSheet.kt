/*
 * Builds a bottom-sheet dialog for topping up credit, with a title, the current credit line, a
 * three-column grid of preset amounts, an amount field with plus and minus icons, and a pay
 * button. The init block creates every child view, wires the field listeners, fills the preset
 * adapter, lays everything out through getView and installs the result in a BottomSheetDialog that
 * opens expanded. Picking a preset writes its amount into the field. Each text change then enables
 * or disables the pay button and syncs the preset selection. Callers attach pay and keyboard-done
 * callbacks, call showDialog and dismissDialog, and read the entry through getText.
 */
package ir.mimelin.android.ui.wallet.credit

import android.content.Context
import android.content.res.ColorStateList
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.util.AppHelper
import app.util.FontUtils
import app.util.getStringRes
import app.util.resolveColor

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton

import app.model.ChargeItem
import app.model.UserPhoneNumber

import app.ui.inquiry.AmountAdapter

import ir.mimelin.android.widget.CustomEditText
import ir.mimelin.android.widget.DividerView

import splitties.dimensions.dip
import splitties.resources.color
import splitties.resources.dimenPxSize
import splitties.views.dsl.constraintlayout.bottomOfParent
import splitties.views.dsl.constraintlayout.bottomToBottomOf
import splitties.views.dsl.constraintlayout.constraintLayout
import splitties.views.dsl.constraintlayout.endOfParent
import splitties.views.dsl.constraintlayout.lParams
import splitties.views.dsl.constraintlayout.startOfParent
import splitties.views.dsl.constraintlayout.topToBottomOf
import splitties.views.dsl.constraintlayout.topToTopOf
import splitties.views.dsl.core.matchParent
import splitties.views.dsl.core.textView
import splitties.views.dsl.core.wrapContent

class AddCreditBottomSheet(context: Context) : View(context), AmountAdapter.OnItemSelectedListener {

    /**
     * Stays null until setUpRecyclerItems runs, so every use goes through a null-safe call.
     */
    private var adapter: AmountAdapter? = null
    private
    val titleText: TextView
    private
    val subtitleText: TextView
    private
    val creditText: TextView
    private
    val recyclerView: RecyclerView
    var edCredit: CustomEditText
    var btnPay: MaterialButton
    private
    val divider: DividerView
    private
    /**
     * Holds the layout that getView returns; init sets it and passes it to the dialog.
     */
    var view: View? = null
    private
    lateinit var bottomSheetDialog: BottomSheetDialog
    private
    lateinit var bottomSheetBehavior: BottomSheetBehavior<*>


    /**
     * The amount argument serves as the preset's list index. Tapping the second preset, for
     * example, writes "500000" into the field, and that fires the text listener.
     */
    override fun onAmountSelected(amount: Int, isCustomAmount: Boolean) {
        adapter?.setSelectedPosition(amount)
        adapter?.items?.get(amount)?.let { edCredit.setText(it.amount) }
    }

    fun setOnPayClickListener(listener: () -> Unit) {
        btnPay.setOnClickListener { listener() }
    }

    fun setTextChangeListener() {
        edCredit.setMTextChangeListener(object : CustomEditText.CustomEditTextChangeListener {
            override fun onTextChanged(text: String?) {
                // Set when the typed text equals a preset amount exactly.
                var itemSelected = false
                // Payment is only allowed for amounts above 999
                if (text != null && edCredit.text.isNotEmpty() && (edCredit.text.trim().toString().toLongOrNull() ?: 0L) > 999) {
                    // The enable check reads the field itself, so non-numeric or overflowing text
                    // becomes 0 and the button stays disabled. For example, "999" disables the
                    // button and "1000" enables it.
                    btnPay.isEnabled = true
                    btnPay.setBackgroundColor(this@AddCreditBottomSheet.resolveColor(2131099865))
                    adapter?.items?.forEachIndexed { index, item ->
                        if (text == item.amount) {
                            adapter?.setSelectedPosition(index)
                            itemSelected = true
                        }
                    }
                    // When no preset matches, the adapter is only told its data changed and no
                    // position is set.
                    if (!itemSelected) {
                        adapter?.notifyDataChanged()
                    }
                } else {
                    btnPay.isEnabled = false
                    adapter?.notifyDataChanged()
                    btnPay.setBackgroundColor(this@AddCreditBottomSheet.resolveColor(2131099809))
                }
            }

            override fun afterTextChanged() {
            }
        })
    }

    /**
     * The right (plus) icon adds 10000 to the current value. An empty field becomes "10000" and
     * "5000" becomes "15000".
     */
    fun setupIncreaseListener() {
        edCredit.setOnRightIconClickListener {
            var value = 0L
            if (edCredit.text.trim().isNotEmpty()) {
                value = edCredit.text.trim().toString().toLong()
            }
            value += 10000
            edCredit.setText("$value")
        }
    }

    fun setupDecreaseListener() {
        edCredit.setMListener(object : CustomEditText.CustomEditTextListener {
            // Plus clicks are handled through the separate callback set in setupIncreaseListener.
            override fun onRightIconClick(view: View) {
            }

            override fun onValueChanged(u: UserPhoneNumber?) {
            }

            // The left (minus) icon subtracts 10000 while the value is above 10000, so 25000
            // becomes 15000. Any value of 10000 or less clears the field, and the text listener
            // then disables pay. An empty field is left unchanged.
            override fun onLeftIconClick(view: View) {
                if (edCredit.text.trim().isNotEmpty()) {
                    val value = edCredit.text.trim().toString().toLong()
                    if (value > 10000) {
                        edCredit.setText("${value - 10000}")
                    } else {
                        edCredit.setText("")
                    }
                }
            }
        })
    }

    fun setActionDoneListener(code: () -> Unit) {
        edCredit.setEditorActionListener { code() }
    }

    fun showDialog() {
        bottomSheetDialog.show()
    }

    fun dismissDialog() {
        bottomSheetDialog.dismiss()
    }

    /**
     * Expects a numeric string. The grouped number is joined with a label string, the number bold
     * at 20f and the label medium at 12f.
     */
    fun setCurrentCredit(credit: String) {
        val text = AppHelper.formatWithGrouping(credit.toLong())
        val text2 = this.getStringRes(2131953050)
        val builder = AppHelper.buildSpannedJoined(
            text,
            text2,
            this.resolveColor(2131099865),
            this.resolveColor(2131099865),
            FontUtils.getBoldFont(context),
            FontUtils.getMediumFont(context),
            20f,
            12f
        )


        creditText.text = builder
    }

    /**
     * Returns the trimmed entry, which may be empty or below the 999 payment threshold.
     */
    fun getText(): String {
        return edCredit.text.trim().toString()
    }

    /**
     * Creates a new ConstraintLayout on each call and adds the shared child views to it, so it
     * should run only once. The children stack top to bottom in the order title, divider, credit
     * line, presets, field and button.
     */
    fun getView(): View = constraintLayout {
        addView(
            titleText,
            lParams(wrapContent, wrapContent) {
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                // This margin is a raw pixel count, while the other margins go through dip.
                topMargin = 32
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            }
        )

        addView(
            divider,
            lParams(matchParent, dip(1)) {
                topToBottomOf(titleText, dip(16))
            }
        )

        addView(
            creditText,
            lParams(wrapContent, wrapContent) {
                topToBottomOf(divider, dip(8))
                startOfParent(dip(16))
            }
        )

        addView(
            subtitleText,
            lParams(wrapContent, wrapContent) {
                // Constraining both top and bottom to the credit line centres the subtitle
                // vertically on it, at the end side.
                topToTopOf(creditText)
                bottomToBottomOf(creditText)
                endOfParent(dip(16))
            }
        )

        addView(
            recyclerView,
            lParams(matchParent, wrapContent) {
                topToBottomOf(creditText, dip(16))
                startOfParent(dip(16))
                endOfParent(dip(16))
            }
        )

        addView(
            edCredit,
            lParams(matchParent, wrapContent) {
                topToBottomOf(recyclerView, dip(24))
                startOfParent(dip(16))
                endOfParent(dip(16))
            }
        )

        addView(
            btnPay,
            lParams(
                matchParent,
                dimenPxSize(2131165282)
            ) {
                topToBottomOf(edCredit, dip(24))
                startOfParent(dip(16))
                endOfParent(dip(16))
                // Anchoring the button to the parent's bottom closes the vertical chain, so the
                // sheet's height wraps its content.
                bottomOfParent(dip(24))
            }
        )
    }

    fun setUpRecyclerItems() {
        val items = ArrayList<ChargeItem>()
        val amount = this.getStringRes(2131953032)
        // Three fixed presets share one label string. With three grid columns they fill a single
        // row.
        items.add(ChargeItem(amount, "20", "200000", type = 2))
        items.add(ChargeItem(amount, "50", "500000", type = 2))
        items.add(ChargeItem(amount, "100", "1000000", type = 2))

        recyclerView.setHasFixedSize(true)
        // Right-to-left direction places the first preset at the right edge of the row.
        recyclerView.layoutDirection = View.LAYOUT_DIRECTION_RTL

        adapter = AmountAdapter(items, context).also {
            it.setOnItemSelectedListener(this)
        }
        // Replaces the LinearLayoutManager set in init with a three-column grid.
        recyclerView.layoutManager = GridLayoutManager(null, 3, RecyclerView.VERTICAL, false)
        recyclerView.adapter = adapter
    }

    /**
     * The order here matters. Views are created before the listeners and getView use them, and the
     * adapter exists before the field's listeners can reach it.
     */
    init {
        titleText = textView {
            typeface = FontUtils.getBoldFont(context)
            textSize = 16f
            setTextColor(color(2131099806))
            text = this.getStringRes(2131951677)
        }
        subtitleText = textView {
            typeface = FontUtils.getBoldFont(context)
            textSize = 12f
            setTextColor(color(2131099806))
            text = this.getStringRes(2131951979)
        }

        creditText = textView {
            text = "0"
            typeface = FontUtils.getBoldFont(context)
            textSize = 20f
            setTextColor(color(2131099870))
        }

        // Inflates a RecyclerView that has scrollbars, then gives it a vertical list manager that
        // setUpRecyclerItems later replaces.
        recyclerView = ((context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(splitties.views.dsl.recyclerview.R.layout.recyclerview_with_scrollbars, null, false) as RecyclerView).apply {
            layoutManager =
                LinearLayoutManager(null, RecyclerView.VERTICAL, false).apply { reverseLayout = false }
        }

        edCredit = CustomEditText(context).apply {
            setRightIcon(R.drawable.ic_plus_32)
            setLeftIcon(R.drawable.ic_minus_32)
            setHint(this.getStringRes(2131952111))
            setBottomInfo(
                this.getStringRes(2131952488),
                ContextCompat.getColor(
                    context,
                    2131099806
                )
            )
            setInputType(InputType.TYPE_CLASS_NUMBER)
            setPriceInputFormat()
            // Ten digits cap the value at 9999999999, which fits in a Long for the parsing in the
            // plus and minus handlers.
            setMaxLength(10)
        }

        val buttonCornerRadius = context.resources.getDimension(2131165281).toInt()
        btnPay = MaterialButton(
            context,
            null,
            splitties.views.dsl.material.R.attr.Widget_MaterialComponents_Button_UnelevatedButton
        ).apply {
            id = View.NO_ID
            setIconTintResource(2131099865)
            typeface = ResourcesCompat.getFont(context, 2131296263)
            textSize = 14f
            setText(2131952342)
            setTextColor(color(2131099888))
            insetBottom = 0
            insetTop = 0
            setRippleColorResource(2131099866)
            cornerRadius = buttonCornerRadius
            setHeight(context.resources.getDimension(2131165281).toInt())
            // The tint follows the enabled state, with one colour when enabled and another when
            // disabled.
            backgroundTintList = ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_enabled),
                    intArrayOf(-android.R.attr.state_enabled)
                ),
                intArrayOf(
                    ContextCompat.getColor(context, 2131100014),
                    ContextCompat.getColor(context, 2131099807)
                )
            )
        }


        divider = DividerView(context)
        // The button starts disabled to match the empty field.
        btnPay.isEnabled = false
        btnPay.setBackgroundColor(this.resolveColor(2131099809))
        setupIncreaseListener()
        setupDecreaseListener()
        setTextChangeListener()
        setUpRecyclerItems()
        view = getView()
        bottomSheetDialog = BottomSheetDialog(context, 2132017396)
        // After setContentView, the layout has a parent inside the dialog, and
        // BottomSheetBehavior.from needs that parent.
        bottomSheetDialog.setContentView(view!!)
        bottomSheetBehavior = BottomSheetBehavior.from(view?.parent as View)
        // State 3 is BottomSheetBehavior.STATE_EXPANDED. A peek height of 0 means no partially
        // shown collapsed state is left.
        bottomSheetBehavior.setState(3)
        bottomSheetBehavior.setPeekHeight(dip(0), true)
    }
}
