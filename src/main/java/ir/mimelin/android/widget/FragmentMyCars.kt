/*
 * Builds, in code, a right-to-left screen that shows saved vehicle cards and licence cards in two
 * horizontal pagers, or an empty-state message when both lists are empty. The constructor
 * assembles the view tree. A ConstraintLayout holds the empty-state layout and the card-list
 * layout stacked on top of each other. A floating expand button sits at the bottom start corner,
 * and a small sheet of two mini buttons is anchored to it with a custom CoordinatorLayout
 * behavior. Callers pass data through setVehicleCardsInfo and setLicenceCardsInfo; each records
 * whether its list was empty, and then setView picks which layout is visible.
 */
package ir.mimelin.android.widget

import android.content.Context
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import ir.mimelin.android.ui.useful.adapter.CardsAdapter
import ir.mimelin.android.utils.EmitExpandableTransformationBehavior
import ir.mimelin.android.utils.dpToPxCeilInt
import ir.mimelin.android.utils.setDrawableTint
import bill.model.SavedBill
import app.phone.ui.createTextButton
import app.util.getBoldFont
import app.util.getMediumFont
import app.util.getStringRes
import app.util.hide
import app.util.resolveColor
import java.util.ArrayList
import splitties.views.dsl.core.viewFactory
import splitties.views.dsl.core.wrapCtxIfNeeded
import splitties.resources.color
import splitties.views.dsl.constraintlayout.lParams

/**
 * Extends CoordinatorLayout so the anchorId, anchorGravity and behavior set on the expand button
 * and the sheet in init take effect.
 */
class FragmentMyCars(context: Context) : CoordinatorLayout(context) {

    /**
     * Assigned inside the sheet initializer's nested apply blocks rather than at declaration,
     * hence lateinit.
     */
    private lateinit var itemOneButton: FloatingActionButton
    private lateinit var itemTwoButton: FloatingActionButton

    /**
     * Public read-only access to the private addButton.
     */
    val btnAdd: MaterialButton get() = addButton
    private val addButton: MaterialButton = run {
        // Corner radius in pixels from 16dp; for example, density 2.5 gives 40.0, which toInt
        // truncates to 40.
        val cardMargin = (this.context.resources.displayMetrics.density * 16).toInt()
        createTextButton(
            context,
            textRes = 2131951670,
            textColorRes = 2131099865,
            iconRes = R.drawable.ic_cross_24,
            iconTintRes = 2131099865,
            cornerRadius = cardMargin,
            strokeColorRes = 2131099865,
            iconGravity = 1
        )
    }

    /**
     * Both pagers are set to RTL so the first card starts at the right edge and paging runs right
     * to left, matching the direction set on the whole screen in init.
     */
    private val vehicleCardsPager = ViewPager2(context).apply {
        layoutDirection = View.LAYOUT_DIRECTION_RTL
    }

    private val licenceCardsPager = ViewPager2(context).apply {
        layoutDirection = View.LAYOUT_DIRECTION_RTL
    }

    /**
     * Null until the matching setter gets a non-empty list; each such call builds and attaches a
     * new adapter.
     */
    private var vehicleCardsAdapter: CardsAdapter? = null
    private var licenceCardsAdapter: CardsAdapter? = null

    /**
     * Headline of the empty state, added to emptyStateLayout below the image.
     */
    val tvTitle: TextView = this.context.viewFactory(TextView::class.java, this.context.wrapCtxIfNeeded(0)).apply {
        id = View.NO_ID
        text = getStringRes(2131952604)
        setTextColor(this.context.color(2131099777))
        textSize = 16f
        typeface = getBoldFont(context)
    }

    val tvTitleDescription: TextView = this.context.viewFactory(TextView::class.java, this.context.wrapCtxIfNeeded(0)).apply {
        id = View.NO_ID
        text = getStringRes(2131952603)
        setTextColor(this.context.color(2131099777))
        textSize = 14f
        typeface = getMediumFont(context)
        gravity = Gravity.CENTER_HORIZONTAL
    }

