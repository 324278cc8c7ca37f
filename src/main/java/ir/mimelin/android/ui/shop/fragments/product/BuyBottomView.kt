/*
 * Renders a product page's bottom purchase bar: a price with an optional struck-through base price
 * and discount badge, plus controls for choosing a quantity and checking out. A buy button, a
 * quantity counter, a round quantity button and an add-to-cart button share the bottom-start
 * corner, and only one arrangement shows at a time. Taps on the buy or quantity button, and
 * nonzero counter changes, go through startJob, which opens the counter and schedules
 * updateVisibility two seconds later. The counter callback writes the new quantity into number and
 * recomputes the totals from unit prices that setValue stored earlier. Only the add-to-cart button
 * reports out, passing number to onBuyClickListener.
 */
package ir.mimelin.android.ui.shop.fragments.product

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.util.ColorResolver
import com.google.android.material.button.MaterialButton
import app.views.ViewFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import layout.util.addGuideline
import layout.util.createLayoutParams
import splitties.views.dsl.material.R
import app.theme.ThemedContext
import app.util.AppHelper
import app.util.FontUtils
import app.util.hide
import app.util.show
import app.views.centerText
import app.views.ViewIds
import app.views.ThemeWrapper

/**
 * Built only in code with a required listener, so there is no XML inflation constructor.
 */
