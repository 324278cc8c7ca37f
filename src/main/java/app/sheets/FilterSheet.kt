/*
 * Shows a transaction filter bottom sheet with two controls. Three RadioThumb buttons pick a
 * result mode, and a list of radio-button rows has one row per queued
 * TransactionFilterBottomSheetModel. The caller passes the previously applied map through
 * setFilters; show then restores the mode from its successOnly key and each row's check from the
 * model's server values. Pressing the bottomSheetLayout area turns the current mode and checked
 * rows back into a map of the same shape. It dismisses the dialog and hands that map, and whether
 * it is non-empty, to the FilterListener, so the same map can be given to setFilters next time.
 */
package app.sheets

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import app.bottomsheet.TransactionFilterBottomSheetModel
import app.model.ChargeItem
import app.util.ViewBackgroundUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import ir.mimelin.android.R
import ir.mimelin.android.utils.getColorCompat
import ir.mimelin.android.widget.RadioThumb

class FilterSheet(val context: Context) {

    private var dialog: BottomSheetDialog?
    private var behavior: BottomSheetBehavior<*>?
    private var rootView: View? = null
    private var listener: FilterListener? = null
    private val models = ArrayList<TransactionFilterBottomSheetModel>()
    // 1: all, 2: success only, 3: failed only
    private var selectedMode = 1
    /**
     * Last applied filters, read by buildThumbs and buildRows during show; null or empty gives
     * mode 1 and leaves each model's own isChecked.
     */
    private var selectedFilters: Map<String, Boolean>? = HashMap()

    val mode get() = selectedMode
    /**
     * Appended in the same loop that walks models, so rows[j] is the view for models[j]; the row
     * click handler relies on this index match.
     */
    val rows: MutableList<View> = ArrayList()

    init {
        dialog = null
        behavior = null
        initDialog()
    }

    private fun buildRows() {
        models.forEach { model ->
            val row: View =
                View.inflate(context, R.layout.app_bottom_sheet_radiobutton_row_layout, null)
            rows.add(row)

            row.findViewById<TextView>(R.id.textViewTitle)?.setText(model.titleRes)

            // If several server values of a model are keys in the filters, the last one found sets
            // isChecked; a model with none keeps its current value.
            model.serverValues.forEach {
                if (selectedFilters?.containsKey(it) == true) {
                    model.isChecked = selectedFilters?.get(it) ?: false
                }
            }

            row.findViewById<RadioButton>(R.id.radioButton)?.isChecked = model.isChecked

            row.setOnClickListener {
                // Single choice that can be cleared: every other checked model, compared by
                // serverValues content, is unchecked, then this one toggles. With A checked,
                // tapping B leaves only B checked, and tapping B again leaves none checked.
                models.filter { it.isChecked }.filter { !it.serverValues.contentEquals(model.serverValues) }
                    .forEach {
                        it.isChecked = false
                    }
                model.isChecked = !model.isChecked
                // Re-syncs every radio button from its model by index, because the step above may
                // have changed models other than the tapped one.
                rows.forEachIndexed { j, v ->
                    v.findViewById<RadioButton>(R.id.radioButton)?.isChecked = models[j].isChecked
                }
            }

            rootView?.findViewById<LinearLayout>(R.id.linearLayoutFilters)?.addView(row)
        }
    }

    fun addModel(model: TransactionFilterBottomSheetModel): FilterSheet {
        models.add(model)
        return this
    }

    private fun dismissDialog() {
        dialog?.dismiss()
        dialog = null
    }

    private fun initDialog() {
        rootView = View.inflate(
                context,
                R.layout.app_bottom_sheet_relativelayout,
                null
        )
        rootView?.let {
            ViewBackgroundUtils.setSolidBackgroundColor(
                    it,
                    context.getColorCompat(R.color.app_white)
            )
        }
        dialog = BottomSheetDialog(context, R.style.MyDialogTheme)
        // Apply action. Mode 3 plus one checked model whose serverValues are a and b gives
        // {successOnly=false, a=true, b=true} and hasFilters true. Mode 1 with nothing checked
        // gives an empty map and hasFilters false. Unchecked models are left out rather than
        // stored as false.
        rootView?.findViewById<LinearLayout>(R.id.bottomSheetLayout)?.setOnClickListener {
            val map = HashMap<String, Boolean>()
            if (mode != 1) {
                map["successOnly"] = mode == 2
            }
            models.forEach {
                if (it.isChecked) {
                    it.serverValues.forEach { v ->
                        map[v] = it.isChecked
                    }
                }
            }
            // The dialog is dismissed before the listener runs, and clearing it means a later show
            // no longer displays it.
            dismissDialog()
            listener?.onFiltersApplied(map)
            listener?.onSelectionChanged(map.isNotEmpty())
        }
    }

