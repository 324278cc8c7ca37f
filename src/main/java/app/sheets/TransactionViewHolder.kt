/*
 * Builds a transaction list row entirely in code as a ConstraintLayout and fills it from a
 * Transaction. The constructor creates four text views, two image views and a divider, then places
 * them: icon at top end, statusView at top start, titleView stretched between them, amountView
 * under statusView, dateView and badgeView under titleView, and the divider under dateView. bind()
 * can be called repeatedly on the same instance and overwrites all text, images and colors each
 * time. Field names do not match content: statusView shows the rial price, dateView the status
 * text and amountView the formatted date.
 */
package app.sheets

import android.content.Context
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.AppHelper
import app.util.FontUtils
import app.util.resolveColor
import app.views.ViewIds
import app.util.ColorResolver
import app.util.matchConstraints
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.transaction.Transaction
import ir.mimelin.android.utils.getColorCompat
import ir.mimelin.android.utils.getDrawableCompat
import ir.mimelin.android.widget.DividerView
import layout.util.createLayoutParams
import app.views.BannerUi
import app.views.viewFactory
import app.views.wrapWithTheme

class TransactionViewHolder(override val context: Context) : BannerUi {
    override val root: View
    private val titleView: TextView
    private val dateView: TextView
    private val amountView: TextView
    private val statusView: TextView
    private val iconView: ImageView
    private val badgeView: ImageView
    private val divider: DividerView

    init {
        // Every child is created through context.viewFactory() with wrapWithTheme(0) and starts
        // with NO_ID; the constraints below refer to views through ViewIds.ensureId.
        titleView = context.viewFactory().create(TextView::class.java, context.wrapWithTheme(0)).apply {
            id = View.NO_ID
            typeface = FontUtils.getRegularFont(context)
            setTextColor(ColorResolver.getColor(context, R.color.colorOnSurface))
            // The plain textSize setter takes sp, so this matches the explicit COMPLEX_UNIT_SP
            // call used for dateView.
            textSize = 14f
        }
        dateView = context.viewFactory().create(TextView::class.java, context.wrapWithTheme(0)).apply {
            id = View.NO_ID
            typeface = FontUtils.getRegularFont(context)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
        }
        amountView = context.viewFactory().create(TextView::class.java, context.wrapWithTheme(0)).apply {
            id = View.NO_ID
            typeface = FontUtils.getRegularFont(context)
            setTextColor(ColorResolver.getColor(context, R.color.colorPrimaryDark))
            textSize = 11f
        }
        statusView = context.viewFactory().create(TextView::class.java, context.wrapWithTheme(0)).apply {
            id = View.NO_ID
            typeface = FontUtils.getBoldFont(context)
            setTextColor(ColorResolver.getColor(context, R.color.colorAccent))
            textSize = 14f
        }
        iconView = context.viewFactory().create(ImageView::class.java, context.wrapWithTheme(0)).apply {
            id = View.NO_ID
        }
        badgeView = context.viewFactory().create(ImageView::class.java, context.wrapWithTheme(0)).apply {
            id = View.NO_ID
        }
        divider = DividerView(context)

        root = ConstraintLayout(context.wrapWithTheme(0)).apply {
            id = View.NO_ID
            setBackgroundColor(this.resolveColor(R.color.colorBackground))

            // Each dp value is multiplied by display density and truncated; 24dp at density 1.5
            // gives 36px, at 2.0 gives 48px.
            val space = (24 * context.resources.displayMetrics.density).toInt()
            addView(iconView, createLayoutParams(space, space).apply {
                // 0 is ConstraintLayout's parent id, so this pins the view to the parent's top.
                topToTop = 0
                topMargin = (16 * context.resources.displayMetrics.density).toInt()
                val endMargin = (20 * context.resources.displayMetrics.density).toInt()
                endToEnd = 0
                // marginEnd exists from API 17; older versions fall back to rightMargin, so layout
                // only mirrors for right-to-left on 17 and above.
                if (Build.VERSION.SDK_INT >= 17) marginEnd = endMargin else rightMargin = endMargin
                // validate() is called after the constraint fields are assigned directly, so
                // ConstraintLayout reads the values set above.
                validate()
            })

            // A match-constraints width makes the title fill the space between statusView on the
            // start side and iconView on the end side.
            addView(titleView, createLayoutParams(matchConstraints(), ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                topToTop = 0
                topMargin = (16 * context.resources.displayMetrics.density).toInt()
                val endMargin = (32 * context.resources.displayMetrics.density).toInt()
                // Constraints refer to ids, so referring to statusView and iconView works even
                // though statusView is added to the layout later.
                endToStart = ViewIds.ensureId(iconView)
                if (Build.VERSION.SDK_INT >= 17) marginEnd = endMargin else rightMargin = endMargin
                val startMargin = (16 * context.resources.displayMetrics.density).toInt()
                startToEnd = ViewIds.ensureId(statusView)
                if (Build.VERSION.SDK_INT >= 17) marginStart = startMargin else leftMargin = startMargin
                validate()
            })

            // The date stretches between amountView and badgeView and sits 8dp below the title.
            addView(dateView, createLayoutParams(matchConstraints(), ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                val topGap = (8 * context.resources.displayMetrics.density).toInt()
                topToBottom = ViewIds.ensureId(titleView)
                topMargin = topGap
                val endMargin = (8 * context.resources.displayMetrics.density).toInt()
                endToStart = ViewIds.ensureId(badgeView)
                if (Build.VERSION.SDK_INT >= 17) marginEnd = endMargin else rightMargin = endMargin
                val startMargin = (16 * context.resources.displayMetrics.density).toInt()
                startToEnd = ViewIds.ensureId(amountView)
                if (Build.VERSION.SDK_INT >= 17) marginStart = startMargin else leftMargin = startMargin
                validate()
            })

            // The badge shares the title's 32dp gap from the icon, so it lines up under the
            // title's end edge.
            addView(badgeView, createLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                val topGap = (8 * context.resources.displayMetrics.density).toInt()
                topToBottom = ViewIds.ensureId(titleView)
                topMargin = topGap
                val endMargin = (32 * context.resources.displayMetrics.density).toInt()
                endToStart = ViewIds.ensureId(iconView)
                if (Build.VERSION.SDK_INT >= 17) marginEnd = endMargin else rightMargin = endMargin
                validate()
            })

            // statusView is anchored only to the parent's top and start; titleView, amountView
            // and, through them, dateView depend on its position.
            addView(statusView, createLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                topToTop = 0
                topMargin = (16 * context.resources.displayMetrics.density).toInt()
                val startMargin = (16 * context.resources.displayMetrics.density).toInt()
                startToStart = 0
                if (Build.VERSION.SDK_INT >= 17) marginStart = startMargin else leftMargin = startMargin
                validate()
            })

