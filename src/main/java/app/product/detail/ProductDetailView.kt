/*
 * Builds a product detail screen in code and fills it from a Product. Construction lays out a
 * scrolling column above a fixed buy bar. The column holds a media slider with a thumbnail strip,
 * the title, color chips, profit rows, a collapsible description, a specification list, a store
 * card and a retry banner. showProduct runs the bind steps: bindVideoAndImages feeds both slider
 * adapters, bindColors builds chips and the selected-color label, and bindSpecifications fills the
 * short specification list, which SpecificationHandler expands and collapses. Callbacks registered
 * through setOnSelectionChanged and showSpecifications read the checked chip and the stored
 * specifications at tap time, not at registration.
 */
package app.product.detail

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.os.Build
import android.text.Html
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2
import app.elements.ElementsResponse
import app.phone.ui.createDividerView
import app.phone.ui.createIconButton
import com.google.android.material.chip.ChipGroup
import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.shop.Product
import ir.mimelin.android.data.model.api.shop.Specification
import ir.mimelin.android.ui.fullscreenvideo.FullScreenVideoActivity
import ir.mimelin.android.ui.shop.fragments.product.BuyBottomView
import ir.mimelin.android.ui.shop.fragments.product.PercentageTextView
import ir.mimelin.android.ui.shop.fragments.product.ProfitLayout
import ir.mimelin.android.ui.useful.activity.PhotoViewerActivity
import ir.mimelin.android.ui.useful.adapter.SliderAdapter
import ir.mimelin.android.widget.SelectProductColorChip
import ir.mimelin.android.widget.StoreDetailView
import specification.Item
import specification.SpecificationAdapter
import splitties.dimensions.dip
import splitties.views.dsl.constraintlayout.centerHorizontally
import splitties.views.dsl.constraintlayout.centerVertically
import splitties.views.dsl.constraintlayout.constraintLayout
import splitties.views.dsl.constraintlayout.endOfParent
import splitties.views.dsl.constraintlayout.lParams
import splitties.views.dsl.constraintlayout.startOfParent
import splitties.views.dsl.constraintlayout.startToEndOf
import splitties.views.dsl.constraintlayout.startToStartOf
import splitties.views.dsl.constraintlayout.topOfParent
import splitties.views.dsl.constraintlayout.topToBottomOf
import splitties.views.dsl.constraintlayout.topToTopOf
import splitties.views.dsl.core.add
import splitties.views.dsl.core.frameLayout
import splitties.views.dsl.core.lParams
import splitties.views.dsl.core.matchParent
import splitties.views.dsl.core.textView
import splitties.views.dsl.core.verticalLayout
import splitties.views.dsl.core.view
import splitties.views.dsl.core.wrapContent
import splitties.views.dsl.recyclerview.recyclerView
import splitties.views.generateViewId
import splitties.views.textColorResource
import app.util.AppHelper
import app.util.getBoldFont
import app.util.getDividerHeight
import app.util.getLightFont
import app.util.getMediumFont
import app.util.getRegularFont
import app.util.hide
import app.util.setJustificationMode
import app.util.setVisible
import app.util.string
import app.util.layoutSize
import app.util.setBackgroundColorRes

class ProductDetailView(ctx: Context) : ProductView {

    override val context: Context = ctx

    /**
     * Holds every specification of the last product that had three or more of them. The
     * showSpecifications listener receives this array. It stays empty until such a product is
     * bound, and a later product with fewer specifications leaves the old array in place.
     */
    private var specifications = arrayOf<Specification>()

    private val sliderPager = ViewPager2(context)

    /**
     * Adapter for the horizontal thumbnail strip. A tap on a video preview opens the full-screen
     * video player with the video link, and a preview with no video does nothing. Any other item
     * opens the photo viewer with its picture URL, which may be null.
     */
    private val slideAdapter = SliderAdapter2(mutableListOf()
    ) { slider ->
        if (slider.isVideoPreview) {
            slider.video?.let {
                this@ProductDetailView.context.startActivity(
                    Intent(
                        this@ProductDetailView.context,
                        FullScreenVideoActivity::class.java
                    ).apply {
                        putExtra("VIDEO_URL", it.link)
                    })
            }
            return@SliderAdapter2
        }
        this@ProductDetailView.context.startActivity(
            Intent(
                this@ProductDetailView.context,
                PhotoViewerActivity::class.java
            )
                .apply {
                    putExtra("param_url", slider.picture?.url)
                })
    }

