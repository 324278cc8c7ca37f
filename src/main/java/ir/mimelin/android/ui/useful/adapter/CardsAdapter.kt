/*
 * Shows saved vehicle and driving-licence bills as 16:9 cards in a RecyclerView and reports taps
 * back to the caller. CardsAdapter reads a SavedBill by position. Its CardViewHolder picks setData
 * or setLicenceData on a CarCardItem by bill type, then sets a click listener that passes the type
 * value and the VIN or licence number to cardsListener. CarCardItem builds its whole view tree in
 * code once, in init. Later binds only change texts, the label and visibility, so one recycled
 * view can show either kind of bill. When hosted by a list, onMeasure forces its height to 9/16 of
 * its width.
 */
package ir.mimelin.android.ui.useful.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.util.resolveThemeColor
import app.views.viewFactory
import app.views.wrapContext
import ir.mimelin.android.R
import ir.mimelin.android.helper.BillType
import ir.mimelin.android.utils.setDrawableTint
import layout.util.createLayoutParams
import bill.model.SavedBill
import app.util.FontUtils
import app.util.getStringRes
import app.views.existingOrNewId

/**
 * Holds the caller's list by reference and neither copies it nor notifies on its own; when the
 * list changes, its owner has to call the adapter's notify methods for rows to update.
 * cardsListener receives a bill type value and an identifier string.
 */
