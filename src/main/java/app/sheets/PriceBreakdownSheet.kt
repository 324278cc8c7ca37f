/*
 * Shows a price breakdown in a bottom sheet whose vertical LinearLayout is built in code rather
 * than inflated. The constructor creates the dialog and the layout, with a fixed title as child 0.
 * addModels appends models. Each show clears every child after the title and rebuilds one row per
 * model, so repeated show calls do not stack rows.
 */
package app.sheets

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import app.bottomsheet.PassengerPriceModel
import app.ui.inquiry.LayoutParamsHelper
import app.util.setPaddingInDp
import app.util.ViewBackgroundUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import ir.mimelin.android.R
import ir.mimelin.android.utils.dpToPxCeilInt
import ir.mimelin.android.utils.getColorCompat
import ir.mimelin.android.widget.HSTextView
import ir.mimelin.android.widget.PassengerPriceView

class PriceBreakdownSheet(val context: Context) {

    private var dialog: BottomSheetDialog?
    private var behavior: BottomSheetBehavior<*>?
    private var layout: LinearLayout? = null
    /**
     * Accumulates across addModels calls; nothing in this class removes models.
     */
    private val models = ArrayList<PassengerPriceModel>()

    init {
        dialog = null
        behavior = null
        initLayout()
    }

    fun addModels(models: ArrayList<PassengerPriceModel>): PriceBreakdownSheet {
        this.models.addAll(models)
        return this
    }

    private fun buildRows() {
        models.forEach { model ->
            var view: View? = null
            // 2: passenger price row, 3: header row
            when(model.type) {
                2 -> {
                    view = PassengerPriceView(context)
                    view.setData(model.passengers, model.pricePerPassenger, model.price)
                    view.setIconDrawableRes(model.logo)
                }
                3 -> {
                    view = HSTextView(context, R.font.condensed_light, 12f, R.color.app_dark_gray).apply {
                        setPaddingInDp(16,12,16,12)
                        text = model.headerTitle
                        setBackgroundColor(context.getColorCompat(R.color.app_light_gray))
                    }
                }
            }
            // A model whose type is neither 2 nor 3 leaves view null and adds nothing; every added
            // row gets full width, wrapped height and an 8dp top gap.
            view?.let {
                layout?.addView(it, LayoutParamsHelper.linearParams(LayoutParamsHelper.matchParent, LayoutParamsHelper.wrapContent).apply {
                    topMargin = 8.dpToPxCeilInt()
                })
            }
        }
    }

    private fun initLayout() {
        val linearLayout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPaddingInDp(0,0,0,24)
            addView(HSTextView(context, R.font.condensed_light, 16f, R.color.app_dark_text).apply {
                setText(R.string.text_navigation_title_price_breakdown)
            }, LayoutParamsHelper.linearParams(LayoutParamsHelper.matchParent, LayoutParamsHelper.wrapContent).apply {
                topMargin = 16.dpToPxCeilInt()
                rightMargin = 16.dpToPxCeilInt()
                bottomMargin = 16.dpToPxCeilInt()
            })
        }
        layout = linearLayout
        ViewBackgroundUtils.setSolidBackgroundColor(
            linearLayout,
            context.getColorCompat(R.color.app_white)
        )
        dialog = BottomSheetDialog(context, R.style.MyDialogTheme)
    }

    fun show() {
        // removeViews(start, count) keeps index 0, the title added in initLayout. With the title
        // plus 4 rows this is removeViews(1, 4). With only the title the count is 0 and nothing is
        // removed.
        layout?.let { it.removeViews(1, it.childCount - 1) }
        buildRows()

        dialog?.setContentView(layout!!)
        // Read after setContentView, once layout sits inside the dialog's bottom-sheet container.
        behavior = BottomSheetBehavior.from((layout?.parent as View))
        behavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
        dialog?.show()
    }

    companion object
}
