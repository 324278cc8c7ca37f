/*
 * Builds one shop product card: a shimmering frame holding a rounded card, whose constraint layout
 * places an 80dp image, title, description, old price, discount pill and final price. Every view
 * is created once at construction, and the init blocks run in declaration order, so the card is
 * attached first and its content layout last. bindProduct resets every view to a blank,
 * transparent state, fills it from a Product, and for loading items paints placeholder blocks over
 * it. bindProduct also stores the product that setOnShopItemsClickListener later reads to log a
 * select_item analytics event, so the two must be called in that order.
 */
package ir.mimelin.android.widget

import app.util.put
import android.content.Context
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.util.ColorResolver
import com.facebook.shimmer.Shimmer
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.card.MaterialCardView
import com.google.firebase.analytics.FirebaseAnalytics
import layout.util.createLayoutParams
import app.phone.ui.createDividerView
import app.util.FontUtils
import app.util.formatWithGrouping
import app.util.hide
import app.util.loadImageNoPlaceholder
import app.util.loadImageWithTransform
import app.util.setRoundedStrokeBackground
import app.util.show
import app.util.showPlaceholder
import app.util.spannedText
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.shop.Product
import ir.mimelin.android.utils.dpToPxCeilInt
import ir.mimelin.android.utils.pxFromIntAsFloat
import java.util.HashMap
import app.util.ViewBackgroundUtils
import app.util.ViewStyler
import app.views.ViewFactory
import app.views.setupPill
import app.views.ViewIds

class ShopProductsItemView(context: Context) : ShimmerFrameLayout(context) {

    init {
        // The alpha shimmer pulses between 70% and full opacity. bindProduct stops it once a
        // product that is not loading is bound.
        setShimmer(
                Shimmer.AlphaHighlightBuilder()
                        .setBaseAlpha(0.7f)
                        .setHighlightAlpha(1.0f)
                        .build()
        )
    }

    /**
     * The zero elevation and 8-unit radius give the card a flat, rounded surface. It is public so
     * callers can style or reach it directly.
     */
    val cardView = ViewFactory.viewFactory(context)
            .createView(MaterialCardView::class.java, ViewFactory.wrapContext(context, 0)).apply {
                id = View.NO_ID
                cardElevation = pxFromIntAsFloat(0)
                radius = pxFromIntAsFloat(8)
            }