    fun setFilters(filters: Map<String, Boolean>?): FilterSheet {
        selectedFilters = filters
        return this
    }

    fun setListener(listener: FilterListener): FilterSheet {
        this.listener = listener
        return this
    }

    /**
     * A value set before show is overwritten, because buildThumbs recomputes selectedMode from
     * selectedFilters.
     */
    fun setMode(value: Int) {
        selectedMode = value
    }

    private fun buildThumbs() {
        val allItem = ChargeItem(context.getString(R.string.all), type = 1)
        val successItem = ChargeItem(context.getString(R.string.all_success), type = 1)
        val failedItem = ChargeItem(context.getString(R.string.all_failed), type = 1)
        // The apply handler writes successOnly only for modes 2 and 3, so here true restores mode
        // 2, false restores 3 and an absent key restores 1.
        if (selectedFilters?.containsKey("successOnly") == true) {
            allItem.isSelected = false
            successItem.isSelected = (selectedFilters?.get("successOnly") ?: false)
            failedItem.isSelected = !successItem.isSelected
            selectedMode =
                if (successItem.isSelected) 2 else 3
        } else {
            selectedMode = 1
            allItem.isSelected = true
            successItem.isSelected = false
            failedItem.isSelected = false
        }

        // The !! requires the inflated layout to contain all three RadioThumb ids; a missing one
        // throws here.
        rootView?.findViewById<RadioThumb>(R.id.buttonRadioButtonAll)!!.apply {
            bind(allItem)
            setOnClickListener {
                // Tapping the thumb that is already selected does nothing. Otherwise the handler
                // sets the mode, makes the three selection flags exclusive and rebinds all three
                // thumbs so their display matches.
                if (allItem.isSelected) return@setOnClickListener
                setMode(1)
                allItem.isSelected = true
                successItem.isSelected = false
                failedItem.isSelected = false
                this@FilterSheet.rootView?.findViewById<RadioThumb>(R.id.buttonRadioButtonAll)?.bind(allItem)
                this@FilterSheet.rootView?.findViewById<RadioThumb>(R.id.buttonRadioButtonSuccess)?.bind(successItem)
                this@FilterSheet.rootView?.findViewById<RadioThumb>(R.id.buttonRadioButtonFailed)?.bind(failedItem)
            }
        }

        rootView?.findViewById<RadioThumb>(R.id.buttonRadioButtonSuccess)!!.apply {
            bind(successItem)
            setOnClickListener {
                if (successItem.isSelected) return@setOnClickListener
                setMode(2)
                allItem.isSelected = false
                successItem.isSelected = true
                failedItem.isSelected = false
                this@FilterSheet.rootView?.findViewById<RadioThumb>(R.id.buttonRadioButtonAll)?.bind(allItem)
                this@FilterSheet.rootView?.findViewById<RadioThumb>(R.id.buttonRadioButtonSuccess)?.bind(successItem)
                this@FilterSheet.rootView?.findViewById<RadioThumb>(R.id.buttonRadioButtonFailed)?.bind(failedItem)
            }
        }

        rootView?.findViewById<RadioThumb>(R.id.buttonRadioButtonFailed)!!.apply {
            bind(failedItem)
            setOnClickListener {
                if (failedItem.isSelected) return@setOnClickListener
                setMode(3)
                allItem.isSelected = false
                successItem.isSelected = false
                failedItem.isSelected = true
                this@FilterSheet.rootView?.findViewById<RadioThumb>(R.id.buttonRadioButtonAll)?.bind(allItem)
                this@FilterSheet.rootView?.findViewById<RadioThumb>(R.id.buttonRadioButtonSuccess)?.bind(successItem)
                this@FilterSheet.rootView?.findViewById<RadioThumb>(R.id.buttonRadioButtonFailed)?.bind(failedItem)
            }
        }
    }

    fun show() {
        // Runs here rather than at construction so that the mode reflects filters given to
        // setFilters after the constructor; buildRows reads selectedFilters too.
        buildThumbs()
        buildRows()

        // As in the other sheets, the content is set before its parent container is read for the
        // BottomSheetBehavior.
        dialog?.setContentView(rootView!!)
        behavior = BottomSheetBehavior.from((rootView?.parent as View))
        behavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
        dialog?.show()
    }

    companion object

    interface FilterListener {
        fun onFiltersApplied(filters: Map<String, Boolean>)
        fun onSelectionChanged(hasFilters: Boolean)
    }
}
