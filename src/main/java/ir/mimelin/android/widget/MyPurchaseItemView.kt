/*
 * Card that shows one Transaction: image, title, order code, date, status button, details button,
 * quantity and price. All of these sit in one ConstraintLayout, inside a ShimmerFrameLayout,
 * inside the card. The constructor builds and constrains the views once. setData switches between
 * two modes. In the loading mode, blank placeholder text is shown under a shimmer. In the loaded
 * mode, the texts are filled from the transaction, the status is colored, the image is loaded, and
 * the details button is wired to the callback passed to the constructor.
 */
package ir.mimelin.android.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.card.MaterialCardView
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.transaction.Transaction
import ir.mimelin.android.utils.dpToPxCeil
import ir.mimelin.android.utils.dpToPxCeilInt
import ir.mimelin.android.utils.getColorCompat
import ir.mimelin.android.utils.pxFromIntAsFloat
import app.util.AppHelper
import app.util.FontUtils
import app.util.formatPrice
import app.util.getDividerHeight
import app.util.hide
import app.util.loadImage
import app.util.setSolidBackground
import app.util.setVisibilityDefault
import app.util.show
import app.util.DimensionUtils
import app.util.setColorRes

/**
 * The only constructor takes a callback, so the view can only be created in code, not from XML.
 */