            addView(amountView, createLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                val topGap = (8 * context.resources.displayMetrics.density).toInt()
                topToBottom = ViewIds.ensureId(statusView)
                topMargin = topGap
                val startMargin = (16 * context.resources.displayMetrics.density).toInt()
                startToStart = 0
                if (Build.VERSION.SDK_INT >= 17) marginStart = startMargin else leftMargin = startMargin
                validate()
            })

            // getDimension already returns pixels, so only truncation is applied to the divider
            // height.
            addView(divider, createLayoutParams(matchConstraints(), context.resources.getDimension(R.dimen.divider_height).toInt()).apply {
                val topGap = (16 * context.resources.displayMetrics.density).toInt()
                // The divider hangs below dateView, so the row's bottom follows the date text's
                // height.
                topToBottom = ViewIds.ensureId(dateView)
                topMargin = topGap
                val startMargin = (16 * context.resources.displayMetrics.density).toInt()
                startToStart = 0
                if (Build.VERSION.SDK_INT >= 17) marginStart = startMargin else leftMargin = startMargin
                val endMargin = (16 * context.resources.displayMetrics.density).toInt()
                endToEnd = 0
                if (Build.VERSION.SDK_INT >= 17) marginEnd = endMargin else rightMargin = endMargin
                validate()
            })

            createLayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT).validate()
        }
    }

    fun bind(transaction: Transaction?, removeDivider: Boolean) {
        // A null transaction leaves the texts null, falls back to resource id 0 for both images
        // and uses colorOnSurface60 for the status text.
        titleView.text = transaction?.titleText()

        try {
            // A NumberFormatException while converting priceRial to a Long is caught, and the
            // price then shows "0" through the same n_rial string.
            statusView.text = context.getString(
                R.string.n_rial,
                AppHelper.formatWithGrouping(
                    transaction?.priceRial?.toLong()
                )
            )
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            statusView.text = context.getString(
                R.string.n_rial,
                "0"
            )
        }
        dateView.text = transaction?.statusText()
        amountView.text = transaction?.formattedDate()
        iconView.setImageDrawable(getDrawableCompat(context, transaction?.typeIcon ?: 0))
        // The icon is tinted with colorOnSurface31 on every bind, whatever drawable typeIcon
        // supplies.
        iconView.setColorFilter(getColorCompat(context, R.color.colorOnSurface31))
        // dateView holds the status text, so it takes the transaction's status color, or
        // colorOnSurface60 when none is given.
        dateView.setTextColor(getColorCompat(context, transaction?.statusColor() ?: R.color.colorOnSurface60))
        badgeView.setImageDrawable(getDrawableCompat(context, transaction?.statusIcon() ?: 0))

        // The divider is hidden when removeDivider is true and shown again otherwise.
        divider.visibility = if (removeDivider) View.GONE else View.VISIBLE
    }
}
