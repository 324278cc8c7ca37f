/*
 * Renders one row of a daily profit list: a horizontal line holding the amount and a right-aligned
 * column with a date label above a time label, followed by a 1-unit divider. setValue fills the
 * three text views from a DailyProfitResponse.DailyProfit. It formats the amount with grouping and
 * turns the day offset into either a fixed label or a weekday name.
 */
package ir.mimelin.android.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.util.AppHelper
import app.util.getMediumFont
import app.util.getRegularFont
import ir.mimelin.android.R
import ir.mimelin.android.utils.dpToPxCeilInt
import java.util.Date
import app.ui.inquiry.LayoutParamsHelper
import app.model.DailyProfitResponse
import app.util.setTintColor

class DailyIncomeRow @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val dateView: TextView
    private val titleView: TextView
    private val amountView: TextView

    init {
        setPadding(16.dpToPxCeilInt, 0, 16.dpToPxCeilInt, 0)
        orientation = VERTICAL
        setBackgroundColor(ContextCompat.getColor(context, R.color.colorWhite))

        val horizontalLayout = LinearLayout(context)
        dateView = TextView(context).apply {
            typeface = context.getRegularFont()
            textSize = 16f
            setTintColor(ContextCompat.getColor(context, R.color.cosmos))
        }
        titleView = TextView(context).apply {
            typeface = context.getRegularFont()
            textSize = 12f
            setTintColor(ContextCompat.getColor(context, R.color.dustyGray))
        }
        amountView = TextView(context).apply {
            typeface = context.getMediumFont()
            textSize = 12f
            setTintColor(ContextCompat.getColor(context, R.color.floKafi))
        }
        // amountView is added first, ahead of the weighted column (width 0, weight 1) that takes
        // all the remaining width of the row.
        horizontalLayout.addView(
            amountView,
            LayoutParamsHelper.linearGravityParams(
                LayoutParamsHelper.wrapContent,
                LayoutParamsHelper.wrapContent,
                Gravity.LEFT or Gravity.CENTER_VERTICAL
            )
        )

        val verticalLayout = LinearLayout(context).apply {
            orientation = VERTICAL
            addView(
                dateView,
                LayoutParamsHelper.linearGravityParams(
                    LayoutParamsHelper.wrapContent,
                    LayoutParamsHelper.wrapContent,
                    Gravity.RIGHT or Gravity.CENTER_VERTICAL
                )
            )
            addView(
                titleView,
                LayoutParamsHelper.linearGravityParams(
                    LayoutParamsHelper.wrapContent,
                    LayoutParamsHelper.wrapContent,
                    Gravity.RIGHT or Gravity.CENTER_VERTICAL
                )
            )
        }
        horizontalLayout.addView(
            verticalLayout,
            LayoutParamsHelper.linearWeightGravityParams(
                0,
                LayoutParamsHelper.wrapContent,
                1f,
                Gravity.RIGHT or Gravity.CENTER_VERTICAL
            )
        )

        addView(
            horizontalLayout,
            LayoutParamsHelper.linearParams(
                LayoutParamsHelper.matchParent,
                LayoutParamsHelper.wrapContent
            )
        )
        addView(
            DividerView(context),
            LayoutParamsHelper.linearMarginParams(
                LayoutParamsHelper.matchParent, 1, 0f, 10f
            )
        )
    }

    /**
     * Can be called again to rebind the row; each call overwrites all three text views.
     */
    fun setValue(dailyProfit: DailyProfitResponse.DailyProfit) {
        titleView.text = dailyProfit.time

        // Integer division drops the last digit before grouping. For example, an overallRial of
        // 1,234,567 becomes 123,456, which AppHelper.formatWithGrouping formats and
        // R.string.formatted_number wraps.
        amountView.text = context.getString(
            R.string.formatted_number,
            AppHelper.formatWithGrouping(dailyProfit.overallRial / 10L)
        )

        // shifts the current date by the given number of days
        val calendar = Date().apply {
            // One day is 24*60*60*1000 = 86,400,000 ms, so day -1 moves the time back by that
            // amount and a null day leaves the current time. The day is converted to Long before
            // multiplying, so the product is Long and large offsets do not overflow Int.
            time += (dailyProfit.day?.toLong() ?: 0L) * 24 * 60 * 60 * 1000
        }
        // PersianDate is built from the shifted Date, so weekdayName below belongs to the offset
        // day. For example, day 3 gives the weekday three days from now.
        val persianCal = AppHelper.PersianDate(calendar)
        // day 0 shows the literal for today, day -1 shows the literal, and any other day or a null
        // day shows the weekday name of the shifted date.
        dateView.text = dailyProfit.day?.takeIf { it == 0 }?.let {
            "امروز"
        } ?: dailyProfit.day?.takeIf { it == -1 }?.let {
            "دیروز"
        } ?: persianCal.weekdayName
    }
}
