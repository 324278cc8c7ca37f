/*
 * Shows a grid of bank cards, each a square card holding a logo, a one-line name and an optional
 * corner badge, with a shimmer placeholder while an entry is loading. The adapter keeps the bank
 * list and builds one BankView per holder. On each bind, the holder first pushes the bank into the
 * view and then sets margins based on the card's column. BankView builds its child views once in
 * its constructor, and setBank resets every part it touches, so a recycled card shows no state
 * from its previous bank.
 */
package ir.mimelin.android.ui.evrato.moneytransfer.source_bank

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.util.resolveColor
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.card.MaterialCardView
import ir.mimelin.android.R
import app.util.DimensionUtils
import app.util.ViewStyler
import app.payment.model.BankListResponse
import app.views.centerText
import app.util.hide
import app.util.loadImageNoPlaceholder
import app.util.mediumFont
import app.util.resetAlpha
import app.util.setSolidBackground
import app.util.setVisibleOrHidden
import app.views.ViewFactory

/**
 * Keeps the caller's list itself rather than a copy, so setBanks also changes the list the caller
 * passed in; columns is the number of cards per row that bind uses to find the first and last card
 * of each row.
 */
class BankListAdapter(
    private val items: ArrayList<BankListResponse.Bank>,
    private val columns: Int
) : RecyclerView.Adapter<BankListAdapter.BankViewHolder>() {

    @SuppressLint("NotifyDataSetChanged")
    fun setBanks(bankList: ArrayList<BankListResponse.Bank>) {
        // Clears before adding, so passing the very list instance the adapter holds leaves it
        // empty.
        items.clear()
        items.addAll(bankList)
        // Rebinds every card, which also reapplies the per-column margins in bind.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BankViewHolder {
        val view = BankView(parent.context)
        return BankViewHolder(view, columns)
    }

    override fun onBindViewHolder(holder: BankViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item, position)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class BankViewHolder(private val bankView: BankView, private val columns: Int) : RecyclerView.ViewHolder(bankView) {
        fun bind(bank: BankListResponse.Bank, position: Int) {
            bankView.setBank(bank)
            // New params on every bind, so margins from a card's previous position never carry
            // over. The height given here does not decide the card's final height, because
            // BankView.onMeasure measures with the width spec for both sides.
            val params = FrameLayout.LayoutParams(DimensionUtils.cardWidth(), DimensionUtils.cardHeight())
            val sdk = Build.VERSION.SDK_INT

            // Picks margins by column: position % columns is 0 for the first card in a row and
            // columns - 1 for the last. With columns = 3, position 3 is first (16dp start, 8dp
            // end), position 5 is last (8dp start, 16dp end) and position 4 gets 12dp on each
            // side. With columns = 1 every position takes the first branch, since it is checked
            // first.
            when {
                position % columns == 0 -> {
                    // Converts dp to pixels by screen density and truncates; at density 2.75, 16dp
                    // gives 44px.
                    val startMargin = (16 * bankView.context.resources.displayMetrics.density).toInt()
                    // Relative margins follow the layout direction, so on newer platforms start
                    // and end swap sides in a right-to-left layout; older platforms get fixed left
                    // and right.
                    if (sdk >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        params.marginStart = startMargin
                    } else {
                        params.leftMargin = startMargin
                    }
                    val endMargin = (8 * bankView.context.resources.displayMetrics.density).toInt()
                    if (sdk >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        params.marginEnd = endMargin
                    } else {
                        params.rightMargin = endMargin
                    }
                }
                position % columns == columns - 1 -> {
                    val startMargin = (8 * bankView.context.resources.displayMetrics.density).toInt()
                    if (sdk >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        params.marginStart = startMargin
                    } else {
                        params.leftMargin = startMargin
                    }

                    val endMargin = (16 * bankView.context.resources.displayMetrics.density).toInt()
                    if (sdk >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        params.marginEnd = endMargin
                    } else {
                        params.rightMargin = endMargin
                    }
                }
                else -> {
                    // Middle cards get equal left and right margins, so layout direction makes no
                    // difference here.
                    params.leftMargin = (12 * bankView.context.resources.displayMetrics.density).toInt()
                    params.rightMargin = params.leftMargin
                }
            }

            // Every card gets 8dp above and below, whatever its column.
            params.topMargin = (8 * bankView.context.resources.displayMetrics.density).toInt()
            params.bottomMargin = params.topMargin

            bankView.layoutParams = params
        }
    }

    /**
     * Property initializers run before init, so the three child views already exist when init adds
     * them to the shimmer layout.
     */
    class BankView(context: Context) : MaterialCardView(context) {
        private val logoView: ImageView =
            ViewFactory.from(context).create(ImageView::class.java, ViewFactory.wrapContext(context, 0)).apply {
                id = View.NO_ID
            }
        private val titleView: TextView =
            ViewFactory.from(context).create(TextView::class.java, ViewFactory.wrapContext(context, 0)).apply {
                id = View.NO_ID
                centerText()
                setSingleLine()
                typeface = context.mediumFont()
                textSize = 10f
                // Lets the name shrink from 10 down to 1 dip in steps of 1 so it fits on its
                // single line.
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                    this,
                    1,
                    10,
                    1,
                    TypedValue.COMPLEX_UNIT_DIP
                )
            }
        /**
         * Starts hidden with the same text setBank uses for the soon case; setBank shows it only
         * for soon or temporarily disabled banks.
         */
        private val badgeView: TextView =
            ViewFactory.from(context).create(TextView::class.java, ViewFactory.wrapContext(context, 0)).apply {
                id = View.NO_ID
                setText(2131951909)
                textSize = 8f
                hide()
                setTextColor(context.resolveColor(R.color.white))
                val startPadding = (24 * context.resources.displayMetrics.density).toInt()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    // Padding is set in two steps, each keeping the other sides; the second step
                    // reads back the start padding set here, so the badge ends with 24dp at the
                    // start and 12dp at the end.
                    setPaddingRelative(startPadding, paddingTop, paddingEnd, paddingBottom)
                } else {
                    setPadding(startPadding, paddingTop, paddingRight, paddingBottom)
                }
                val endPadding = (12 * context.resources.displayMetrics.density).toInt()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    setPaddingRelative(paddingStart, paddingTop, endPadding, paddingBottom)
                } else {
                    setPadding(paddingLeft, paddingTop, endPadding, paddingBottom)
                }
                ViewStyler.setBackgroundCompat(this, GradientDrawable().apply {
                    setColor(ContextCompat.getColor(context, R.color.accent))
                    cornerRadius = context.resources.displayMetrics.density * 25f
                })
                isSelected = false
                // TextView has no setStrokeColor or strokeWidth, so these two calls bind to the
                // enclosing card. Its 1dp border is accent-coloured while the card is selected and
                // transparent otherwise, whereas isSelected just above is the badge's own.
                setStrokeColor(
                    ColorStateList(
                        arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf(-android.R.attr.state_selected)),
                        intArrayOf(ContextCompat.getColor(context, R.color.accent), Color.TRANSPARENT)
                    )
                )
                strokeWidth = (1 * context.resources.displayMetrics.density).toInt()
            }

        private val shimmerLayout = ShimmerFrameLayout(context)

        init {
            // Right-to-left puts the start side on the right, so the badge's TOP or START gravity
            // places it at the top-right corner.
            layoutDirection = View.LAYOUT_DIRECTION_RTL
            cardElevation = 0f
            radius = context.resources.displayMetrics.density * 16f
            setCardBackgroundColor(Color.parseColor("#F2F4F5"))

            // FrameLayout subtracts the bottom margin when centring, so the 32dp logo sits 3dp
            // above the exact centre.
            shimmerLayout.addView(
                logoView,
                FrameLayout.LayoutParams(
                    (32 * context.resources.displayMetrics.density).toInt(),
                    (32 * context.resources.displayMetrics.density).toInt()
                ).apply {
                    gravity = Gravity.CENTER
                    bottomMargin = (3 * context.resources.displayMetrics.density).toInt()
                }
            )

            shimmerLayout.addView(
                titleView,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    bottomMargin = (6 * context.resources.displayMetrics.density).toInt()
                    leftMargin = (8 * context.resources.displayMetrics.density).toInt()
                    rightMargin = leftMargin
                    gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                }
            )

            shimmerLayout.addView(
                badgeView,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    topMargin = (6 * context.resources.displayMetrics.density).toInt()
                    // The negative start margin moves the badge 16dp past the start edge of the
                    // shimmer layout.
                    val startMargin = (-16 * context.resources.displayMetrics.density).toInt()
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        marginStart = startMargin
                    } else {
                        leftMargin = startMargin
                    }
                    gravity = Gravity.TOP or Gravity.START
                }
            )

            addView(
                shimmerLayout,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            )
        }

        // Measures with the width spec for both sides so the card stays square.
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec)
        }

        fun setBank(bank: BankListResponse.Bank) {
            // Both branches set text, image, alpha, selection and badge visibility, so a recycled
            // card never keeps values from its previous bank.
            if (!bank.isLoading) {
                // Drops the institution-type words from the displayed bank name.
                titleView.text = bank.bankNameFa?.replace("بانک ", "")
                    ?.replace("موسسه اعتباری ", "")
                    ?.replace("قرض الحسنه ", "")
                // Shown when either flag holds; when both hold, the soon text wins because that
                // case is checked first.
                badgeView.setVisibleOrHidden(bank.isSoon == true || bank.isTemporarilyDisabled)
                if (bank.isSoon == true) {
                    badgeView.setText(2131951909)
                } else if (bank.isTemporarilyDisabled) {
                    badgeView.setText(2131953012)
                }
                logoView.loadImageNoPlaceholder(context, bank.bankLogo.orEmpty())
                // Soon or disabled banks dim only the logo and title to 0.3; the card and badge
                // keep full opacity.
                val alpha = if (bank.isSoon == true || bank.isTemporarilyDisabled) 0.3f else 1f
                logoView.alpha = alpha
                titleView.alpha = alpha
                // Drives the card's selected state and, through it, the accent border set up
                // alongside the badge.
                isSelected = bank.isSelected
                shimmerLayout.hideShimmer()
                titleView.setSolidBackground()
                logoView.setSolidBackground()
            } else {
                // A loading entry shows the shimmer over an emptied card with no border and no
                // badge.
                shimmerLayout.showShimmer(true)
                titleView.text = ""
                logoView.setImageDrawable(null)
                isSelected = false
                titleView.resetAlpha()
                logoView.resetAlpha()
                badgeView.hide()
            }
        }
    }
}
