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

/**
 * Declaration order matters. The root initializer adds the views declared above it, so those
 * properties must stay before root.
 */
class TransactionItemView(
    private val ctx: Context
) : TransactionItem {

    private val titleView: TextView =
        sn.b_2.a(c()).a(TextView::class.java, sn.b_2.b(c(), 0)).apply {
            id = View.NO_ID
            typeface = FontUtils.getBoldFont(c())
            setTextColor(on.a_2.a(context, R.color.color_txt_normal))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        }

    private val subtitleView: TextView =
        sn.b_2.a(c()).a(TextView::class.java, sn.b_2.b(c(), 0)).apply {
            id = View.NO_ID
            typeface = FontUtils.getMediumFont(c())
            setTextColor(on.a_2.a(context, R.color.color_txt_secondary))

            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            gravity = Gravity.RIGHT
        }

    /**
     * LEFT gravity combined with GRAVITY alignment keeps the amount on the physical left, even in
     * right-to-left text.
     */
    private val amountView: TextView =
        sn.b_2.a(c()).a(TextView::class.java, sn.b_2.b(c(), 0)).apply {
            id = View.NO_ID
            typeface = FontUtils.getBoldFont(c())
            setTextColor(on.a_2.a(context, R.color.color_icon_semantic_success_light))
            gravity = Gravity.LEFT
            textDirection = View.TEXT_DIRECTION_ANY_RTL
            textAlignment = View.TEXT_ALIGNMENT_GRAVITY
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        }

    private val dateView: TextView =
        sn.b_2.a(c()).a(TextView::class.java, sn.b_2.b(c(), 0)).apply {
            id = View.NO_ID
            typeface = FontUtils.getRegularFont(c())
            setTextColor(on.a_2.a(context, R.color.color_txt_hint_label))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        }

    private val iconView: ImageView =
        sn.b_2.a(c()).a(ImageView::class.java, sn.b_2.b(c(), 0)).apply {
            id = View.NO_ID
            setColorFilter(resolveColor(R.color.color_icon_app_primary))
        }

    /**
     * This wrap-content container takes its 28dp size from the background drawable. It starts with
     * the fallback color until bind picks one by type.
     */
    private val iconContainer: FrameLayout =
        FrameLayout(sn.b_2.b(c(), 0)).apply {
            id = View.NO_ID

            val i = createBackground("")
            background = i
        }

    private val root: ConstraintLayout =
        ConstraintLayout(sn.b_2.b(c(), 0)).apply {
            id = View.NO_ID
            // Pixel sizes are dp times density, truncated. For example, 24dp at density 2.625
            // gives 63px.
            val density = context.resources.displayMetrics.density
            val sdkInt = Build.VERSION.SDK_INT

            // The amount is top-aligned with the title and sits 24dp from the parent's end.
            rn.a_2.a(this, -2, -2).apply {
                topToTop = pn.b_2.d(titleView)
                val end = (24 * density).toInt()
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                // marginStart and marginEnd exist only from API 17. Older releases fall back to
                // the physical left and right margins.
                if (sdkInt >= 17) marginEnd = end else rightMargin = end
                validate()
            }.also {
                addView(amountView, it)
            }

            // The date sits 8dp under the amount and 16dp from the parent's end.
            rn.a_2.a(this, -2, -2).apply {
                val top = (8 * density).toInt()
                topToBottom = pn.b_2.d(amountView)
                topMargin = top
                val end = (16 * density).toInt()
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                if (sdkInt >= 17) marginEnd = end else rightMargin = end
                validate()
            }.also {
                addView(dateView, it)
            }

            // The icon is a fixed 12dp square, centered in the 28dp container.
            FrameLayout.LayoutParams((12 * density).toInt(), (12 * density).toInt()).apply {
                gravity = FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY
                gravity = Gravity.CENTER
            }.also {
                iconContainer.addView(iconView, it)
            }

            rn.a_2.a(this, -2, -2).apply {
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

            rn.a_2.a(this, -2, -2).apply {
                topToTop = pn.b_2.d(iconContainer)
                val start = (16 * density).toInt()
                startToEnd = pn.b_2.d(iconContainer)
                if (sdkInt >= 17) marginStart = start else leftMargin = start
                validate()
            }.also {
                addView(titleView, it)
            }

            // Width 0 lets the constraints size the subtitle between the icon and the date, so
            // long text stays clear of the date.
            rn.a_2.a(this, 0, -2).apply {
                val top = (4 * density).toInt()
                topToBottom = pn.b_2.d(titleView)
                topMargin = top
                val start = (16 * density).toInt()
                startToEnd = pn.b_2.d(iconContainer)
                if (sdkInt >= 17) marginStart = start else leftMargin = start
                val end = (8 * density).toInt()
                endToStart = pn.b_2.d(dateView)
                if (sdkInt >= 17) marginEnd = end else rightMargin = end
                validate()
            }.also {
                addView(subtitleView, it)
            }

            // The divider spans from the date's start to the title's end and sits 8dp below the
            // date.
            DividerView(c()).apply {
                setBackgroundColor(resolveColor(R.color.color_box3_border))
            }.also { divider ->
                rn.a_2.a(this, -1, -2).apply {
                    val start = if (sdkInt >= 17) marginStart else leftMargin
                    startToStart = pn.b_2.d(dateView)
                    if (sdkInt >= 17) marginStart = start else leftMargin = start
                    val end = if (sdkInt >= 17) marginEnd else rightMargin
                    endToEnd = pn.b_2.d(titleView)
                    if (sdkInt >= 17) marginEnd = end else rightMargin = end
                    val top = (8 * density).toInt()
                    topToBottom = pn.b_2.d(dateView)
                    topMargin = top
                    validate()
                }.also { p2 ->
                    addView(divider, p2)
                }
            }
        }

    override fun c(): Context {
        return ctx
    }

    override fun getRoot(): ConstraintLayout {
        return root
    }

    /**
     * An empty title hides its view. The amount gets grouping separators, and the currency label
     * follows in a second, smaller 10sp style.
     */
    override fun bind(
        title: String,
        subtitle: String?,
        amount: Int,
        date: String,
        info: String
    ) {

        titleView.text = title
        if (title.isEmpty()) { titleView.hide() }
        val txtAmount: SpannableStringBuilder = AppHelper.createTwoStyleSpan(
            AppHelper.formatWithGrouping(amount.toLong()),
            " " + c().getString(R.string.label_specters_tooman),
            getColorCompat(c(), R.color.color_txt_amount),
            getColorCompat(c(), R.color.color_txt_currency),
            FontUtils.getBoldFont(c()),
            FontUtils.getRegularFont(c()),
            14.0f,
            10.0f
        )
        amountView.text = (txtAmount)

        subtitleView.text = (subtitle)
        dateView.text = (date)



        val icon: ImageView = iconView
        // Rotation is clockwise. The credit types use 90, while withdrawal_request and blockCredit
        // use 270, so the same arrow points in opposite directions.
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
     * Returns a new 28dp square with 10dp corners, so each bind replaces the container background.
     * Colors are success for profit and the credit-adding types, error for withdrawal_request and
     * blockCredit, and warning for addCreditByAdmin. Every other value, including the "" used at
     * construction, gets primary.
     */
    fun createBackground(info: String): Drawable {

        return GradientDrawable().apply {
            setSize(this@TransactionItemView.dpToPx(28), this@TransactionItemView.dpToPx(28))
            cornerRadius = c().resources.displayMetrics.density * 10.0f

            when (info) {
                "convertProfitToCredit" -> {
                    setColor(getColorCompat(c(), R.color.color_icon_semantic_success_light))
                }
                "withdrawal_request" -> {
                    setColor(getColorCompat(c(), R.color.color_icon_semantic_error_light))
                }
                "profit" -> {
                    setColor(getColorCompat(c(), R.color.color_icon_semantic_success_light))
                }
                "addDirectly" -> {
                    setColor(getColorCompat(c(), R.color.color_icon_semantic_success_light))
                }
                "blockCredit" -> {
                    setColor(getColorCompat(c(), R.color.color_icon_semantic_error_light))
                }
                "addCreditByAdmin" -> {
                    setColor(getColorCompat(c(), R.color.color_icon_semantic_warning_light))
                }
                else -> {
                    setColor(getColorCompat(c(), R.color.color_icon_app_primary_light))
                }
            }
        }
    }
}