@SuppressLint("ViewConstructor")
class BuyBottomView(ctx: Context, private val onBuyClickListener: (quantity: Int) -> Unit) :
    ConstraintLayout(ctx) {
    /**
     * The initializer writes the backing field directly, so the setter never runs before
     * numberButton exists.
     */
    var number = 0
        set(value) {
            numberButton.text = value.toString()
            field = value
        }
    /**
     * Forwarded to changeNumberView.maxNumber on each assignment.
     */
    var maxNumber = 0
        set(value) {
            changeNumberView.maxNumber = value
            field = value
        }
    /**
     * Per-unit values kept by setValue while basePrice is still 0; the counter callback multiplies
     * them by the quantity, so they must stay per-unit.
     */
    private var basePrice: Long = 0
    private var discountPercent: Int = 0
    private var discountedPrice: Long = 0
    /**
     * Pending two-second fallback from startJob, kept so a new interaction or detaching can cancel
     * it.
     */
    private var job: Job? = null

    /**
     * Shown while number is 0. The tint list maps the enabled state to one color and, via the
     * negated attribute, the not-enabled state to another.
     */
    private val buyButton =
        MaterialButton(
            ViewFactory.wrapContext(ThemeWrapper.wrap(ThemedContext(ctx).context), 0),
            null,
            R.attr.Widget_MaterialComponents_Button_UnelevatedButton
        ).apply {
            id = View.NO_ID
            setIconTintResource(2131099865)
            typeface = ResourcesCompat.getFont(context, 2131296263)
            textSize = 14f
            setText(2131951806)
            setTextColor(ColorResolver.resolve(context, 2131099888))
            insetBottom = 0
            insetTop = 0
            setRippleColorResource(2131099866)
            cornerRadius = ctx.resources.getDimension(2131165281).toInt()
            setHeight(context.resources.getDimension(2131165281).toInt())
            backgroundTintList = ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_enabled),
                    intArrayOf(-android.R.attr.state_enabled)
                ),
                intArrayOf(
                    ContextCompat.getColor(context, 2131099865),
                    ContextCompat.getColor(context, 2131099807)
                )
            )

            // Only opens the counter; it does not call onBuyClickListener.
            setOnClickListener { onBuyButtonClick(it) }
        }

    private val strikePriceView = (ViewFactory.of(context)
        .create(TextView::class.java, ViewFactory.wrapContext(context, 0)) as TextView).apply {
        id = View.NO_ID
        // OR-ing keeps the existing paint flags and adds a line through the base price.
        paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }

    private val priceView = (ViewFactory.of(context)
        .create(TextView::class.java, ViewFactory.wrapContext(context, 0)) as TextView).apply {
        id = View.NO_ID
        setTextColor(ColorResolver.resolve(context, 2131099833))
        typeface = FontUtils.getBoldFont(context)
        textSize = 14f
    }

    private val discountBadge = (ViewFactory.of(context)
        .create(TextView::class.java, ViewFactory.wrapContext(context, 0)) as TextView).apply {
        id = View.NO_ID
        setTextColor(ColorResolver.resolve(context, 2131099888))
        centerText()
        // Paddings are dp values scaled by density; at density 2.0 this gives 16px horizontally
        // and 4px vertically.
        setPadding(
            (context.resources.displayMetrics.density * 8).toInt(),
            (context.resources.displayMetrics.density * 2).toInt(),
            (context.resources.displayMetrics.density * 8).toInt(),
            (context.resources.displayMetrics.density * 2).toInt()
        )
        minWidth = (context.resources.displayMetrics.density * 16).toInt()
        textSize = 10f
        typeface = FontUtils.getMediumFont(context)
        background = GradientDrawable().apply {
            setColor(Color.parseColor("#FF6E77"))
            cornerRadius = context.resources.displayMetrics.density * 16f
        }
    }

    /**
     * Shows the chosen quantity once the counter closes; tapping it reopens the counter.
     */
    private val numberButton =
        MaterialButton(
            ViewFactory.wrapContext(ThemeWrapper.wrap(ThemedContext(ctx).context), 0),
            null,
            R.attr.Widget_MaterialComponents_Button_UnelevatedButton
        ).apply {
            id = View.NO_ID
            setIconTintResource(2131099865)
            typeface = ResourcesCompat.getFont(context, 2131296263)
            textSize = 16f
            setText(2131952096)
            setTextColor(ColorResolver.resolve(context, 2131099888))
            insetBottom = 0
            insetTop = 0
            setRippleColorResource(2131099866)
            cornerRadius =
                (100 * this@BuyBottomView.context.resources.displayMetrics.density).toInt()
            setHeight(context.resources.getDimension(2131165281).toInt())
            backgroundTintList = ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_enabled),
                    intArrayOf(-android.R.attr.state_enabled)
                ),
                intArrayOf(
                    ContextCompat.getColor(context, 2131099865),
                    ContextCompat.getColor(context, 2131099807)
                )
            )
            // Starts hidden; updateVisibility shows it only when number is not 0.
            hide()
            // Zero padding, insets, minimum sizes and icon size let the quantity text fit in the
            // 44dp square that init gives this button.
            setPadding(0, 0, 0, 0)
            insetBottom = 0
            insetTop = 0
            offsetLeftAndRight(0)
            offsetTopAndBottom(0)
            setSingleLine()
            minHeight = 0
            minWidth = 0
            iconPadding = 0
            iconSize = 0
            text = number.toString()
            setOnClickListener { onAddToCartClick(it) }
        }

    /**
     * Appears beside numberButton once a quantity exists and is the only control that hands the
     * quantity outward.
     */
    private val addToCartButton =
        MaterialButton(
            ViewFactory.wrapContext(ThemeWrapper.wrap(ThemedContext(ctx).context), 0),
            null,
            R.attr.Widget_MaterialComponents_Button_UnelevatedButton
        ).apply {
            id = View.NO_ID
            setIconTintResource(2131099865)
            typeface = ResourcesCompat.getFont(context, 2131296263)
            textSize = 14f
            setText(2131951947)
            setTextColor(ColorResolver.resolve(context, 2131099865))
            insetBottom = 0
            insetTop = 0
            setRippleColorResource(2131099866)
            cornerRadius = ctx.resources.getDimension(2131165281).toInt()
            setHeight(context.resources.getDimension(2131165281).toInt())
            backgroundTintList = ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_enabled),
                    intArrayOf(-android.R.attr.state_enabled)
                ),
                intArrayOf(
                    ContextCompat.getColor(context, 2131100610),
                    ContextCompat.getColor(context, 2131099807)
                )
            )
            hide()
            setOnClickListener { onCheckoutClick(it) }
        }

    /**
     * The callback gets the new value and the counter view itself, keeping number, totals and
     * visible controls in step.
     */
    private val changeNumberView = ChangeNumberView(ctx) { newNum, view ->
        number = newNum
        // With stored discountedPrice 90,000, basePrice 100,000 and newNum 3, the price reads
        // 270,000 and the struck price 300,000. At 0 the previous totals stay shown.
        if (newNum != 0)
            setValue(
                discountedPrice * newNum.toLong(),
                newNum * basePrice,
                discountPercent
            )
        numberButton.text = newNum.toString()
        // Reaching 0 returns to the buy button at once; a still-pending job later runs
        // updateVisibility, which with number 0 gives the same layout.
        if (newNum == 0) {
            TransitionManager.beginDelayedTransition(this@BuyBottomView)
            view.hide()
            buyButton.show()
        } else {
            // Each nonzero change restarts the two seconds, so the counter stays open while the
            // user keeps tapping.
            startJob()
        }
    }.apply {
        hide()
    }

    private fun onBuyButtonClick(view: View) {
        // Only a first purchase seeds quantity 1; an existing quantity is kept and the counter
        // just reopens.
        if (number == 0) {
            changeNumberView.number = 1
            number = 1
        }
        startJob()
    }

    private fun onAddToCartClick(view: View) {
        TransitionManager.beginDelayedTransition(this)
        view.hide()
        addToCartButton.hide()
        changeNumberView.show()
        startJob()
    }

    /**
     * Reports the current number, which is at least 1 whenever this button is visible through
     * updateVisibility.
     */
    private fun onCheckoutClick(view: View) {
        onBuyClickListener(number)
    }

    /**
     * End state after the timer: the counter is hidden, and number picks either the buy button
     * alone or the quantity pair.
     */
    private fun updateVisibility() {
        TransitionManager.beginDelayedTransition(this)
        changeNumberView.hide()
        if (number == 0) {
            buyButton.show()
            addToCartButton.hide()
            numberButton.hide()
        } else {
            addToCartButton.show()
            numberButton.show()
            buyButton.hide()
        }
    }

    /**
     * Cancelling before storing the new job keeps at most one pending fallback per view.
     */
    private fun startJob() {
        job?.cancel()
        TransitionManager.beginDelayedTransition(this)
        changeNumberView.show()
        buyButton.hide()
        addToCartButton.hide()
        numberButton.hide()
        // Show the counter for two seconds, then fall back to the buttons
        job = CoroutineScope(Dispatchers.Default).launch {
            delay(2000)
            // The delay runs on Dispatchers.Default, but view changes must happen on the main
            // thread.
            withContext(Dispatchers.Main) {
                updateVisibility()
            }
        }
    }

    /**
     * Constraints reference siblings by the ids ViewIds.ensureId returns, since every child was
     * created with View.NO_ID.
     */
    init {
        setBackgroundColor(Color.parseColor("#F5F8FF"))

        // Vertical guideline at half the width; the buy button ends here, leaving the right half
        // for prices.
        val guideline = addGuideline(percent = 0.5f)
        val density = context.resources.displayMetrics.density

        addView(strikePriceView, createLayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
            endToStart = ViewIds.ensureId(discountBadge)
            // Start and end margins exist from API 17; older versions use left and right margins,
            // which do not mirror in right-to-left layouts.
            if (Build.VERSION.SDK_INT >= 17) {
                marginEnd = (density * 2).toInt()
            } else {
                rightMargin = (density * 2).toInt()
            }
            bottomToBottom = ViewIds.ensureId(discountBadge)
            validate()
        })

        addView(priceView, createLayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
            bottomToBottom = PARENT_ID
            bottomMargin = (density * 16).toInt()
            endToEnd = PARENT_ID
            if (Build.VERSION.SDK_INT >= 17) {
                marginEnd = (density * 16).toInt()
            } else {
                rightMargin = (density * 16).toInt()
            }
            validate()
        })

        // Prices stack on the right: priceView 16dp above the bottom, the badge 8dp above it, and
        // the struck price to the badge's start with bottoms aligned.
        addView(discountBadge, createLayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
            endToEnd = PARENT_ID
            if (Build.VERSION.SDK_INT >= 17) {
                marginEnd = (density * 16).toInt()
            } else {
                rightMargin = (density * 16).toInt()
            }
            bottomToTop = ViewIds.ensureId(priceView)
            bottomMargin = (density * 8).toInt()
            validate()
        })

        addView(buyButton, createLayoutParams(MATCH_CONSTRAINT, WRAP_CONTENT).apply {
            startToStart = PARENT_ID
            if (Build.VERSION.SDK_INT >= 17) {
                marginStart = (density * 16).toInt()
            } else {
                leftMargin = (density * 16).toInt()
            }
            bottomToBottom = PARENT_ID
            bottomMargin = (density * 16).toInt()
            // MATCH_CONSTRAINT width stretches the button between the start margin and the
            // guideline.
            endToStart = ViewIds.ensureId(guideline)
            if (Build.VERSION.SDK_INT >= 17) {
                marginEnd = (density * 16).toInt()
            } else {
                rightMargin = (density * 16).toInt()
            }
            validate()
        })

        // A fixed 180 by 44dp box in the same bottom-start corner as buyButton and numberButton,
        // so whichever is visible takes that spot.
        addView(
            changeNumberView,
            createLayoutParams((180 * density).toInt(), (density * 44).toInt()).apply {
                startToStart = PARENT_ID
                if (Build.VERSION.SDK_INT >= 17) {
                    marginStart = (density * 16).toInt()
                } else {
                    leftMargin = (density * 16).toInt()
                }
                bottomToBottom = PARENT_ID
                bottomMargin = (density * 16).toInt()
                validate()
            })

        addView(
            numberButton,
            createLayoutParams((density * 44).toInt(), (44 * density).toInt()).apply {
                startToStart = PARENT_ID
                if (Build.VERSION.SDK_INT >= 17) {
                    marginStart = (density * 16).toInt()
                } else {
                    leftMargin = (density * 16).toInt()
                }
                bottomToBottom = PARENT_ID
                bottomMargin = (16 * density).toInt()
                // Both sides are already 44dp; the ratio keeps the button square.
                dimensionRatio = "1:1"
                validate()
            })

        addView(addToCartButton, createLayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
            startToEnd = ViewIds.ensureId(numberButton)
            if (Build.VERSION.SDK_INT >= 17) {
                marginStart = (4 * density).toInt()
            } else {
                leftMargin = (4 * density).toInt()
            }
            // Constraining top and bottom to numberButton centers the add-to-cart button
            // vertically on it.
            bottomToBottom = ViewIds.ensureId(numberButton)
            topToTop = ViewIds.ensureId(numberButton)
            validate()
        })
    }

    /**
     * Called from outside with unit prices and from the counter callback with totals; since the
     * stored values change only while basePrice is 0, the totals do not replace them. A first call
     * with basePrice 0 stores nothing lasting, so a later call stores again.
     */
    fun setValue(
        discountedPrice: Long,
        basePrice: Long,
        discountPercentage: Int,
        number: Int = 1
    ) {
        // If set once, don't update it again
        if (this@BuyBottomView.basePrice == 0L) {
            this@BuyBottomView.basePrice = basePrice
            this@BuyBottomView.discountedPrice = discountedPrice
            this@BuyBottomView.discountPercent = discountPercentage
        }

        // A zero discount leaves only priceView showing.
        if (discountPercentage == 0) {
            strikePriceView.hide()
            discountBadge.hide()
        }

        // Puts the percent sign first: 15 becomes "% 15".
        discountBadge.text = String.format("%s %s", "%", discountPercentage.toString())

        // Builds one spanned text from the grouped price and a string resource, giving each part
        // the color, font and size (20 and 12) passed here.
        priceView.text = AppHelper.buildSpannedWithSpace(
            AppHelper.formatWithGrouping(discountedPrice),
            context.getString(2131953050),
            ContextCompat.getColor(context, 2131099779),
            ContextCompat.getColor(context, 2131099835),
            FontUtils.getMediumFont(context),
            FontUtils.getRegularFont(context),
            20f, 12f
        )
        strikePriceView.text = AppHelper.formatWithGrouping(basePrice)
    }

    /**
     * Cancels the pending fallback so it cannot change these views after they leave the window.
     */
    override fun onDetachedFromWindow() {
        job?.cancel()
        super.onDetachedFromWindow()
    }

}