    /**
     * Horizontal strip that shares slideAdapter, so it shows the same items that
     * bindVideoAndImages adds to the thumbnail adapter.
     */
    private val thumbnailList = ctx.recyclerView {
        setLayoutManager(LinearLayoutManager(null, LinearLayoutManager.HORIZONTAL, false))
        adapter = slideAdapter
    }

    /**
     * A single drawable serves both dashed dividers, so a change to its paint shows on both.
     */
    private val dividerDrawable = ShapeDrawable(RectShape()).apply {
        paint.apply {
            color = Color.parseColor("#D9D9D9")
            style = Paint.Style.STROKE
            // Dash and gap lengths are given in dp and scaled to pixels by density. At density 2
            // this gives an 8px dash followed by a 10px gap.
            pathEffect = DashPathEffect(
                floatArrayOf((4 * ctx.resources.displayMetrics.density), (5 * ctx.resources.displayMetrics.density)),
                0f
            )
        }
    }

    private val dividerTop = ctx.view<View> {
        background = dividerDrawable
    }
    private val dividerBottom = ctx.view<View> {
        background = dividerDrawable
    }

    private val titleView = ctx.textView {
        textSize = 16f
        textColorResource = R.color.today_color
        typeface = getMediumFont(context)
        setSingleLine()
        ellipsize = TextUtils.TruncateAt.END
    }

    private val subtitleView = ctx.textView {
        textSize = 12f
        textColorResource = R.color.today_color
        text = string(R.string.discounted_price)
        typeface = getMediumFont(context)
        setSingleLine()
        ellipsize = TextUtils.TruncateAt.END
    }

    /**
     * Starts with no line cap. readMoreView's initializer then limits it to two ellipsized lines,
     * the collapsed state.
     */
    private val descriptionView = ctx.textView {
        textSize = 12f
        textColorResource = R.color.today_color
        typeface = getLightFont(context)
        setJustificationMode()
        minLines = 2
    }

    private val priceLabel = ctx.textView {
        textSize = 12f
        textColorResource = R.color.today_color
        typeface = getMediumFont(context)
        setText(R.string.more_details)
    }

    /**
     * Starts hidden. bindSpecifications shows it only when a product has three or more
     * specifications. Its click handler is set through showSpecifications.
     */
    private val buyButton = createIconButton(
        R.drawable.ic_arrow_left,
        iconTintRes = R.color.today_color,
        backgroundTintRes = 2131099778,
        rippleColorRes = 2131099889
    ).apply {
        hide()
    }

    // Specification list
    private val specsList = ctx.recyclerView {
        setLayoutManager(LinearLayoutManager(null, LinearLayoutManager.VERTICAL, false))
    }

    /**
     * Besides building the toggle, this initializer collapses descriptionView to two ellipsized
     * lines, so the collapsed state is in place before any product is shown. Each tap flips
     * expanded and applies it through setDescriptionExpanded.
     */
    private val readMoreView: TextView = ctx.textView {
        gravity = Gravity.CENTER_VERTICAL
        text = string(R.string.read_more2)
        textColorResource = R.color.gray_06
        typeface = getMediumFont(context)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
        setCompoundDrawablesWithIntrinsicBounds(
            ContextCompat.getDrawable(context, R.drawable.ic_chevron_left),
            null,
            null,
            null
        )
        compoundDrawablePadding = dip(8)
        descriptionView.maxLines = 2
        descriptionView.ellipsize = TextUtils.TruncateAt.END
        setOnClickListener {
            expanded = !expanded
            setDescriptionExpanded(expanded)
        }
    }

    /**
     * Expand state of the description. It is read only inside the readMoreView click listener, so
     * declaring it after that initializer is fine.
     */
    private var expanded: Boolean = false

    private val userProfitLayout: ProfitLayout =
        ProfitLayout(context, context.getString(R.string.your_profit_for_product))

