/*
 * Builds a rounded chip label whose text colour, fill and 1dp border come from a Colors set of
 * colour resources each time the selected state is applied. The GradientDrawable frame is the
 * view's background, so setIsSelected recolours it in place, and setColors swaps the resource set
 * and then reapplies the current state. The nested types model the items of a filter row:
 * FilterItem carries a mutable selected flag and a default Colors, its subclasses cover card
 * groups, periods and categories, and Filter is itself a FilterItem.
 */
package ir.mimelin.android.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import app.util.FontUtils
import ir.mimelin.android.R
import ir.mimelin.android.utils.dpToPxCeilInt
import ir.mimelin.android.utils.getColorCompat
import response.InitializeResponse

/**
 * A filter chip: a rounded label whose text, fill and border colours follow its selected state.
 */
class FilterCardView(context: Context) : AppCompatTextView(context) {

    /**
     * The corner radius is set once here; afterwards setIsSelected changes only the fill and
     * stroke of this same drawable.
     */
    private val frame = GradientDrawable().apply { cornerRadius = 16.dpToPxCeilInt().toFloat() }
    private var colors = Colors()

    /**
     * This block runs after frame and colors are initialised, which setIsSelected needs. Calling
     * setIsSelected here gives a new chip the unselected colours before anyone selects it.
     */
    init {
        gravity = Gravity.CENTER
        typeface = FontUtils.getRegularFont(context)
        textSize = 12f
        setPadding(12.dpToPxCeilInt(), 0, 12.dpToPxCeilInt(), 0)
        background = frame
        setIsSelected(false)
    }

    fun setColors(
        @ColorRes selectedTextColor: Int,
        @ColorRes selectedFillColor: Int,
        @ColorRes selectedStrokeColor: Int,
        @ColorRes unselectedTextColor: Int,
        @ColorRes unselectedFillColor: Int,
        @ColorRes unselectedStrokeColor: Int,
    ) {
        colors = Colors(selectedTextColor, selectedFillColor, selectedStrokeColor, unselectedTextColor, unselectedFillColor, unselectedStrokeColor)
        // Reapplies the current state so the new colours show at once, instead of waiting for the
        // next setIsSelected call.
        setIsSelected(isSelected)
    }

    fun setIsSelected(selected: Boolean) {
        isSelected = selected
        // Each of the three colours picks the selected or unselected resource from the current
        // Colors. For example, selected with the defaults gives colorPrimary text and border on a
        // white fill.
        setTextColor(context.getColorCompat(if (selected) colors.selectedTextColor else colors.unselectedTextColor))
        frame.setColor(context.getColorCompat(if (selected) colors.selectedFillColor else colors.unselectedFillColor))
        frame.setStroke(1.dpToPxCeilInt(), context.getColorCompat(if (selected) colors.selectedStrokeColor else colors.unselectedStrokeColor))
    }

    fun setText(text: String) {
        this.text = text
    }

    /** The chip's colour resources; by default accent text and border when selected. */
    class Colors(
        @ColorRes val selectedTextColor: Int = R.color.colorPrimary,
        @ColorRes val selectedFillColor: Int = R.color.white,
        @ColorRes val selectedStrokeColor: Int = R.color.colorPrimary,
        @ColorRes val unselectedTextColor: Int = R.color.color_txt_secondary_text,
        @ColorRes val unselectedFillColor: Int = R.color.white,
        @ColorRes val unselectedStrokeColor: Int = R.color.divider,
    )

    /** The card groups of the cards screen. */
    enum class BankCardFilter(@StringRes val title: Int) {
        ALL(R.string.all),
        MY_CARDS(R.string.my_card),
        DESTINATION_CARDS(R.string.destination_card),
        MY_SHBAS(R.string.my_shebas),
    }

    /** One chip of a filter row; selected marks the chip that is on. */
    sealed class FilterItem(var selected: Boolean = false) {
        /**
         * Each item holds its own default Colors instance, and nothing in this class replaces it.
         */
        val colors = Colors()

        class BankCardFilter(val bankCardFilter: FilterCardView.BankCardFilter) : FilterItem()

        class PeriodFilter(val info: PeriodInfo) : FilterItem()

        /**
         * Only Option can start out selected; the other items always start unselected.
         */
        class Option(val category: InitializeResponse.Category, selected: Boolean = false) : FilterItem(selected)
    }

    /** What a period chip shows. */
    class PeriodInfo(val label: String?)

    /**
     * Filter items are FilterItems too, so they carry the same selected flag and default colours.
     */
    sealed class Filter : FilterItem() {
        class BankCardItem(val filter: FilterCardView.BankCardFilter) : Filter()

        object Other : Filter()
    }
}
