/*
 * A reusable row for a wallet transaction list: a card that inflates the transaction layout into
 * itself and fills it with a title, time, signed amount, icon and an optional pair of ids.
 * setupView runs once from init and ends with clearValues, so a new instance starts blank.
 * setValues only hides views and never re-shows the ids, chart box or divider, so a reused row
 * needs clearValues before each setValues to undo what an earlier bind hid.
 */
package ir.mimelin.android.ui.useful

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import app.util.formatWithGrouping
import app.util.hide
import app.util.show
import ir.mimelin.android.R
import ir.mimelin.android.utils.getDrawableCompat
import kotlinx.android.synthetic.main.item_wallet_transaction.view.*
import kotlin.math.abs

/**
 * Inflation happens in init, so the synthetic view references used below are valid as soon as
 * construction returns.
 */
@SuppressLint("SetTextI18n")
class WalletItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : CardView(context, attrs) {
    init {
        setupView()
    }

    fun setupView() {
        FrameLayout.inflate(context, R.layout.item_wallet_transaction, this)
        layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        root.isClickable = true
        root.isFocusable = true
        radius = 0f
        cardElevation = 0f

        // Resolves the theme's selectable background to a resource id, giving the clickable root
        // the theme's touch feedback instead of a fixed drawable.
        val outValue = TypedValue()
        context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
        root.setBackgroundResource(outValue.resourceId)

        clearValues()
    }

    /**
     * Restores every view setValues can change: texts emptied, ids, chart box and divider shown,
     * price back to dark blue, logo cleared so the fallback icon check in setValues works.
     */
    fun clearValues() {
        tvPrice.text = ""
        tvTime.text = ""
        tvTransactionTitle.text = ""
        ivArrow.hide()
        tvInviteId.show()
        tvReferId.show()
        tvInviteId.text = ""
        tvReferId.text = ""
        tvPrice.setTextColor(ContextCompat.getColor(context, R.color.colorDarkBlue))
        tvToman.setTextColor(ContextCompat.getColor(context, R.color.colorDarkBlue))

        ivChartbox.show()
        divider.show()
        ivLogo.setImageDrawable(null)
    }

    /**
     * An icon of 0 means none was given, and the logo then falls back to a received or sent icon
     * chosen by the sign of priceToman.
     */
    fun setValues(
        title: String,
        subTitle: String,
        time: String,
        priceToman: Int,
        @DrawableRes icon: Int = 0,
        @ColorRes iconColor: Int,
        isLastItem: Boolean,
        isEarnIncomeThreeItems: Boolean
    ) {
        tvTransactionTitle.text = title

        if (icon != 0) ivLogo.setImageDrawable(context.getDrawableCompat(icon))
        ivLogo.setColorFilter(
            ContextCompat.getColor(
                context,
                R.color.colorGray500
            )
        )
        @Suppress("UNCHECKED_CAST") try {
            // Widening to Long before abs keeps Int.MIN_VALUE from staying negative. For -1500 the
            // grouped digits of 1500 are built, then the negative branch adds "-", turns the price
            // red and hides the chart box.
            abs(priceToman.toLong()).formatWithGrouping().run {
                var price = this
                if (priceToman < 0) {
                    tvPrice.setTextColor(
                        ContextCompat.getColor(context, R.color.colorRed)
                    )
                    tvToman.setTextColor(
                        ContextCompat.getColor(context, R.color.colorRed)
                    )
                    price = "-$this"
                    ivChartbox.hide()
                }
                context.getString(R.string.toman)
                tvPrice.text = price
            }
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            tvToman.visibility = View.GONE
            tvPrice.text = context.getString(R.string.free)
        }

        tvTime.text = time

        // subTitle is split at its first '-': "abc-def" gives "abc" and "def". With no '-',
        // indexOf returns -1, substring throws, and only the arrow is hidden.
        try {
            ivArrow.show()
            val t = subTitle.substring(0, subTitle.indexOf('-'))
            tvInviteId.text = t
            val r = subTitle.substring(subTitle.indexOf('-') + 1, subTitle.length)
            tvReferId.text = r

            if (t.trim().isEmpty()) tvInviteId.visibility = View.GONE
            if (r.trim().isEmpty()) tvReferId.visibility = View.GONE
            // The arrow links both ids, so it is hidden when either side is blank, e.g. "-def".
            if (t.trim().isEmpty() or r.trim().isEmpty()) ivArrow.visibility = View.GONE
        } catch (e: Exception) {
            ivArrow.visibility = View.GONE
        }

        if (ivLogo.drawable == null) ivLogo.setImageDrawable(
            ContextCompat.getDrawable(
                context,
                if (priceToman >= 0) R.drawable.ic_received_money else R.drawable.ic_sent_money
            )
        )
        // Either flag removes the bottom divider.
        if (isLastItem) divider.visibility = View.GONE
        if (isEarnIncomeThreeItems) divider.visibility = View.GONE
    }
}