    private val parentProfitLayout: ProfitLayout =
        ProfitLayout(context, context.getString(R.string.referer_profit_for_product))

    private val selectedColorView: TextView = ctx.textView {
        setPadding(dip(2), dip(2), dip(2), dip(2))
    }

    /**
     * Single selection means at most one chip is checked. bindColors and the buy bar callback read
     * the checked chip's color code from here.
     */
    private val colorChips: ChipGroup = ChipGroup(ctx).apply {
        layoutDirection = View.LAYOUT_DIRECTION_RTL
        chipSpacingHorizontal = dip(8)
        chipSpacingVertical = dip(8)
        isSingleSelection = true
    }
    private val storeDetailView: StoreDetailView = StoreDetailView(ctx)

    /**
     * Inflated with no parent. sliderContainer adds it afterwards, and its dots indicator is bound
     * to sliderPager there.
     */
    private val pagerIndicator: FrameLayout =
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.pager_indicator, null, false) as FrameLayout

    /**
     * The full-width pager is built here. Its adapter gets the same tap handling as slideAdapter:
     * video previews open the video player, and other items open the photo viewer. Items arrive
     * later through bindVideoAndImages.
     */
    private val sliderContainer: FrameLayout = context.frameLayout {
        add(sliderPager, lParams(width = matchParent, height = matchParent))

        sliderPager.adapter = SliderAdapter(mutableListOf(), { slider ->
            if (slider.isVideoPreview) {
                slider.video?.let {
                    this@ProductDetailView.context.startActivity(
                        Intent(
                            this@ProductDetailView.context,
                            FullScreenVideoActivity::class.java
                        ).apply {
                            putExtra("VIDEO_URL", it.link)
                        })
                }
                return@SliderAdapter
            }
            this@ProductDetailView.context.startActivity(
                Intent(
                    this@ProductDetailView.context,
                    PhotoViewerActivity::class.java
                )
                    .apply {
                        putExtra("param_url", slider.picture?.url)
                    }
            )
        })

        // The indicator is bound to the pager before the pager has items. It follows the pages the
        // adapter adds later.
        pagerIndicator.findViewById<SpringDotsIndicator>(R.id.dotsIndicatorPager).setViewPager2(sliderPager)
        add(pagerIndicator, lParams(width = wrapContent, height = wrapContent) {
            gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            bottomMargin = dip(8)
        })

    }

    /**
     * When the buy bar fires, the callback sends the checked chip's color code, or null if no chip
     * is checked, together with the Int the bar passes. The call does nothing until
     * setOnSelectionChanged has stored a listener.
     */
    private val buyBottomView = BuyBottomView(context) {
        onColorSelected?.invoke(
            colorChips.checkedChipId.takeIf { it != View.NO_ID }
                ?.let { colorChips.findViewById<SelectProductColorChip>(colorChips.checkedChipId)?.colorCode },
            it
        )
    }

    // Colors Section
    private val colorsContainer = context.verticalLayout {
        add(selectedColorView, lParams(matchParent, wrapContent) {
            leftMargin = dip(16)
            rightMargin = dip(16)
            topMargin = dip(16)
        })
        add(colorChips, lParams(matchParent, wrapContent) {
            leftMargin = dip(16)
            rightMargin = dip(16)
            topMargin = dip(10)
        })
    }

    /**
     * Hidden by bindSpecifications when a product has no specifications. The arrow button sits at
     * the end edge, aligned with the top of the label. The list hangs below the label and is
     * followed by a divider.
     */
    private val specsContainer: ConstraintLayout =
        context.constraintLayout {
            layoutDirection = View.LAYOUT_DIRECTION_RTL
            setBackgroundColorRes(2131099778)

            add(buyButton, lParams(dip(24), dip(24)) {
                topToTopOf(priceLabel)
                endOfParent(dip(20))
            })

            add(priceLabel, lParams(wrapContent, wrapContent) {
                topOfParent(dip(16))
                startOfParent(dip(16))
            })

            add(specsList, lParams(matchParent, wrapContent) {
                topToBottomOf(priceLabel, dip(16))
                centerHorizontally()
            })

            add(context.createDividerView(), lParams(matchParent, context.getDividerHeight()) {
                topToBottomOf(specsList, dip(16))
            })
        }

    /**
     * In spite of its name, this section holds the two percentage badges with the user and referer
     * profit rows, plus the top dashed divider. showProduct hides it as one unit.
     */
    private val colorsSection: LinearLayout = context.verticalLayout {
        add(context.constraintLayout {
            val bonus1 = PercentageTextView(context, "۳۰٪")
            val bonus2 = PercentageTextView(context, "۴۰٪")
            add(bonus1, lParams(dip(32), dip(32)) {
                startOfParent(dip(16))
                topOfParent(dip(18))
            })
            add(bonus2, lParams(dip(32), dip(32)) {
                startToStartOf(bonus1)
                topToBottomOf(bonus1, dip(16))
            })
            // Zero width under start and end constraints, so each profit row stretches between its
            // badge and 24dp from the parent end.
            add(userProfitLayout, lParams(0, dip(32)) {
                startToEndOf(bonus1, dip(16))
                topToTopOf(bonus1)
                endOfParent(dip(24))
            })
            add(parentProfitLayout, lParams(0, dip(32)) {
                startToEndOf(bonus2, dip(16))
                topToTopOf(bonus2)
                endOfParent(dip(24))
            })
        }, lParams(matchParent, wrapContent))

        add(dividerTop, lParams(matchParent, context.getDividerHeight()) {
            topMargin = dip(16)
        })
    }

    /**
     * Retry banner. A tap anywhere on it, including the forwarded button tap, runs the handler set
     * by setOnRetryClick.
     */
    private val actionContainer: ConstraintLayout =
        context.constraintLayout {
            layoutDirection = View.LAYOUT_DIRECTION_RTL

            val retryButton = createIconButton(
                R.drawable.ic_refresh,
                2131099888,
                dip(20),
                R.color.gray_06,
                generateViewId()
            )
            // The button takes its own taps, so it hands them on to the container's retry.
            retryButton.setOnClickListener { this@constraintLayout.performClick() }

            val message = context.textView(id = generateViewId()) {
                textAlignment = View.TEXT_ALIGNMENT_VIEW_START
                setText(R.string.an_error_occurred)
                textColorResource = R.color.this_month_color
                textSize = 12f
                typeface = getRegularFont(context)
            }

            val topMessage = context.textView {
                setText(R.string.loading_points)
                setTextColor(Color.parseColor("#085C39"))
                typeface = getBoldFont(context)
                textSize = 12f
            }

            // The first call sets 32dp top and bottom and keeps the side padding. The second sets
            // 16dp sides and keeps the new vertical values, which gives 16/32/16/32 in total.
            setPadding(paddingLeft, dip(32), paddingRight, dip(32))
            setPadding(dip(16), paddingTop, dip(16), paddingBottom)
            setBackgroundColorRes(2131099774)

            val retryButtonContainer = context.frameLayout {
                setBackgroundResource(R.drawable.btn_effect_rounded)
                add(retryButton, lParams(dip(40), dip(40)) {
                    gravity = Gravity.CENTER
                })
            }

            add(retryButtonContainer, lParams(dip(50), dip(50)) {
                startOfParent()
                centerVertically()
            })

            // Both text lines start 58dp from the parent start, clear of the 50dp retry container.
            // The message hangs 4dp below topMessage, and topMessage lines up with the top of the
            // container.
            add(message, lParams(0, wrapContent) {
                startOfParent(dip(58))
                endOfParent(dip(8))
                topToBottomOf(topMessage, dip(4))
            })

            add(topMessage, lParams(wrapContent, wrapContent) {
                topToTopOf(retryButtonContainer)
                startOfParent(dip(58))
            })
        }

    /**
     * Root column: a scrolling body with weight 1 over a divider and the 84dp buy bar, so the bar
     * stays pinned while the body scrolls.
     */
    override val root: LinearLayout = context.verticalLayout {
        layoutDirection = View.LAYOUT_DIRECTION_RTL
        add(NestedScrollView(context).apply {
            add(context.verticalLayout {
                add(context.constraintLayout {
                    // The 0x0 size with a 16:9 ratio makes the slider fill the width and take its
                    // height from it. A width of 360dp gives a height of 202.5dp.
                    add(sliderContainer, lParams(0, 0) {
                        dimensionRatio = "16:9"
                        topOfParent()
                        centerHorizontally()
                    })
                }, lParams(matchParent, wrapContent))
                add(context.verticalLayout {
                    setBackgroundColorRes(2131099774)
                    add(thumbnailList, lParams(matchParent, wrapContent) {
                        leftMargin = dip(16)
                        rightMargin = dip(16)
                        topMargin = dip(12)
                    })
                    add(titleView, lParams(matchParent, wrapContent) {
                        leftMargin = dip(16)
                        rightMargin = dip(16)
                        topMargin = dip(24)
                    })
                    add(ctx.createDividerView().apply {
                        setBackgroundResource(2131099829)
                    }, lParams(matchParent, ctx.getDividerHeight()) {
                        topMargin = dip(22)
                        leftMargin = dip(16)
                        rightMargin = dip(16)
                    })
                    add(colorsContainer, lParams(matchParent, wrapContent))
                }, lParams(matchParent, wrapContent))
                add(colorsSection, lParams(matchParent, wrapContent))
                add(subtitleView, lParams(wrapContent, wrapContent) {
                    topMargin = dip(12)
                    leftMargin = dip(16)
                    rightMargin = dip(16)
                })
                add(descriptionView, lParams(matchParent, wrapContent) {
                    leftMargin = dip(16)
                    rightMargin = dip(16)
                    topMargin = dip(8)
                })
                add(readMoreView, lParams(wrapContent, wrapContent) {
                    leftMargin = dip(16)
                    rightMargin = dip(16)
                    topMargin = dip(4)
                })
                add(dividerBottom, lParams(matchParent, dip(1)) {
                    topMargin = dip(12)
                })
                add(specsContainer, lParams(matchParent, wrapContent))
                add(storeDetailView, lParams(matchParent, wrapContent))
                add(actionContainer, lParams(matchParent, wrapContent))
            }, lParams(matchParent, matchParent))
        }, lParams(matchParent, 0) {
            weight = 1F
        })
        add(context.createDividerView(), lParams(matchParent, context.getDividerHeight()))
        add(buyBottomView, lParams(matchParent, dip(84)))

    }

    /**
     * Binds one product. Text, store, profits, media, colors and specifications come first, then
     * the buy bar values and the purchase limit.
     */
    override fun showProduct(product: Product) {

        titleView.text = product.title
        // FROM_HTML_MODE_LEGACY exists only from API 24. Older devices use the one-argument form.
        // A null description is rendered as empty text.
        descriptionView.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(product.description.orEmpty(), Html.FROM_HTML_MODE_LEGACY)
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(product.description.orEmpty())
        }
        // Only the first related store is shown. An empty list hides the store card.
        if (product.relatedStore.isNotEmpty()) {
            storeDetailView.setData(product.relatedStore.first())
        } else storeDetailView.hide()

        // The section is hidden when both profits are null or both are exactly zero. With one null
        // and one zero, the section stays visible and both rows show 0.
        if (product.userProfit == null && product.parentProfit == null) {
            colorsSection.hide()
        }

        if (product.userProfit == 0f && product.parentProfit == 0f) {
            colorsSection.hide()
        }

        // The profit is divided by 10 and then truncated. A userProfit of 125f shows 12, and a
        // null profit shows 0.
        userProfitLayout.setValue(((product.userProfit ?: 0f) / 10).toLong())
        parentProfitLayout.setValue(((product.parentProfit ?: 0f) / 10).toLong())

        bindVideoAndImages(product)
        bindColors(product)
        bindSpecifications(product)

        buyBottomView.setValue(
            product.discountedPrice,
            product.basePrice,
            product.discountPercentage,
            product.userSelectedNumber
        )
        // With no finite quota, the buy bar allows at most 1.
        buyBottomView.maxNumber = product.finite?.quotaNumber ?: 1
    }

    /**
     * The listener is set on the container. The retry button forwards its own taps to the
     * container, so both paths reach the same handler.
     */
    override fun setOnRetryClick(onClickListener: () -> Unit) {
        actionContainer.setOnClickListener { onClickListener() }
    }

    /**
     * In the expanded state the ellipsis is cleared and lines are uncapped. In the collapsed state
     * the two-line cap and end ellipsis come back, and the toggle label switches with them.
     */
    fun setDescriptionExpanded(expanded: Boolean) {
        if (expanded) {
            readMoreView.text = context.getString(R.string.read_less)
            descriptionView.ellipsize = null
            descriptionView.maxLines = Int.MAX_VALUE
        } else {
            readMoreView.text = context.getString(R.string.read_more2)
            descriptionView.maxLines = 2
            descriptionView.ellipsize = TextUtils.TruncateAt.END
        }
    }

    /**
     * Null until setOnSelectionChanged is called. The buy bar callback uses a safe call on it.
     */
    private var onColorSelected: ((String?, Int) -> Unit)? = null

    /**
     * Only colorName ends up in the label, styled next to the localized prefix in two colors and
     * two fonts at 14sp.
     */
    fun setSelectedColor(colorName: String, colorCode: String?) {
        selectedColorView.text = AppHelper.buildSpannedWithSpace(
            "${context.getString(R.string.selected_color)}: ",
            colorName,
            ContextCompat.getColor(context, R.color.this_month_color),
            ContextCompat.getColor(context, R.color.today_color),
            getRegularFont(context),
            getMediumFont(context),
            14f,
            14f
        )
    }

    /**
     * Chips are added to the group and never removed here. The checked-change listener captures
     * this product, so lookups always go against the colors of the latest call.
     */
    fun bindColors(product: Product){
        colorsContainer.setVisible(product.colors.isNotEmpty())
        if (product.colors.isNotEmpty()){
            var firstChipId: Int? = null
            // Only colors with a non-null value get a chip. If the first color's value is null,
            // firstChipId stays null and no chip starts checked, though the label still names that
            // first color.
            product.colors.forEachIndexed { index, color ->
                color.value?.let {colorCode->
                    val chip = SelectProductColorChip(context, colorCode).apply {
                        text = color.key
                    }
                    if (index == 0) firstChipId = chip.id
                    colorChips.addView(chip, ViewGroup.LayoutParams(layoutSize(), layoutSize()))
                }
            }

            // Checking the first chip here runs before the listener below is attached, so the
            // label comes from the explicit setSelectedColor call that follows.
            firstChipId?.let { colorChips.check(it) }

            product.colors.first().let { color ->
                setSelectedColor(color.key ?: "-", color.value)
            }
        }

        // A cleared selection shows "-". Otherwise the first color whose value equals the chip's
        // code updates the label. With duplicate codes the first entry wins, and with no match the
        // label stays as it was.
        colorChips.setOnCheckedChangeListener { group, id ->
            if (id != View.NO_ID) {
                val colorPosition =
                    product.colors.firstOrNull { it.value == group.findViewById<SelectProductColorChip>(id).colorCode }
                        ?: return@setOnCheckedChangeListener
                setSelectedColor(colorPosition.key ?: "-", colorPosition.value)
            } else setSelectedColor("-", null)
        }
    }

    /**
     * Stores the listener that the buy bar callback calls with the checked color code and the
     * bar's Int.
     */
    override fun setOnSelectionChanged(onClickListener: (String?, Int) -> Unit) {
        onColorSelected = onClickListener
    }

    /**
     * Fills the pager and the thumbnail strip with the same sequence: the video preview first if
     * there is one, then one item per image. Each adapter gets its own Element instances.
     */
    fun bindVideoAndImages(product: Product) {
        // The video counts only if its thumbnail is non-empty. The pair holds separate slider and
        // thumbnail elements that carry the same data.
        val videoBanner = product.video?.takeIf { it.thumbnail.isNotEmpty() }?.let { video ->
            ElementsResponse.Element(
                picture = ElementsResponse.Picture(url = video.thumbnail),
                video = video,
                isVideoPreview = true
            ) to ElementsResponse.Element(
                picture = ElementsResponse.Picture(url = video.thumbnail),
                video = video,
                isVideoPreview = true
            )
        }

        videoBanner?.let { (sliderItem, thumbnailItem) ->
            (sliderPager.adapter as SliderAdapter).addSlider(sliderItem)
            slideAdapter.addItem(thumbnailItem)
        }

        // addedImage is true when at least one image was added. With no images it is null, and it
        // feeds the visibility check below.
        val addedImage = product.images.takeIf { it.isNotEmpty() }?.let { images ->
            (sliderPager.adapter as? SliderAdapter)?.addSliders(images.map {
                ElementsResponse.Element(
                    picture = ElementsResponse.Picture(url = it)
                )
            })

            slideAdapter.addItems(images.map {
                ElementsResponse.Element(
                    picture = ElementsResponse.Picture(url = it)
                )
            })
            true
        }

        if (videoBanner != null || addedImage != null)
            // With no video or images, the whole slider is hidden. Otherwise the dots are hidden
            // when there is one image and no video, or only the video. Video plus one image shows
            // two dots, and three images with no video show three dots.
            pagerIndicator.setVisible(!(product.images.size == 1 && videoBanner == null || addedImage == null && videoBanner != null))
        else sliderContainer.hide()
    }

    /**
     * The list is hidden when the product has no specifications. Three or more show the first
     * three, store the full array and show the arrow button. Fewer than three show them all and
     * leave the button and the stored array unchanged.
     */
    fun bindSpecifications(product: Product) {
        specsContainer.setVisible(product.specifications.isNotEmpty())
        if (product.specifications.isNotEmpty()) {
            val specificationsList = arrayListOf<Item<*>>()

            if (product.specifications.size >= 3) {
                specificationsList.addAll(product.specifications.subList(0, 3)
                        .map { specification -> Item.SpecificationItem(specification) })

                specifications = product.specifications.toTypedArray()

                buyButton.setVisible(true)
            } else {
                specificationsList.addAll(product.specifications.map { specification ->
                        Item.SpecificationItem(
                            specification
                        )
                    })
            }

            // A new handler per bind captures this product. Its clicks rebuild the list from this
            // product's specifications.
            val specificationHandler = SpecificationHandler(product, this)

            specsList.adapter =
                SpecificationAdapter(specificationsList, specificationHandler::onSpecificationClicked)
            product.specifications
        }
    }

    /**
     * The listener gets the specifications field as it stands when the arrow is tapped, so this
     * can be called before or after a product is bound.
     */
    override fun showSpecifications(listener: (Array<Specification>) -> Unit) {
        buyButton.setOnClickListener { listener(specifications) }
    }

    /**
     * Swaps the specification list between two states. ButtonItem shows the first four
     * specifications followed by an IconButtonItem. IconButtonItem shows all of them followed by a
     * ButtonItem.
     */
    class SpecificationHandler(
        private val product: Product,
        private val detailView: ProductDetailView
    ) {

        /**
         * The new list reaches the screen only if the current adapter is a SpecificationAdapter.
         * If not, the cast yields null and the click changes nothing.
         */
        fun onSpecificationClicked(model: Item<*>) {
            when (model) {
                Item.ButtonItem -> {
                    val itemList: MutableList<Item<*>> = arrayListOf()
                    itemList += product.specifications
                        .subList(0, 4)
                        .map { specification -> Item.SpecificationItem(specification) }
                    itemList += Item.IconButtonItem
                    (detailView.specsListForHandler().adapter as? SpecificationAdapter)?.setItems(itemList)
                }

                Item.IconButtonItem -> {
                    val itemList: MutableList<Item<*>> = arrayListOf()
                    itemList += product.specifications
                        .map { specification -> Item.SpecificationItem(specification) }
                    itemList += Item.ButtonItem
                    (detailView.specsListForHandler().adapter as? SpecificationAdapter)?.setItems(itemList)
                }

                is Item.SpecificationItem -> {

                }
            }
        }
    }

    /**
     * Gives SpecificationHandler access to the list so it can replace the adapter's items.
     */
    private fun specsListForHandler() = specsList

}