    init {
        addView(
                cardView,
                FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                ).apply {
                    gravity = FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY
                }
        )
        // Setting the direction to RTL here makes every start margin and constraint below land on
        // the right side, whatever the device locale.
        setLayoutDirection(View.LAYOUT_DIRECTION_RTL)
    }

    private val titleView = ViewFactory.viewFactory(context)
            .createView(TextView::class.java, ViewFactory.wrapContext(context, 0)).apply {
                id = View.NO_ID
                setSingleLine()
                setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START)
                setEllipsize(TextUtils.TruncateAt.END)
                typeface = FontUtils.getRegularFont(context)
                textSize = 11F
                setTextColor(ColorResolver.getColor(this.context, R.color.grey_50))
                // The generated id replaces the NO_ID set above and is the id the layout
                // constraints resolve.
                id = generateViewId()
            }

    val descriptionView = ViewFactory.viewFactory(context)
            .createView(TextView::class.java, ViewFactory.wrapContext(context, 0)).apply {
                id = View.NO_ID
                setSingleLine()
                setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START)
                setEllipsize(TextUtils.TruncateAt.END)
                typeface = FontUtils.getRegularFont(context)
                textSize = 10F
                setTextColor(ColorResolver.getColor(this.context, R.color.color_grey_30))
                id = generateViewId()
                maxLines = 2
            }
    /**
     * Shows the discounted final price, which bindProduct computes from price and discount.
     */
    private val priceView = HSTextView(context, R.font.iran_yekan_regular, 16F, R.color.grey_50).apply {
        id = generateViewId()
    }
    /**
     * The strike-through flag marks this as the pre-discount price. It stays blank unless the
     * discount is nonzero.
     */
    private val oldPriceView =
        HSTextView(context, R.font.iran_yekan_medium, 14F, R.color.colorGreyDisabled).apply {
            paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
        }
    /**
     * The later 4dp all-round padding replaces the 6dp horizontal padding set first. The
     * ic_discount_price background is replaced in bindProduct on every bind.
     */
    private val discountView =
        HSTextView(context, R.font.iran_yekan_regular, 12F, R.color.colorDanger).apply {
            val horizontalPadding = (6 * this.context.resources.displayMetrics.density).toInt()
            setPadding(horizontalPadding, paddingTop, horizontalPadding, paddingBottom)
            setupPill()
            setSingleLine()
            val padding = (4 * this.context.resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
            gravity = Gravity.CENTER
            ViewBackgroundUtils.applyBackground(this, R.drawable.ic_discount_price)
        }
    private val storeImage = ImageView(context)
    private val storeName = HSTextView(context, R.font.iran_yekan_light, 10F, R.color.grey_20)
    val productImage = ImageView(context).apply {
        setPadding(4.dpToPxCeilInt, 0, 4.dpToPxCeilInt, 0)
        id = generateViewId()
    }

    init {
        createDividerView(context)
    }

    private val stockLabel = HSTextView(context, R.font.iran_yekan_medium, 12F, R.color.color_green)

    /**
     * Assigned only by bindProduct. If setOnShopItemsClickListener runs before any bind, reading
     * it throws UninitializedPropertyAccessException.
     */
    private lateinit var selectedProduct: Product

    init {
        // Layout: the image sits at top centre, with title then description beneath it. The old
        // price and discount pill share a row, and the price is pinned to the bottom end.
        // Constraints name views that are added later in this block, so their ids come from
        // ViewIds.existingOrNewId rather than the id property.
        val contentLayout = ConstraintLayout(context).apply {
            id = View.generateViewId()
            ViewStyler.setCornerRadius(this, (8 * resources.displayMetrics.density).toInt())

            addView(productImage, createLayoutParams(0, 0).apply {
                // Sizes are dp times display density, truncated to Int, e.g. 80 * 2.75 = 220 px on
                // a density-2.75 screen.
                width = (80 * resources.displayMetrics.density).toInt()
                height = (80 * resources.displayMetrics.density).toInt()
                val startMargin = (8 * resources.displayMetrics.density).toInt()
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                // Start and end margins only exist from API 17. Older versions fall back to the
                // left and right margins.
                if (Build.VERSION.SDK_INT >= 17) {
                    marginStart = startMargin
                } else {
                    leftMargin = startMargin
                }
                val marginTop = (16 * resources.displayMetrics.density).toInt()
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                topMargin = marginTop
                val endMargin = (8 * resources.displayMetrics.density).toInt()
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                if (Build.VERSION.SDK_INT >= 17) {
                    marginEnd = endMargin
                } else {
                    rightMargin = endMargin
                }
                validate()
            })

            addView(titleView, createLayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT).apply {
                val startMargin = (12 * resources.displayMetrics.density).toInt()
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                if (Build.VERSION.SDK_INT >= 17) {
                    marginStart = startMargin
                } else {
                    leftMargin = startMargin
                }
                val endMargin = (12 * resources.displayMetrics.density).toInt()
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                if (Build.VERSION.SDK_INT >= 17) {
                    marginEnd = endMargin
                } else {
                    rightMargin = endMargin
                }
                val marginTop = (8 * resources.displayMetrics.density).toInt()
                topToBottom = ViewIds.existingOrNewId(productImage)
                topMargin = marginTop
                validate()
            })
            addView(descriptionView, createLayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT).apply {
                val startMargin = (12 * resources.displayMetrics.density).toInt()
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                if (Build.VERSION.SDK_INT >= 17) {
                    marginStart = startMargin
                } else {
                    leftMargin = startMargin
                }
                val endMargin = (12 * resources.displayMetrics.density).toInt()
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                if (Build.VERSION.SDK_INT >= 17) {
                    marginEnd = endMargin
                } else {
                    rightMargin = endMargin
                }
                val marginTop = (2 * resources.displayMetrics.density).toInt()
                topToBottom = ViewIds.existingOrNewId(titleView)
                topMargin = marginTop
                // With a top and a bottom anchor, the description sits between the title and the
                // discount row.
                bottomToTop = ViewIds.existingOrNewId(discountView)
                validate()
            })
            addView(discountView, createLayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                val endMargin = (12 * resources.displayMetrics.density).toInt()
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                if (Build.VERSION.SDK_INT >= 17) {
                    marginEnd = endMargin
                } else {
                    rightMargin = endMargin
                }
                // Aligning top and bottom to the old price centres the pill vertically on that
                // price's row.
                topToTop = ViewIds.existingOrNewId(oldPriceView)
                bottomToBottom = ViewIds.existingOrNewId(oldPriceView)
                val marginBottom = (8 * resources.displayMetrics.density).toInt()
                bottomToTop = ViewIds.existingOrNewId(priceView)
                bottomMargin = marginBottom
                validate()
            })
            addView(oldPriceView, createLayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                val marginTop = (12 * resources.displayMetrics.density).toInt()
                topToBottom = ViewIds.existingOrNewId(descriptionView)
                topMargin = marginTop
                val endMargin = (4 * resources.displayMetrics.density).toInt()
                // Ending at the discount's start keeps the old price just before the pill, with a
                // 4dp gap.
                endToStart = ViewIds.existingOrNewId(discountView)
                if (Build.VERSION.SDK_INT >= 17) {
                    marginEnd = endMargin
                } else {
                    rightMargin = endMargin
                }
                validate()
            })
            addView(priceView, createLayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                val endMargin = (12 * resources.displayMetrics.density).toInt()
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                if (Build.VERSION.SDK_INT >= 17) {
                    marginEnd = endMargin
                } else {
                    rightMargin = endMargin
                }
                val marginBottom = (8 * resources.displayMetrics.density).toInt()
                // Anchoring the price to the parent bottom fixes the bottom of the stack, and the
                // discount above chains to it.
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                bottomMargin = marginBottom
                validate()
            })
        }
        cardView.addView(contentLayout, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        ).apply {
            gravity = FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY
        })
    }

    /**
     * Binding starts by clearing all text, images and background colours. A recycled view
     * therefore shows nothing from the previous product, including its placeholder colours.
     */
    fun bindProduct(product: Product) {
        selectedProduct = product

        // Loading items keep the shimmer going so their placeholder blocks animate.
        if (!product.isLoading) {
            stopShimmer()
        }

        // Clear the placeholder state left from a previous bind
        ViewStyler.setBackgroundColorRes(titleView, R.color.transparent)
        titleView.text = ""
        ViewStyler.setBackgroundColorRes(priceView, R.color.transparent)
        ViewStyler.setBackgroundColorRes(descriptionView, R.color.transparent)
        descriptionView.text = ""
        priceView.text = ""

        ViewStyler.setBackgroundColorRes(productImage, R.color.transparent)
        productImage.setImageDrawable(null)

        ViewStyler.setBackgroundColorRes(storeImage, R.color.transparent)
        ViewStyler.setBackgroundColorRes(discountView, R.color.transparent)

        ViewStyler.setBackgroundColorRes(oldPriceView, R.color.transparent)
        // The old price text turns transparent during reset and becomes visible again at the
        // grey_10 colour set further down.
        oldPriceView.setTextColor(ColorResolver.getColor(oldPriceView.context, R.color.transparent))
        oldPriceView.text = ""

        ViewStyler.setBackgroundColorRes(stockLabel, R.color.transparent)

        storeName.text = ""
        ViewStyler.setBackgroundColorRes(storeName, R.color.transparent)
        ViewStyler.setBackgroundColorRes(stockLabel, R.color.transparent)
        stockLabel.text = ""
        ViewStyler.setBackgroundColorRes(storeImage, R.color.transparent)
        storeImage.setImageDrawable(null)

        product.icon?.let { photo ->
            productImage.loadImageWithTransform(
                    url = photo,
                    radius = (8 * context.resources.displayMetrics.density).toInt(),
                    placeholder = R.drawable.banner_banner_error
            )
        }
        // Restores the green stock colour, which the out-of-stock branch below may have turned red
        // on an earlier bind.
        stockLabel.setTextColor(ColorResolver.getColor(stockLabel.context, R.color.color_green))

        product.title?.let {
            titleView.text = it
        }

        // Price is divided by 10 with Long division, then reduced by the discount percent. For
        // example, price 1234567 with discount 20 gives 123456 * 80 / 100 = 98764.8, shown as
        // 98764. A null discount counts as 0, which leaves the divided price unchanged.
        product.price?.let {
            val priceWithoutDiscount =
                (it / 10).toFloat() * (100f - (product.discount ?: 0f)) / 100f
            priceWithoutDiscount.toLong().toString().spannedText()
                    ?.let { text ->
                        priceView.text = text
                    }
        }
        product.discount?.let {
            val discountString = String.format("", (product.discount?.toInt()).toString(), "%")
            discountView.text = discountString
        }
        discountView.background =
                if ((product.discount ?: 0f) != 0f) discountView.background else null
        // The old price is the same divided value, formatted with digit grouping. It is then
        // blanked when the discount is null or 0, so only discounted items show a struck-through
        // price.
        oldPriceView.text = ((product.price?.div(10) ?: 0L).formatWithGrouping())
        oldPriceView.text = if ((product.discount ?: 0f) != 0f) oldPriceView.text else ""

        val discountString = String.format("", "%", product.discountPercentage.toString())
        discountView.text = discountString

        // This is the final discount background: a red GradientDrawable whose corner radius is
        // 100dp, far beyond the pill's height, so its ends are fully rounded. With no discount the
        // background is removed.
        discountView.background = if ((product.discount ?: 0f) != 0f) {
            GradientDrawable().apply {
                setColor(ContextCompat.getColor(context, R.color.colorRed))
                cornerRadius = context.resources.displayMetrics.density * 100f
            }
        } else {
            null
        }

        // The description shows the first related category's title. With no categories, or a null
        // title, it stays blank from the reset.
        if (product.relatedCategory.isNotEmpty()) {
            product.relatedCategory.first().title?.let {
                descriptionView.text = it
            }
        }
        oldPriceView.setTextColor(ColorResolver.getColor(oldPriceView.context, R.color.grey_10))
        // A nonzero remaining stock count calls hide on the label. A count of zero keeps it and
        // turns its text red. With no finite data the label is left as reset.
        product.finite?.let { limit ->
            limit.remained?.let { stock ->
                if (stock.toInt() != 0) {
                    stockLabel.hide()
                } else {
                    stockLabel.text = ""
                    stockLabel.setTextColor(ColorResolver.getColor(stockLabel.context, R.color.colorRed))
                }
            }
        }
        // Only the first related store is used. The store image is shown first and then hidden
        // again when that store has no icon.
        if (product.relatedStore.isNotEmpty()) {
            with(product.relatedStore[0]) {
                storeName.text = title
                storeImage.show()
                icon?.let { icon ->
                    storeImage.loadImageNoPlaceholder(storeImage.context, icon)
                } ?: run {
                    storeImage.hide()
                }
            }
        }

        // For loading items the placeholders are applied last, over whatever was bound. The runs
        // of spaces give otherwise empty text views a measured width, so the placeholder blocks
        // have a visible size.
        if (product.isLoading) {
            titleView.showPlaceholder()
            priceView.showPlaceholder()
            priceView.text = "                   "
            productImage.showPlaceholder()
            storeImage.showPlaceholder()
            // The discount and store image get rounded stroke outlines with 20dp and 9dp radii in
            // place of their normal backgrounds.
            discountView.setRoundedStrokeBackground((20 * context.resources.displayMetrics.density).toInt())
            discountView.text = "  "
            oldPriceView.showPlaceholder()
            oldPriceView.text = "          "
            stockLabel.showPlaceholder()
            storeName.text = "                            "
            storeName.showPlaceholder()
            stockLabel.showPlaceholder()
            stockLabel.text = "                     "
            storeImage.setRoundedStrokeBackground((9 * context.resources.displayMetrics.density).toInt())
            descriptionView.showPlaceholder()
        }
    }

    /**
     * Builds the same fields twice, as a Bundle for Firebase and a String map for the event
     * tracker. Null category and shop titles become empty strings in the map.
     */
    fun setOnShopItemsClickListener() {
        val bundle = Bundle()
        val attributes = HashMap<String, String>()
        bundle.put("item_name", selectedProduct.title)
        attributes["item_name"] = selectedProduct.title ?: ""
        if (selectedProduct.relatedCategory.isNotEmpty()) {
            val category = selectedProduct.relatedCategory.first().title
            bundle.put("product_category", category)
            attributes["product_category"] = category ?: ""
        }
        if (selectedProduct.relatedStore.isNotEmpty()) {
            selectedProduct.relatedStore.first().title.also { shop ->
                bundle.put("shop", shop)
                attributes["shop"] = shop ?: ""
            }
        }

        // These puts overwrite the earlier item_name entries. In the map, title.toString() and
        // discount.toString() give the text "null" when the value is null, replacing the
        // empty-string fallback set above.
        bundle.put("item_name", selectedProduct.title)
        bundle.put("product_discount", selectedProduct.discount.toString())
        attributes["item_name"] = selectedProduct.title.toString()
        attributes["product_discount"] = selectedProduct.discount.toString()
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(context)
        // Logged under Firebase's select_item event name with the bundle built above.
        mFirebaseAnalytics.logEvent("select_item", bundle)
        // The attribute map goes to EventTracking.trackEvent alongside the Firebase event.
        ir.dorravo.EventTracking.trackEvent("", attributes)
    }

    companion object
}