@SuppressLint("ViewConstructor")
class MyPurchaseItemView(context: Context, val onDetailsClickListener: (Transaction) -> Unit) :
  MaterialCardView(context) {
  private val imageView: ImageView
  private val titleText: HSTextView
  private val orderCodeText: HSTextView
  private val subtitleText: HSTextView
  private val statusButton: HSButton
  private val detailsButton: HSButton
  private val quantityText: HSTextView
  private val priceText: HSTextView
  /**
   * Wraps mainLayout, so the shimmer covers every child.
   */
  private val shimmerLayout: ShimmerFrameLayout


  init {
    // With RTL forced, START is the right edge, so the image and texts sit on the right and the
    // status button toward the left.
    layoutDirection = View.LAYOUT_DIRECTION_RTL
    // No shadow and 4 px of corner rounding, assuming pxFromIntAsFloat simply converts to float.
    cardElevation = pxFromIntAsFloat(0)
    radius = pxFromIntAsFloat(4)

    imageView = ImageView(context).apply {
      id = View.generateViewId()
      setPadding(dpToPxCeilInt(4), dpToPxCeilInt(4), dpToPxCeilInt(4), dpToPxCeilInt(4))
    }
    titleText = HSTextView(
            context, color =
        R.color.colorBlack
    ).apply { id = View.generateViewId() }
    orderCodeText = HSTextView(
            context, sizeSp =
        10f, color = R.color.colorBlack
    ).apply { id = View.generateViewId() }
    subtitleText = HSTextView(
            context, sizeSp =
        10f, color = R.color.colorDarkGray
    ).apply { id = View.generateViewId() }
    statusButton = HSButton(context, R.attr.materialButtonOutlinedStyle, 0).apply {
      id = View.generateViewId()
      // 100dp in pixels: at density 2 this gives 200 px.
      minWidth = (100 * context.resources.displayMetrics.density).toInt()
      textSize = 10f
      // Alpha 76 out of 255 makes the accent tint about 30% opaque.
      backgroundTintList =
          ColorStateList.valueOf(context.getColorCompat(R.color.colorAccent)).withAlpha(76)
      setTextColor(context.getColorCompat(R.color.colorAccent))
    }
    detailsButton = HSButton(context, R.attr.materialButtonStyle, R.string.details).apply {
      id = View.generateViewId()
      typeface = FontUtils.getLightFont(context)
      strokeWidth = dpToPxCeil(1f)
    }
    quantityText = HSTextView(
            context, sizeSp =
        10f,
            color = R.color.colorBlack
    ).apply { id = View.generateViewId() }
    priceText = HSTextView(
            context, sizeSp =
        16f,
            color = R.color.colorBlack
    ).apply { id = View.generateViewId() }
    shimmerLayout = ShimmerFrameLayout(context)
    // Local only, reachable through shimmerLayout after it is added.
    val mainLayout = ConstraintLayout(context).apply { id = View.generateViewId() }
    val divider = View(context).apply {
      id = View.generateViewId()
      background = ColorDrawable(ContextCompat.getColor(context,
          R.color.colorGray))
    }
    // 72 by 72 dp box, with 4dp padding on each side from above.
    mainLayout.addView(imageView, FrameLayout.LayoutParams(
            dpToPxCeilInt(72),
            dpToPxCeilInt(72)
    ))
    // Width 0 becomes match-constraint, so the title fills the space between the image end and the
    // parent end and wraps.
    mainLayout.addView(
            titleText, FrameLayout.LayoutParams(
        0, FrameLayout.LayoutParams.WRAP_CONTENT
      )
    )
    mainLayout.addView(orderCodeText)
    mainLayout.addView(subtitleText)
    mainLayout.addView(statusButton, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            dpToPxCeilInt(32)
    ))
    mainLayout.addView(detailsButton, FrameLayout.LayoutParams(
            dpToPxCeilInt(100),
            dpToPxCeilInt(32)
    ))
    mainLayout.addView(quantityText)
    mainLayout.addView(priceText)
    // Width 0 lets the divider stretch between its start and end constraints.
    mainLayout.addView(divider, FrameLayout.LayoutParams(0, getDividerHeight(context)))

    ConstraintSet().also {
      it.clone(mainLayout)
      it.connect(
              imageView.id, ConstraintSet.TOP,
              ConstraintSet.PARENT_ID, ConstraintSet.TOP, dpToPxCeilInt(16)
      )
      it.connect(
              imageView.id, ConstraintSet.START,
              ConstraintSet.PARENT_ID, ConstraintSet.START, dpToPxCeilInt(16)
      )
      // The title starts 24dp from the top, while the image starts at 16dp.
      it.connect(
              titleText.id, ConstraintSet.TOP,
              ConstraintSet.PARENT_ID, ConstraintSet.TOP, dpToPxCeilInt(24)
      )
      it.connect(
              titleText.id, ConstraintSet.END,
              ConstraintSet.PARENT_ID, ConstraintSet.END, dpToPxCeilInt(8)
      )
      it.connect(titleText.id, ConstraintSet.START, imageView.id, ConstraintSet.END)
      // Order code and subtitle stack 2dp apart under the title and share its start edge.
      it.connect(orderCodeText.id, ConstraintSet.TOP, titleText.id, ConstraintSet.BOTTOM,
              dpToPxCeilInt(2)
      )
      it.connect(orderCodeText.id, ConstraintSet.START, titleText.id, ConstraintSet.START)
      it.connect(subtitleText.id, ConstraintSet.TOP, orderCodeText.id, ConstraintSet.BOTTOM,
              dpToPxCeilInt(2)
      )
      it.connect(subtitleText.id, ConstraintSet.START, titleText.id, ConstraintSet.START)
      // The status button sits under the subtitle, 12dp from the parent end, which is the left
      // edge under RTL.
      it.connect(statusButton.id, ConstraintSet.TOP, subtitleText.id, ConstraintSet.BOTTOM,
              dpToPxCeilInt(2)
      )
      it.connect(statusButton.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END,
              dpToPxCeilInt(12)
      )
      it.connect(detailsButton.id, ConstraintSet.TOP, statusButton.id, ConstraintSet.BOTTOM,
              dpToPxCeilInt(8)
      )
      it.connect(detailsButton.id, ConstraintSet.END, statusButton.id, ConstraintSet.END)
      // This is the only link to the parent bottom, so it closes the vertical chain that sets the
      // card's content height.
      it.connect(
              detailsButton.id, ConstraintSet.BOTTOM,
              ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, dpToPxCeilInt(12)
      )
      // The divider runs from the parent start to the status button's start. Its top and bottom
      // tie to the button, which centers the thin line on the button's row.
      it.connect(divider.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
      it.connect(divider.id, ConstraintSet.END, statusButton.id, ConstraintSet.START)
      it.connect(divider.id, ConstraintSet.TOP, statusButton.id, ConstraintSet.TOP)
      it.connect(divider.id, ConstraintSet.BOTTOM, statusButton.id, ConstraintSet.BOTTOM)
      // Quantity sits 16dp under the divider and 24dp from the start edge. Price sits directly
      // under quantity with the same start edge.
      it.connect(quantityText.id, ConstraintSet.TOP, divider.id, ConstraintSet.BOTTOM, dpToPxCeilInt(16)
      )
      it.connect(
              quantityText.id, ConstraintSet.START,
              ConstraintSet.PARENT_ID, ConstraintSet.START, dpToPxCeilInt(24)
      )
      it.connect(priceText.id, ConstraintSet.TOP, quantityText.id, ConstraintSet.BOTTOM)
      it.connect(priceText.id, ConstraintSet.START, quantityText.id, ConstraintSet.START)
      it.applyTo(mainLayout)
    }

    shimmerLayout.addView(
            mainLayout, FrameLayout
            .LayoutParams(
        DimensionUtils.matchParent(),
        DimensionUtils.matchParent()
      )
            .apply {
        // -1 is FrameLayout's "no gravity" value, so the child takes the default top-start
        // placement.
        gravity = -1
      }
    )

    addView(shimmerLayout, FrameLayout.LayoutParams(
            DimensionUtils.matchParent(),
            DimensionUtils.matchParent()
    ).apply {
      gravity = -1
    })
  }

  fun setData(transaction: Transaction) {
    // Inside apply, this is the Context, which is what getColorCompat, FontUtils and loadImage
    // receive below.
    context.apply {
      // Loading rows get runs of spaces of different lengths, which give each placeholder line a
      // different width under the shimmer. Both buttons are hidden.
      if (transaction.isLoading) {
        priceText.setVisibilityDefault()
        priceText.text = "                    "
        titleText.setVisibilityDefault()
        titleText.text = "                                  "
        subtitleText.setVisibilityDefault()
        subtitleText.text = "                    "
        statusButton.hide()
        orderCodeText.text = "                 "
        orderCodeText.setVisibilityDefault()
        imageView.setVisibilityDefault()
        quantityText.setVisibilityDefault()
        quantityText.text = "                "
        detailsButton.hide()
        shimmerLayout.showShimmer(true)
      } else {

        // The loaded branch first undoes the loading mode: it shows both buttons and stops the
        // shimmer before filling in the texts.
        priceText.setSolidBackground()
        titleText.setSolidBackground()
        subtitleText.setSolidBackground()
        statusButton.show()
        orderCodeText.setSolidBackground()
        imageView.setSolidBackground()
        quantityText.setSolidBackground()
        detailsButton.show()
        shimmerLayout.hideShimmer()

        // A null price makes the whole chain null, and the text shows empty.
        priceText.text = transaction.priceToman()?.formatPrice()
        titleText.text = transaction.details
                ?.shopInfo?.product?.title
        subtitleText.text = transaction.formattedDate()
        // A null status counts as not active and takes the cannon_pink style.
        if (transaction.status?.isActive() == true) {
          statusButton.setColorRes(R.color.colorAccent)
          statusButton.backgroundTintList =
              ColorStateList.valueOf(getColorCompat(R.color.colorAccent)).withAlpha(76)
        } else {
          statusButton.isAllCaps = false
          statusButton.setColorRes(R.color.cannon_pink)
          statusButton.backgroundTintList =
              ColorStateList.valueOf(getColorCompat(R.color.cannon_pink)).withAlpha(76)
        }
        // This runs after the status coloring, so a state color overrides it. Inserting 4d after #
        // turns #RRGGBB into #4dRRGGBB, which is alpha 0x4d (77, about 30%). A color not in the
        // six-digit form makes parseColor throw.
        transaction.state?.let { style ->
          style.color?.let {
            statusButton.setBackgroundColor(Color.parseColor(it.replace("#", "#4d")))
            statusButton.setTextColor(Color.parseColor(it))
          }
          // Without a persian label, the button keeps the text it already had.
          style.persian?.let { statusButton.text = it }
        }

        // The order code, quantity, image and details click are set for every loaded
        // transaction.
        orderCodeText.text = AppHelper.buildSpannedWithSpace(
                "کد سفارش : ",
                transaction.orderId.toString(),
                getColorCompat(R.color.colorDarkGray),
                getColorCompat(R.color.colorBlack),
                FontUtils.getRegularFont(this),
                FontUtils.getMediumFont(this),
                10f,
                10f
        )

        // A missing number leaves an empty value after the label.
        quantityText.text = AppHelper.buildSpannedWithSpace(
                "تعداد : ",
                transaction.details?.shopInfo?.number?.toString() ?: "",
                getColorCompat(R.color.colorDarkGray),
                getColorCompat(R.color.colorBlack),
                FontUtils.getRegularFont(this),
                FontUtils.getMediumFont(this),
                10f,
                10f
        )

        // With an image, the title's start margin is 0, because it already sits past the image.
        // Without one, the image is hidden and the title gets a 16dp start margin.
        if (transaction.details?.shopInfo?.product?.images?.isNotEmpty() == true) {
          (titleText.layoutParams as ConstraintLayout.LayoutParams).marginStart = 0
          imageView.show()
          // Only the first image of the product is loaded.
          transaction.details?.shopInfo?.product?.images?.firstOrNull()?.let {
            imageView.loadImage(this, it)
          }
        } else {
          (titleText.layoutParams as ConstraintLayout.LayoutParams).marginStart = dpToPxCeilInt(16)
          imageView.hide()
        }

        // The listener captures this transaction, so it is replaced on each setData.
        detailsButton.setOnClickListener {
          onDetailsClickListener(transaction)
        }
      }
    }

  }
}