    /**
     * Heading above the vehicle pager; the third argument of
     * setCompoundDrawablesWithIntrinsicBounds is the right slot, so the icon sits to the right of
     * the text.
     */
    val tvTitleMyCars: TextView = this.context.viewFactory(TextView::class.java, this.context.wrapCtxIfNeeded(0)).apply {
        id = View.NO_ID
        text = getStringRes(2131952548)
        setTextColor(this.context.color(2131099779))
        textSize = 16f
        typeface = getBoldFont(context)
        setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            ContextCompat.getDrawable(context, R.drawable.ic_car_id_24),
            null
        )
        // 8dp gap between the text and the icon, for example 24px at density 3.
        compoundDrawablePadding = (this.context.resources.displayMetrics.density * 8).toInt()
    }

    /**
     * Heading above the licence pager; setLicenceCardsInfo hides it when its list is empty.
     */
    val tvTitleCertificate: TextView = this.context.viewFactory(TextView::class.java, this.context.wrapCtxIfNeeded(0)).apply {
        id = View.NO_ID
        text = getStringRes(2131951863)
        setTextColor(this.context.color(2131099779))
        textSize = 16f
        typeface = getBoldFont(context)
        setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            ContextCompat.getDrawable(context, R.drawable.ic_car_license_24),
            null
        )
        compoundDrawablePadding = (this.context.resources.displayMetrics.density * 8).toInt()
    }

    /**
     * Popup sheet placed next to expand. It starts INVISIBLE and gets its anchor and behavior in
     * init. Its initializer also creates itemOneButton and itemTwoButton.
     */
    val sheet: LinearLayout = LinearLayout(this.context.wrapCtxIfNeeded(0)).apply {
        id = View.NO_ID
        orientation = LinearLayout.VERTICAL
        val sheetPadding = (this.context.resources.displayMetrics.density * 8).toInt()
        setPadding(sheetPadding, sheetPadding, sheetPadding, sheetPadding)
        visibility = View.INVISIBLE

        itemOneButton = this.context.viewFactory(FloatingActionButton::class.java, this.context.wrapCtxIfNeeded(0)).apply {
            id = View.NO_ID
            // Every elevation source is zeroed so the mini buttons draw flat. View.elevation
            // exists only from API 21, hence the version check.
            compatElevation = 0f
            translationZ = 0f

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                elevation = 0f
            }

            setImageResource(R.drawable.ic_car_id_24)
            size = FloatingActionButton.SIZE_MINI
        }

        itemTwoButton = this.context.viewFactory(FloatingActionButton::class.java, this.context.wrapCtxIfNeeded(0)).apply {
            id = View.NO_ID
            compatElevation = 0f
            translationZ = 0f

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                elevation = 0f
            }

            setImageResource(R.drawable.ic_car_license_24)
            size = FloatingActionButton.SIZE_MINI
        }

        // The lambda reads expand only when clicked. expand is declared after sheet and is still
        // unset while this initializer runs, so reading it directly here would hit an
        // uninitialized field. Each tap flips the expanded state and copies it into activated.
        itemOneButton.setOnClickListener {
            expand.setExpanded(!expand.isExpanded)
            expand.isActivated = expand.isExpanded
        }

        itemTwoButton.setOnClickListener {
            expand.setExpanded(!expand.isExpanded)
            expand.isActivated = expand.isExpanded
        }

        // Each row is a horizontal LinearLayout (the default orientation) holding a button and its
        // label, both centered vertically.
        val itemOneRow = LinearLayout(this.context.wrapCtxIfNeeded(0)).apply {
            id = View.NO_ID
            addView(itemOneButton, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER_VERTICAL
            })

            val itemOneLabel: TextView = this.context.viewFactory(TextView::class.java, this.context.wrapCtxIfNeeded(0)).apply {
                id = View.NO_ID
                setText(2131951672)
            }
            addView(itemOneLabel, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER_VERTICAL
            })
        }
        addView(itemOneRow, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        val itemTwoRow = LinearLayout(this.context.wrapCtxIfNeeded(0)).apply {
            id = View.NO_ID
            addView(itemTwoButton, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER_VERTICAL
            })

            val itemTwoLabel: TextView = this.context.viewFactory(TextView::class.java, this.context.wrapCtxIfNeeded(0)).apply {
                id = View.NO_ID
                setText(2131951676)
            }
            addView(itemTwoLabel, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER_VERTICAL
            })
        }
        addView(itemTwoRow, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    /**
     * Main floating button that toggles the expanded state; the sheet is anchored to it.
     */
    private val expand: FloatingActionButton = this.context.viewFactory(FloatingActionButton::class.java, this.context.wrapCtxIfNeeded(0)).apply {
        id = View.NO_ID
        // A generated id replaces NO_ID because the sheet's anchorId in init must name a real id
        // to find this button.
        id = View.generateViewId()
        setBackgroundColor(resolveColor(2131099791))
        setImageDrawable(ContextCompat.getDrawable(context, R.drawable.selector_emit))
        // Tints the drawable that was just set on the button.
        drawable.setDrawableTint(resolveColor(2131099888))
    }

    /**
     * Starts GONE; setView shows it only once both lists have been reported empty. It centers an
     * image, tvTitle and tvTitleDescription.
     */
    private val emptyStateLayout: LinearLayout = LinearLayout(this.context.wrapCtxIfNeeded(0)).apply {
        id = View.NO_ID
        orientation = LinearLayout.VERTICAL
        visibility = View.GONE
        gravity = Gravity.CENTER

        val image: ImageView = this.context.viewFactory(ImageView::class.java, this.context.wrapCtxIfNeeded(0)).apply {
            id = View.NO_ID
            setImageResource(R.drawable.ic_emty_view_my_cars)
        }
        val imageParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        imageParams.gravity = Gravity.CENTER_HORIZONTAL
        val imageMarginStart = (this.context.resources.displayMetrics.density * 36).toInt()
        // marginStart exists only from API 17, and older versions fall back to leftMargin; 36dp at
        // density 2 is 72px.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) imageParams.marginStart = imageMarginStart else imageParams.leftMargin = imageMarginStart
        val imageMarginEnd = (36 * this.context.resources.displayMetrics.density).toInt()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) imageParams.marginEnd = imageMarginEnd else imageParams.rightMargin = imageMarginEnd
        addView(image, imageParams)

        val titleParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        titleParams.gravity = Gravity.CENTER_HORIZONTAL
        val titleMarginStart = (this.context.resources.displayMetrics.density * 48).toInt()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) titleParams.marginStart = titleMarginStart else titleParams.leftMargin = titleMarginStart
        val titleMarginEnd = (this.context.resources.displayMetrics.density * 48).toInt()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) titleParams.marginEnd = titleMarginEnd else titleParams.rightMargin = titleMarginEnd
        titleParams.topMargin = (this.context.resources.displayMetrics.density * 32).toInt()
        addView(tvTitle, titleParams)

        // Full width minus 48dp on each side, so long description text wraps inside that band and
        // is centered by the TextView's own gravity.
        val descriptionParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        descriptionParams.gravity = Gravity.CENTER_HORIZONTAL
        val descriptionMarginStart = (this.context.resources.displayMetrics.density * 48).toInt()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) descriptionParams.marginStart = descriptionMarginStart else descriptionParams.leftMargin = descriptionMarginStart
        val descriptionMarginEnd = (48 * this.context.resources.displayMetrics.density).toInt()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) descriptionParams.marginEnd = descriptionMarginEnd else descriptionParams.rightMargin = descriptionMarginEnd
        descriptionParams.topMargin = (8 * this.context.resources.displayMetrics.density).toInt()
        addView(tvTitleDescription, descriptionParams)
    }

    /**
     * Starts GONE. It stacks the vehicle heading, the vehicle pager, the licence heading and the
     * licence pager from top to bottom, each with a 24dp top margin.
     */
    private val carsListLayout: LinearLayout = LinearLayout(this.context.wrapCtxIfNeeded(0)).apply {
        id = View.NO_ID
        orientation = LinearLayout.VERTICAL
        visibility = View.GONE

        val myCarsParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val myCarsMarginStart = (this.context.resources.displayMetrics.density * 16).toInt()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) myCarsParams.marginStart = myCarsMarginStart else myCarsParams.leftMargin = myCarsMarginStart
        myCarsParams.topMargin = (this.context.resources.displayMetrics.density * 24).toInt()
        addView(tvTitleMyCars, myCarsParams)

        // Full width so that the side padding added to the pager in init can reveal neighbouring
        // cards.
        val vehiclePagerParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        vehiclePagerParams.gravity = Gravity.CENTER_HORIZONTAL
        vehiclePagerParams.topMargin = (this.context.resources.displayMetrics.density * 24).toInt()
        addView(vehicleCardsPager, vehiclePagerParams)

        val certificateParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val certificateMarginStart = (this.context.resources.displayMetrics.density * 16).toInt()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) certificateParams.marginStart = certificateMarginStart else certificateParams.leftMargin = certificateMarginStart
        certificateParams.topMargin = (this.context.resources.displayMetrics.density * 24).toInt()
        addView(tvTitleCertificate, certificateParams)

        val licencePagerParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        licencePagerParams.gravity = Gravity.CENTER_HORIZONTAL
        licencePagerParams.topMargin = (24 * this.context.resources.displayMetrics.density).toInt()
        addView(licenceCardsPager, licencePagerParams)
    }

    /**
     * Runs after every property initializer declared above it, so all child views already exist
     * when they are added here.
     */
    init {
        layoutDirection = View.LAYOUT_DIRECTION_RTL

        // Both layouts go into the same ConstraintLayout and fill it completely, so they overlap;
        // only the visibility switch in setView decides which one shows.
        val constraintLayout = ConstraintLayout(this.context.wrapCtxIfNeeded(0))
        constraintLayout.id = View.NO_ID

        // Pin both layouts to all four parent edges, keeping their current margins.
        val emptyStateParams: ConstraintLayout.LayoutParams =
            constraintLayout.lParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val emptyStateStart = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) emptyStateParams.marginStart else emptyStateParams.leftMargin
        emptyStateParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) emptyStateParams.marginStart = emptyStateStart else emptyStateParams.leftMargin = emptyStateStart
        val emptyStateEnd = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) emptyStateParams.marginEnd else emptyStateParams.rightMargin
        emptyStateParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) emptyStateParams.marginEnd = emptyStateEnd else emptyStateParams.rightMargin = emptyStateEnd
        val emptyStateTop = emptyStateParams.topMargin
        emptyStateParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        emptyStateParams.topMargin = emptyStateTop
        val emptyStateBottom = emptyStateParams.bottomMargin
        emptyStateParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        emptyStateParams.bottomMargin = emptyStateBottom
        // validate() recomputes the params' resolved state after the constraint fields were
        // assigned directly.
        emptyStateParams.validate()
        constraintLayout.addView(emptyStateLayout, emptyStateParams)

        val carsListParams: ConstraintLayout.LayoutParams =
            constraintLayout.lParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val carsListStart = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) carsListParams.marginStart else carsListParams.leftMargin
        carsListParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) carsListParams.marginStart = carsListStart else carsListParams.leftMargin = carsListStart
        val carsListEnd = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) carsListParams.marginEnd else carsListParams.rightMargin
        carsListParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) carsListParams.marginEnd = carsListEnd else carsListParams.rightMargin = carsListEnd
        val carsListTop = carsListParams.topMargin
        carsListParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        carsListParams.topMargin = carsListTop
        val carsListBottom = carsListParams.bottomMargin
        carsListParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        carsListParams.bottomMargin = carsListBottom
        carsListParams.validate()
        constraintLayout.addView(carsListLayout, carsListParams)

        addView(constraintLayout, CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
            gravity = Gravity.NO_GRAVITY
        })

        // Places expand at the bottom-start corner, 32dp from the bottom and start edges; with the
        // RTL direction set above, start resolves to the right side.
        val expandParams = CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        expandParams.gravity = Gravity.NO_GRAVITY
        expandParams.anchorId = id
        expandParams.gravity = Gravity.START or Gravity.BOTTOM
        expandParams.anchorGravity = Gravity.START or Gravity.BOTTOM
        expandParams.bottomMargin = (this.context.resources.displayMetrics.density * 32).toInt()
        val expandMarginStart = (this.context.resources.displayMetrics.density * 32).toInt()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) expandParams.marginStart = expandMarginStart else expandParams.leftMargin = expandMarginStart
        addView(expand, expandParams)

        val sheetParams = CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        sheetParams.gravity = Gravity.NO_GRAVITY
        // The sheet is pushed up by expand's height plus 80dp and in by 32dp plus half of expand's
        // width. At density 2, 80dp adds 160px and 32dp adds 64px to those sizes.
        sheetParams.bottomMargin = expand.height + (80 * this.context.resources.displayMetrics.density).toInt()
        sheetParams.rightMargin = (32 * this.context.resources.displayMetrics.density).toInt() + expand.width / 2
        sheetParams.anchorId = expand.id
        sheetParams.anchorGravity = Gravity.RIGHT
        // Attaches the custom behavior, which CoordinatorLayout consults for this child because
        // the sheet is one of its direct children.
        sheetParams.behavior = EmitExpandableTransformationBehavior(context)
        addView(sheet, sheetParams)

        // post defers the setup to a later turn of the main thread's message queue, after the
        // constructor returns. Left padding of 24dp and right padding of 16dp, with clipToPadding
        // off, let parts of the neighbouring cards show at the sides. setPadding takes left and
        // right, not start and end, so RTL does not swap them.
        licenceCardsPager.post {
            setupPager(licenceCardsPager)
            licenceCardsPager.setPadding(
                (24 * this.context.resources.displayMetrics.density).toInt(),
                0,
                (16 * this.context.resources.displayMetrics.density).toInt(),
                0
            )
        }
        vehicleCardsPager.post {
            setupPager(vehicleCardsPager)
            vehicleCardsPager.setPadding(
                (24 * this.context.resources.displayMetrics.density).toInt(),
                0,
                (16 * this.context.resources.displayMetrics.density).toInt(),
                0
            )
        }

        // Flips expanded and mirrors it into activated, the same toggle the item buttons run until
        // setOnItemClickListener replaces their listeners.
        expand.setOnClickListener {
            expand.setExpanded(!expand.isExpanded)
            expand.isActivated = expand.isExpanded
        }
    }

    /**
     * These flags start false and are only ever set to true. setView therefore keeps the card list
     * showing until both setters have reported an empty list, and a later call with data does not
     * clear a flag. They are initialized after init, which does not read them.
     */
    private var vehicleListEmpty = false
    private var licenceListEmpty = false

    /**
     * Called from the posted callbacks in init. getChildAt(0) is the RecyclerView that ViewPager2
     * creates internally, so the overscroll mode is set on it. offscreenPageLimit 3 keeps up to
     * three pages on each side of the current one laid out, and the composite transformer adds an
     * 8dp gap between pages.
     */
    fun setupPager(pager: ViewPager2) {
        pager.clipToPadding = false
        pager.clipChildren = false
        pager.offscreenPageLimit = 3
        pager.getChildAt(0).overScrollMode = View.OVER_SCROLL_ALWAYS
        pager.setPageTransformer(CompositePageTransformer().apply {
            addTransformer(MarginPageTransformer(8.dpToPxCeilInt()))
        })
    }

    /**
     * With a non-empty list, builds a new CardsAdapter from the list and the callback and attaches
     * it. With an empty list, marks vehicles empty and hides the heading, leaving any earlier
     * adapter attached. Either way setView re-evaluates the layout; for example, empty vehicles
     * while licences are still unset keeps the card list visible.
     */
    fun setVehicleCardsInfo(
        dataList: ArrayList<SavedBill>,
        cardsListener: (billIdentifier: String, serviceType: String) -> Unit
    ) {
        if (dataList.size > 0) {
            vehicleCardsAdapter = CardsAdapter(dataList, cardsListener)
            vehicleCardsPager.adapter = vehicleCardsAdapter
        } else {
            vehicleListEmpty = true
            tvTitleMyCars.hide()
        }

        setView()
    }

    /**
     * Same flow as setVehicleCardsInfo, but for the licence pager, its heading and
     * licenceListEmpty.
     */
    fun setLicenceCardsInfo(
        dataList: ArrayList<SavedBill>,
        cardsListener: (billIdentifier: String, serviceType: String) -> Unit
    ) {
        if (dataList.size > 0) {
            licenceCardsAdapter = CardsAdapter(dataList, cardsListener)
            licenceCardsPager.adapter = licenceCardsAdapter
        } else {
            licenceListEmpty = true
            tvTitleCertificate.hide()
        }

        setView()
    }

    /**
     * Shows exactly one of the two overlapping layouts. It runs after every data setter and can
     * also be called directly.
     */
    fun setView() {
        if (vehicleListEmpty && licenceListEmpty) {
            emptyStateLayout.visibility = View.VISIBLE
            carsListLayout.visibility = View.GONE
        } else {
            emptyStateLayout.visibility = View.GONE
            carsListLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Replaces any earlier click listener on addButton with one that calls the given listener.
     */
    fun setOnAddBtnClickListener(listener: () -> Unit) {
        addButton.setOnClickListener {
            listener()
        }
    }

    /**
     * Replaces the toggle listeners set in the sheet initializer, because a view keeps only one
     * click listener. After this call the item buttons no longer toggle expand and only run the
     * given callbacks.
     */
    fun setOnItemClickListener(itemOneListener: () -> Unit, itemTwoListener: () -> Unit) {
        itemOneButton.setOnClickListener {
            itemOneListener()
        }

        itemTwoButton.setOnClickListener {
            itemTwoListener()
        }
    }
}