class CardsAdapter(
    private val sliders: ArrayList<SavedBill>,
    private val cardsListener: (String, String) -> Unit
) : RecyclerView.Adapter<CardsAdapter.CardViewHolder>() {

    /**
     * position indexes straight into sliders, so a position outside the list throws
     * IndexOutOfBoundsException.
     */
    override fun onBindViewHolder(viewHolder: CardViewHolder, position: Int) {
        sliders[position].also {
            viewHolder.bind(it)
        }

    }

    /**
     * viewType is ignored: every row gets the same CarCardItem, and the holder decides on each
     * bind which content it shows.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        return CardViewHolder(
            CarCardItem(parent.context).apply {
                // MATCH_PARENT on both sides with a 16:9 ratio states the card's intended shape;
                // onMeasure applies the same ratio in pixels once these params are replaced.
                layoutParams = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.MATCH_PARENT
                ).apply {
                    dimensionRatio = "16:9"
                }
            },
            cardsListener
        )
    }

    override fun getItemCount(): Int {
        return sliders.size
    }

    /**
     * Takes its listener as a constructor parameter rather than reading the adapter's field,
     * though onCreateViewHolder passes the same one.
     */
    inner class CardViewHolder(
        private val cardItem: CarCardItem,
        val cardsListener: (String, String) -> Unit
    ) : RecyclerView.ViewHolder(cardItem) {

        /**
         * Chooses content by comparing billType with the string values of BillType. Each matching
         * bind sets the click listener again, so a recycled card reports the bill it now shows.
         */
        fun bind(slider: SavedBill) {
            if (slider.billType == BillType.VEHICLE.value) {
                // A null info or vehicle turns into empty strings, so the card shows a blank VIN
                // and card number instead of failing.
                cardItem.setData(
                    title = slider.persianTypeName,
                    titleDescription = slider.billTitle,
                    vinNumber = slider.info?.vehicle?.vinNumber ?: "",
                    cardNumber = slider.info?.vehicle?.carCardNumber ?: ""
                )

                // The lambda reads slider only when tapped and passes the VIN, or an empty string,
                // with the VEHICLE type value.
                cardItem.setOnClickListener {
                    cardsListener.invoke(
                        BillType.VEHICLE.value,
                        slider.info?.vehicle?.vinNumber ?: ""
                    )
                }


            } else if (slider.billType == BillType.DRIVINGLICENCE.value) {

                // The licence number goes into the same row that holds the VIN on vehicle cards;
                // see setLicenceData.
                cardItem.setLicenceData(
                    title = slider.persianTypeName,
                    titleDescription = slider.billTitle,
                    licenceNumber = slider.info?.drivingLicense?.licenceNumber ?: ""
                )

                // Passes the licence number, or an empty string when info or drivingLicense is
                // null.
                cardItem.setOnClickListener {
                    cardsListener.invoke(
                        BillType.DRIVINGLICENCE.value,
                        slider.info?.drivingLicense?.licenceNumber ?: ""
                    )
                }
            }
        }
    }

    /**
     * Card view built entirely in code. It has fixed icons, a title and description near the top,
     * and a rounded pill row holding a label and the VIN or licence number. Below these come an
     * arrow and the card number. Child ids start as NO_ID. A sibling gets its id through
     * existingOrNewId() when another view's constraint refers to it.
     */
    class CarCardItem(context: Context) : ConstraintLayout(context) {
        /**
         * All child views are created in property initializers declared before init, so they
         * already exist when init adds and constrains them.
         */
        private val titleView: TextView =
            viewFactory(context).create(TextView::class.java, wrapContext(context, 0)).apply {
                id = View.NO_ID
                setTextColor(resolveThemeColor(this.context, R.color.colorSecondary))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                typeface = FontUtils.getBoldAltFont(context)
            }
        private val descriptionView: TextView =
            viewFactory(context).create(TextView::class.java, wrapContext(context, 0)).apply {
                id = View.NO_ID
                setTextColor(resolveThemeColor(this.context, R.color.colorSecondary))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                typeface = FontUtils.getBoldFont(context)
            }

        /**
         * Shows the VIN or, on licence cards, the licence number. It inherits the pill's RTL
         * direction, so END gravity puts the text at the pill's left edge.
         */
        private val vinView: TextView =
            viewFactory(context).create(TextView::class.java, wrapContext(context, 0)).apply {
                id = View.NO_ID
                setTextColor(resolveThemeColor(this.context, R.color.colorSecondary))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                typeface = FontUtils.getBoldFont(context)
                gravity = Gravity.END
            }

        /**
         * Starts with the VIN label; setData and setLicenceData set the label for their bill type.
         */
        private val labelView: TextView =
            viewFactory(context).create(TextView::class.java, wrapContext(context, 0)).apply {
                id = View.NO_ID
                text = getStringRes(R.string.i_got_only_vin)
                setTextColor(resolveThemeColor(this.context, R.color.colorSecondary))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
                typeface = FontUtils.getMediumFont(context)
                gravity = Gravity.START
            }

        /**
         * Filled only for vehicles; licence cards hide it.
         */
        private val cardNumberView: TextView =
            viewFactory(context).create(TextView::class.java, wrapContext(context, 0)).apply {
                id = View.NO_ID
                setTextColor(resolveThemeColor(this.context, R.color.colorSecondary))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                typeface = FontUtils.getBoldFont(context)
            }

        /**
         * The four icons' images are set here and no bind changes them.
         */
        private val leftIconView: ImageView =
            viewFactory(context).create(ImageView::class.java, wrapContext(context, 0)).apply {
                id = View.NO_ID
                setImageResource(R.drawable.ruble_logo)
            }

        private val bottomIconView: ImageView =
            viewFactory(context).create(ImageView::class.java, wrapContext(context, 0)).apply {
                id = View.NO_ID
                setImageResource(R.drawable.ruble)
            }

        private val topIconView: ImageView =
            viewFactory(context).create(ImageView::class.java, wrapContext(context, 0)).apply {
                id = View.NO_ID
                setImageResource(R.drawable.car_trasparent)
            }

        private val arrowView: ImageView =
            viewFactory(context).create(ImageView::class.java, wrapContext(context, 0)).apply {
                id = View.NO_ID
                setImageResource(R.drawable.back)
            }


        init {
            // The card is LTR while the pill below is RTL. Start and end therefore mean left and
            // right for the card's own children, but right and left inside the pill.
            layoutDirection = View.LAYOUT_DIRECTION_LTR
            background = createCardBackground()

            val density = context.resources.displayMetrics.density
            // dp() truncates to whole pixels: at density 2.75, 8f.dp() is 22 and 16f.dp() is 44.
            fun Float.dp() = (this * density).toInt()

            // Start/end margins only exist from API 17; older versions fall back to left/right.
            val relativeMargins = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1

            // Top-end corner, 8dp down and 16dp in from the right edge.
            addView(
                leftIconView,
                this.createLayoutParams(32f.dp(), 48f.dp()).apply {
                    topToTop = PARENT_ID
                    topMargin = 8f.dp()
                    endToEnd = PARENT_ID
                    if (relativeMargins) setMarginEnd(16f.dp()) else rightMargin = 16f.dp()
                    validate()
                })

            // 48dp square icon at the top-start corner.
            addView(
                topIconView,
                this.createLayoutParams(48f.dp(), 48f.dp()).apply {
                    val initialMarginTop = topMargin
                    topToTop = PARENT_ID
                    topMargin = initialMarginTop
                    val initialStartMargin = if (relativeMargins) marginStart else leftMargin
                    startToStart = PARENT_ID
                    if (relativeMargins) marginStart = initialStartMargin else leftMargin = initialStartMargin
                    // The -14dp values are assigned last, so they replace the margins saved and
                    // restored above.
                    topMargin = -14f.dp()
                    if (relativeMargins) setMarginStart(-14f.dp()) else leftMargin = -14f.dp()
                    validate()
                })

            // Constrained to all four parent edges, so with the default 0.5 bias the 80x120dp
            // image is centred in the card.
            addView(
                bottomIconView,
                this.createLayoutParams(80f.dp(), 120f.dp()).apply {
                    val initialMarginTop = topMargin
                    topToTop = PARENT_ID
                    topMargin = initialMarginTop
                    val initialMarginBottom = bottomMargin
                    bottomToBottom = PARENT_ID
                    bottomMargin = initialMarginBottom
                    val initialMarginEnd = if (relativeMargins) marginEnd else rightMargin
                    endToEnd = PARENT_ID
                    if (relativeMargins) marginEnd = initialMarginEnd else rightMargin = initialMarginEnd
                    val initialMarginStart = if (relativeMargins) marginStart else leftMargin
                    startToStart = PARENT_ID
                    if (relativeMargins) marginStart = initialMarginStart else leftMargin = initialMarginStart
                    validate()
                })

            // Wrap-content width with both start and end constrained centres the title between the
            // 32dp margins.
            addView(titleView, this.createLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                topToTop = PARENT_ID
                topMargin = 8f.dp()
                startToStart = PARENT_ID
                if (relativeMargins) setMarginStart(32f.dp()) else leftMargin = 32f.dp()
                endToEnd = PARENT_ID
                if (relativeMargins) marginEnd = 32f.dp() else rightMargin = 32f.dp()
                validate()
            })

            // Sits 8dp under the title and is centred horizontally the same way.
            addView(
                descriptionView, this.createLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    val initialGoneTopMargin = goneTopMargin
                    topToBottom = titleView.existingOrNewId()
                    topMargin = 8f.dp()
                    goneTopMargin = initialGoneTopMargin
                    startToStart = PARENT_ID
                    if (relativeMargins) setMarginStart(32f.dp()) else leftMargin = 32f.dp()
                    endToEnd = PARENT_ID
                    if (relativeMargins) marginEnd = 32f.dp() else rightMargin = 32f.dp()
                    validate()
                })

            // Pill row placed 16dp below the description and spanning the card minus 24dp on each
            // side. Its 8dp vertical padding and 25dp corners give the pill shape.
            addView(ConstraintLayout(wrapContext(context, 0)).apply {
                id = View.NO_ID
                setPadding(0, 8f.dp(), 0, 8f.dp())
                layoutDirection = View.LAYOUT_DIRECTION_RTL
                background = createLayoutBackground()

                addView(labelView, createLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    // 0 is PARENT_ID, so the label pins to the pill's start, which is its right
                    // edge under RTL.
                    startToStart = 0
                    if (relativeMargins) setMarginStart(16f.dp()) else leftMargin = 16f.dp()
                    topToTop = 0
                    topMargin = this.topMargin
                    validate()
                })

                // Width 0 means match-constraint. The value stretches from the label's end to the
                // pill's end with 16dp gaps, taking the rest of the row.
                addView(vinView, createLayoutParams(
                    0, ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    endToEnd = 0
                    if (relativeMargins) setMarginEnd(16f.dp()) else rightMargin = 16f.dp()
                    topToTop = 0
                    topMargin = this.topMargin
                    val initialGoneStartMargin = goneStartMargin
                    startToEnd = labelView.existingOrNewId()
                    if (relativeMargins) setMarginStart(16f.dp()) else leftMargin = 16f.dp()
                    goneStartMargin = initialGoneStartMargin
                    validate()
                })

            }, this.createLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                val initialGoneTopMargin = goneTopMargin
                topToBottom = descriptionView.existingOrNewId()
                topMargin = 16f.dp()
                goneTopMargin = initialGoneTopMargin
                endToEnd = PARENT_ID
                if (relativeMargins) marginEnd = 24f.dp() else rightMargin = 24f.dp()
                startToStart = PARENT_ID
                if (relativeMargins) marginStart = 24f.dp() else leftMargin = 24f.dp()
                validate()
            })

            addView(
                arrowView, this.createLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    val initialGoneTopMargin = this.goneTopMargin
                    // labelView.parent is the pill only because the pill block above has already
                    // added labelView. If this ran before that block, the parent would be null and
                    // the cast would fail. The arrow is centred 24dp below the pill.
                    topToBottom = (labelView.parent as View).existingOrNewId()
                    topMargin = 24f.dp()
                    goneTopMargin = initialGoneTopMargin
                    startToStart = PARENT_ID
                    val initialStartMargin = if (relativeMargins) marginStart else leftMargin
                    if (relativeMargins) marginStart = initialStartMargin else leftMargin = initialStartMargin
                    endToEnd = PARENT_ID
                    val initialEndMargin = if (relativeMargins) marginEnd else rightMargin
                    if (relativeMargins) marginEnd = initialEndMargin else rightMargin = initialEndMargin
                    validate()
                })

            addView(
                cardNumberView, this.createLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    val initialGoneTopMargin = goneTopMargin
                    topToBottom = arrowView.existingOrNewId()
                    topMargin = 8f.dp()
                    goneTopMargin = initialGoneTopMargin
                    // With its top tied to the arrow and its bottom to the card, the card number
                    // is centred in the space between them, keeping 8dp from each.
                    bottomToBottom = PARENT_ID
                    bottomMargin = 8f.dp()
                    startToStart = PARENT_ID
                    val initialStartMargin = if (relativeMargins) marginStart else leftMargin
                    if (relativeMargins) marginStart = initialStartMargin else leftMargin = initialStartMargin
                    endToEnd = PARENT_ID
                    val initialEndMargin = if (relativeMargins) marginEnd else rightMargin
                    if (relativeMargins) marginEnd = initialEndMargin else rightMargin = initialEndMargin
                    validate()
                })

        }

        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            // A list replaces the constraint params and drops their ratio, so there the height is
            // measured as 9/16 of the width.
            if (layoutParams is RecyclerView.LayoutParams &&
                View.MeasureSpec.getMode(widthMeasureSpec) != View.MeasureSpec.UNSPECIFIED
            ) {
                // Integer math truncates: a width of 1080px gives 1080*9/16 = 607px. The height
                // comes from the width's size whether its mode is EXACTLY or AT_MOST. An
                // UNSPECIFIED width falls through to the normal measure, since its size then
                // carries no limit.
                val height = View.MeasureSpec.getSize(widthMeasureSpec) * 9 / 16
                super.onMeasure(
                    widthMeasureSpec,
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
                )
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            }
        }

        /**
         * Corner radius is 12dp in pixels (36px at density 3). The colour comes from
         * colorCardBackground through setDrawableTint, and init uses the result as the card
         * background.
         */
        fun createCardBackground(): Drawable = GradientDrawable().apply {
            cornerRadius = context.resources.displayMetrics.density * 12f
            this.setDrawableTint(
                ContextCompat.getColor(
                    context,
                    R.color.colorCardBackground
                )
            )
        }

        /**
         * Built like the card background but with a 25dp radius (75px at density 3) and
         * colorBackground; the pill row uses it.
         */
        fun createLayoutBackground(): Drawable = GradientDrawable().apply {
            cornerRadius = context.resources.displayMetrics.density * 25f
            this.setDrawableTint(
                ContextCompat.getColor(
                    context,
                    R.color.colorBackground
                )
            )
        }

        /**
         * Vehicle binding fills every text view. It also sets the label back, because
         * setLicenceData replaces it, so a card last bound as a licence shows the vehicle label
         * again.
         */
        fun setData(
            title: String,
            titleDescription: String,
            vinNumber: String,
            cardNumber: String
        ) {
            titleView.text = title
            descriptionView.text = titleDescription

            vinView.text = vinNumber
            labelView.text = getStringRes(R.string.i_got_only_vin)

            cardNumberView.text = cardNumber

            // A recycled licence card may have hidden these views.
            cardNumberView.visibility = View.VISIBLE
            arrowView.visibility = View.VISIBLE
        }


        /**
         * Licence binding reuses vinView for the licence number and swaps the label text. It
         * leaves the card number's text as it was but hides it.
         */
        fun setLicenceData(
            title: String,
            titleDescription: String,
            licenceNumber: String
        ) {
            titleView.text = title
            descriptionView.text = titleDescription

            vinView.text = licenceNumber
            labelView.text = getStringRes(R.string.i_got_only_licence)

            // INVISIBLE, unlike GONE, keeps the space of the card number and the arrow, so the
            // remaining views sit where they do on vehicle cards.
            cardNumberView.visibility = View.INVISIBLE

            arrowView.visibility = View.INVISIBLE
        }
    }

}
