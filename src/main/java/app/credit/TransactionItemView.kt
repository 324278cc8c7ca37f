/*
 * Builds one transaction row in code with splitties. The row has a rounded, tinted icon tile at
 * the start, title and subtitle beside it, amount and date at the end, and a divider beneath. Each
 * child view is created once as a property and then placed in the ConstraintLayout root by
 * constraints that refer to sibling ids. bind fills the texts and, from the info key, picks the
 * tile colour and arrow rotation. createBackground supplies the tile drawable for each key, so its
 * when block and bind's must list the same keys to stay matched.
 */
package app.credit

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.text.SpannableStringBuilder
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.phone.ui.dpToPx
import app.util.AppHelper
import app.util.FontUtils
import app.util.hide
import app.util.resolveColor
import ir.mimelin.android.R
import ir.mimelin.android.utils.getColorCompat
import ir.mimelin.android.widget.DividerView
import splitties.views.dsl.core.viewFactory
import splitties.views.dsl.core.wrapCtxIfNeeded
import splitties.resources.color
import splitties.views.existingOrNewId
import splitties.views.dsl.constraintlayout.lParams

class TransactionItemView(
    override val ctx: Context
) : TransactionItem {

    private val titleView: TextView =
        ctx.viewFactory(TextView::class.java, ctx.wrapCtxIfNeeded(0)).apply {
            // Each child starts with View.NO_ID. existingOrNewId in the root builder assigns a
            // generated id on first reference, so constraints can name siblings in any order of
            // adding.
            id = View.NO_ID
            typeface = FontUtils.getBoldFont(ctx)
            setTextColor(context.color(R.color.color_txt_normal))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        }

    private val subtitleView: TextView =
        ctx.viewFactory(TextView::class.java, ctx.wrapCtxIfNeeded(0)).apply {
            id = View.NO_ID
            typeface = FontUtils.getMediumFont(ctx)
            setTextColor(context.color(R.color.color_txt_secondary))

            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            gravity = Gravity.RIGHT
        }

    private val amountView: TextView =
        ctx.viewFactory(TextView::class.java, ctx.wrapCtxIfNeeded(0)).apply {
            id = View.NO_ID
            typeface = FontUtils.getBoldFont(ctx)
            setTextColor(context.color(R.color.color_icon_semantic_success_light))
            gravity = Gravity.LEFT
            // The paragraph becomes right-to-left only if the text holds a strong RTL character,
            // and alignment follows the LEFT gravity set above.
            textDirection = View.TEXT_DIRECTION_ANY_RTL
            textAlignment = View.TEXT_ALIGNMENT_GRAVITY
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        }

    private val dateView: TextView =
        ctx.viewFactory(TextView::class.java, ctx.wrapCtxIfNeeded(0)).apply {
            id = View.NO_ID
            typeface = FontUtils.getRegularFont(ctx)
            setTextColor(context.color(R.color.color_txt_hint_label))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        }

    private val iconView: ImageView =
        ctx.viewFactory(ImageView::class.java, ctx.wrapCtxIfNeeded(0)).apply {
            id = View.NO_ID
            setColorFilter(resolveColor(R.color.color_icon_app_primary))
        }

    private val iconContainer: FrameLayout =
        FrameLayout(ctx.wrapCtxIfNeeded(0)).apply {
            id = View.NO_ID

            // The empty key falls to createBackground's default branch, so before the first bind
            // the tile uses the primary light colour.
            val i = createBackground("")
            background = i
        }

    override val root: ConstraintLayout =
        ConstraintLayout(ctx.wrapCtxIfNeeded(0)).apply {
            id = View.NO_ID
            // Each dp margin below is multiplied by density and truncated; at density 2.75, 16dp
            // becomes 44px.
            val density = context.resources.displayMetrics.density
            val sdkInt = Build.VERSION.SDK_INT

            this.lParams(-2, -2).apply {
                // Lines the amount's top up with the title's top, 24dp from the parent's end. This
                // works before the title is added because the constraint stores an id, not a view.
                topToTop = titleView.existingOrNewId
                val end = (24 * density).toInt()
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                // marginEnd and marginStart exist from API 17 on; older versions get the physical
                // right or left margin instead, here and below.
                if (sdkInt >= 17) marginEnd = end else rightMargin = end
                validate()
            }.also {
                addView(amountView, it)
            }

            this.lParams(-2, -2).apply {
                val top = (8 * density).toInt()
                topToBottom = amountView.existingOrNewId
                topMargin = top
                val end = (16 * density).toInt()
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                if (sdkInt >= 17) marginEnd = end else rightMargin = end
                validate()
            }.also {
                addView(dateView, it)
            }

            // The 12dp arrow is centred in the container. The container wraps its content, so its
            // 28dp rounded background sets the tile size.
            FrameLayout.LayoutParams((12 * density).toInt(), (12 * density).toInt()).apply {
                gravity = FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY
                gravity = Gravity.CENTER
            }.also {
                iconContainer.addView(iconView, it)
            }

            this.lParams(-2, -2).apply {
                val top = (16 * density).toInt()
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                topMargin = top
                val start = (16 * density).toInt()
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                if (sdkInt >= 17) marginStart = start else leftMargin = start
                validate()
            }.also {
                addView(iconContainer, it)
            }

            this.lParams(-2, -2).apply {
                topToTop = iconContainer.existingOrNewId
                val start = (16 * density).toInt()
                startToEnd = iconContainer.existingOrNewId
                if (sdkInt >= 17) marginStart = start else leftMargin = start
                validate()
            }.also {
                addView(titleView, it)
            }

            // Width 0 stretches the subtitle between the icon tile (16dp gap) and the date (8dp
            // gap), so long text wraps instead of running under the date.
            this.lParams(0, -2).apply {
                val top = (4 * density).toInt()
                topToBottom = titleView.existingOrNewId
                topMargin = top
                val start = (16 * density).toInt()
                startToEnd = iconContainer.existingOrNewId
                if (sdkInt >= 17) marginStart = start else leftMargin = start
                val end = (8 * density).toInt()
                endToStart = dateView.existingOrNewId
                if (sdkInt >= 17) marginEnd = end else rightMargin = end
                validate()
            }.also {
                addView(subtitleView, it)
            }

            DividerView(ctx).apply {
                setBackgroundColor(resolveColor(R.color.color_box3_border))
            }.also { divider ->
                this.lParams(-1, -2).apply {
                    val start = if (sdkInt >= 17) marginStart else leftMargin
                    startToStart = dateView.existingOrNewId
                    if (sdkInt >= 17) marginStart = start else leftMargin = start
                    val end = if (sdkInt >= 17) marginEnd else rightMargin
                    endToEnd = titleView.existingOrNewId
                    if (sdkInt >= 17) marginEnd = end else rightMargin = end
                    val top = (8 * density).toInt()
                    topToBottom = dateView.existingOrNewId
                    topMargin = top
                    validate()
                }.also { params ->
                    addView(divider, params)
                }
            }
        }

    override fun bind(
        title: String,
        subtitle: String?,
        amount: Int,
        date: String,
        info: String
    ) {

        titleView.text = title
        // An empty title is hidden. Any other title sets the view visible, so a view bound again
        // with text recovers from an earlier hide.
        if (title.isEmpty()) { titleView.hide() } else { titleView.visibility = View.VISIBLE }
        // The grouped number and the space-prefixed currency label get separate colours, fonts and
        // sizes (14 and 10) inside one spannable.
        val txtAmount: SpannableStringBuilder = AppHelper.createTwoStyleSpan(
            AppHelper.formatWithGrouping(amount.toLong()),
            " " + ctx.getString(R.string.label_specters_tooman),
            getColorCompat(ctx, R.color.color_txt_amount),
            getColorCompat(ctx, R.color.color_txt_currency),
            FontUtils.getBoldFont(ctx),
            FontUtils.getRegularFont(ctx),
            14.0f,
            10.0f
        )
        amountView.text = (txtAmount)

        // A null subtitle clears the text without hiding the view.
        subtitleView.text = (subtitle)
        dateView.text = (date)



        val icon: ImageView = iconView
        // Each case replaces the tile with a new drawable and rotates the same left arrow.
        // convertProfitToCredit, profit, addDirectly and addCreditByAdmin get 90 degrees;
        // withdrawal_request and blockCredit get 270.
        when (info) {
            "convertProfitToCredit" -> {
                iconContainer.background = createBackground("convertProfitToCredit")
                icon.setImageResource(R.drawable.ic_arrow_left)
                icon.rotation = 90f
            }
            "withdrawal_request" -> {
                iconContainer.background = createBackground("withdrawal_request")
                icon.setImageResource(R.drawable.ic_arrow_left)
                icon.rotation = 270f

            }
            "profit" -> {
                iconContainer.background = createBackground("profit")
                icon.setImageResource(R.drawable.ic_arrow_left)
                icon.rotation = 90f

            }
            "addDirectly" -> {
                iconContainer.background = createBackground("addDirectly")
                icon.setImageResource(R.drawable.ic_arrow_left)
                icon.rotation = 90f

            }
            "blockCredit" -> {
                iconContainer.background = createBackground("blockCredit")
                icon.setImageResource(R.drawable.ic_arrow_left)
                icon.rotation = 270f

            }
            "addCreditByAdmin" -> {
                iconContainer.background = createBackground("addCreditByAdmin")
                icon.setImageResource(R.drawable.ic_arrow_left)
                icon.rotation = 90f

            }
            else -> {
                // An unknown key takes the addCreditByAdmin tile colour and picks the rotation
                // from the sign of the amount; zero counts as non-negative and gets 90.
                iconContainer.background = createBackground("addCreditByAdmin")
                icon.setImageResource(R.drawable.ic_arrow_left)
                if (amount >= 0)
                    icon.rotation = 90f
                else
                    icon.rotation = 270f
            }
        }

    }

    /**
     * Returns a 28dp square with 10dp corners in pixels, so at density 3 the radius is 30px. The
     * key picks the success, error or warning light colour, and any other key, including the empty
     * string, falls back to primary light.
     */
    fun createBackground(info: String): Drawable {

        return GradientDrawable().apply {
            setSize(this@TransactionItemView.dpToPx(28), this@TransactionItemView.dpToPx(28))
            cornerRadius = ctx.resources.displayMetrics.density * 10.0f

            when (info) {
                "convertProfitToCredit" -> {
                    setColor(getColorCompat(ctx, R.color.color_icon_semantic_success_light))
                }
                "withdrawal_request" -> {
                    setColor(getColorCompat(ctx, R.color.color_icon_semantic_error_light))
                }
                "profit" -> {
                    setColor(getColorCompat(ctx, R.color.color_icon_semantic_success_light))
                }
                "addDirectly" -> {
                    setColor(getColorCompat(ctx, R.color.color_icon_semantic_success_light))
                }
                "blockCredit" -> {
                    setColor(getColorCompat(ctx, R.color.color_icon_semantic_error_light))
                }
                "addCreditByAdmin" -> {
                    setColor(getColorCompat(ctx, R.color.color_icon_semantic_warning_light))
                }
                else -> {
                    setColor(getColorCompat(ctx, R.color.color_icon_app_primary_light))
                }
            }
        }
    }
}
