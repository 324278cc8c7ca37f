/*
 * Shows one row per passenger of a booked flight and lets the user fill each row in one of two
 * ways: from a bottom sheet of saved passengers, or from a separate information screen whose
 * result comes back through onActivityResult. onCreate reads the FlightInfo argument, and
 * initViews asks the presenter for the passenger payload and the saved-passenger list. The
 * presenter answers through showFlightInfo, which appends rows in adult, child, infant order, and
 * through showFlights, which stores the picker candidates. setPassengerAt is the single path that
 * writes a chosen passenger into FlightInfo and marks its row done. onSubmitClicked requires every
 * row done before it builds a FlightBookingRequest and hands it to the presenter.
 */
package ir.mimelin.android.ui.evrato.flight.passengers

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.model.search.FlightBookingRequest
import app.model.search.FlightInfo
import app.model.search.Passenger
import app.model.search.PassengerDataModel
import app.model.search.PassengerDataResponse
import app.fragment.BaseFragment2
import flight.FlightPresenter
import flight.FlightView
import app.util.IntentUtils
import ir.mimelin.android.R
import ir.mimelin.android.helper.PassengerType
import ir.mimelin.android.helper.TripType
import ir.mimelin.android.ui.useful.SelectPassengerBottomSheet
import ir.mimelin.android.ui.evrato.flight.passengers.info.SelectInformationActivity
import ir.mimelin.android.utils.dpPXInt
import ir.mimelin.android.utils.getColorCompat
import ir.mimelin.android.utils.getDrawableCompat
import ir.mimelin.android.widget.HSButton
import ir.mimelin.android.widget.HSTextView
import ir.mimelin.android.widget.PassengerItemView
import app.ui.inquiry.LayoutParamsHelper
import app.bottomsheet.PassengerPriceModel
import app.sheets.PriceBreakdownSheet
import app.util.formatNumber
import app.util.formatPrice
import app.util.logInfo
import app.util.setPaddingInDp
import app.util.setRippleBackground
import java.io.Serializable
import java.util.ArrayList

/**
 * Acts as the presenter's FlightView and builds its whole view tree in code rather than from a
 * layout resource.
 */
class PassengersInformationFragment : BaseFragment2(), FlightView {

    companion object Factory {
        /**
         * Request code passed to startActivityForResult in onItemSelected; onActivityResult
         * ignores any result that does not carry this code.
         */
        private const val RESULT_CHOOSE_INFORMATION = 10001

        /**
         * Stores the flight under the "info" key, which is the same key onCreate reads back, so
         * the two must stay in step.
         */
        fun newInstance(flightInfo: FlightInfo): PassengersInformationFragment {
            val args = Bundle().apply {
                putSerializable("info", flightInfo)
            }

            return PassengersInformationFragment().also {
                it.arguments = args
            }
        }
    }

    /**
     * Assigned inside createRootView and returned from it as the fragment's view.
     */
    private lateinit var rootLayout: ConstraintLayout

    private lateinit var rvResults: RecyclerView
    /**
     * Set while the RecyclerView is built in createRootView; later callbacks reach it through ?.
     * or !!, so it must exist before any row or result is handled.
     */
    private var adapter: PassengerAdapter? = null

    private lateinit var llSubmit: LinearLayout
    private lateinit var totalPriceView: TotalPriceView
    private lateinit var btnSubmit: HSButton

    private lateinit var shadow: View

    /**
     * Null when the argument is missing or is not a FlightInfo. initViews, onTotalPriceClicked,
     * onSubmitClicked and binding all dereference it with !!, so a real FlightInfo must always be
     * passed through newInstance.
     */
    private var info: FlightInfo? = null

    /**
     * Turns the second and later submit taps from fetchFlightDetails into showSourceCard; nothing
     * in this fragment resets it.
     */
    private var submitted = false
    /**
     * Saved passengers offered by the picker, replaced by showFlights. A row's action button is
     * enabled at bind time only when this list is non-empty.
     */
    private val passengers: ArrayList<PassengerDataModel> = arrayListOf()

    lateinit var presenter: FlightPresenter<FlightView>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Shares the same presenter with the host activity.
        baseActivity?.presenter = presenter

        // as? yields null instead of throwing when the stored value is not a FlightInfo.
        info = arguments?.getSerializable("info") as? FlightInfo
        logInfo("PassengersInformationFragment, info is $info")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return createRootView(inflater.context)
    }

    /**
     * Detaches before super.onDestroyView so the presenter no longer holds a view whose widgets
     * are being torn down; this pairs with attachView in onViewCreated.
     */
    override fun onDestroyView() {
        presenter.detachView()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        presenter.attachView(this)
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Takes a passenger back from SelectInformationActivity. A result is used only when the
     * request code matches, the result is RESULT_OK, and the extras contain both "position" and
     * "passenger". Any missing piece drops the result silently.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (
            requestCode == RESULT_CHOOSE_INFORMATION
        ) {
            logInfo("PassengersInformationFragment , 1")
            if (
                resultCode == Activity.RESULT_OK
            ) {
                logInfo("PassengersInformationFragment , 2")
                if (
                    data?.extras != null &&
                    data.extras?.containsKey("position") == true &&
                    data.extras?.containsKey("passenger") == true
                ) {
                    logInfo("PassengersInformationFragment , 3")
                    val passenger = data.getSerializableExtra("passenger") as? Passenger
                    // -1 is the default when the extra is absent, and the guard below treats it as
                    // "no position".
                    val position = data.getIntExtra("position", -1)

                    // info and adapter are checked here because setPassengerAt dereferences both
                    // with !!; a passenger of the wrong type was already turned into null by as?.
                    if (info != null && adapter != null && position != -1 && passenger != null) {
                        setPassengerAt(
                            position,
                            passenger
                        )
                    }
                }
            }
        }
    }

    /**
     * Builds a white ConstraintLayout holding three children. The submit area is pinned to the
     * bottom, the list fills the space above it, and a thin shadow strip sits on the list's lower
     * edge.
     */
    private fun createRootView(context: Context): View {
        val rootContainer = ConstraintLayout(context).apply {
            // A generated id is required because ConstraintSet.connect refers to children and to
            // the parent by id; a view without one cannot be constrained.
            id = View.generateViewId()

            layoutParams =
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

            // A clickable root consumes touches, so taps on empty space do not reach views stacked
            // underneath this fragment.
            isClickable = true

            setBackgroundColor(context.getColorCompat(R.color.white))
        }.also {
            rootLayout = it
        }

        RecyclerView(context).apply {
            id = View.generateViewId()

            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            // Inside apply, the bare name adapter refers to RecyclerView.adapter, so the
            // fragment's own field has to be written through the qualified this.
            adapter = PassengerAdapter(context).also {
                this@PassengersInformationFragment.adapter = it
            }

            setPaddingInDp(0, 0, 0, 32)

            // With the clipping turned off, rows can draw into the 32dp bottom padding, which
            // leaves empty scroll space after the last row instead of cutting it off at the
            // padding edge.
            clipToPadding = false
        }.also {
            rvResults = it
        }

        val submitArea = LinearLayout(context).apply {
            id = View.generateViewId()

            orientation = LinearLayout.VERTICAL

            setPaddingInDp(16, 16, 16, 16)
            clipToPadding = false

            setBackgroundColor(Color.WHITE)
        }.also {
            llSubmit = it
        }

        View(context).apply {
            id = View.generateViewId()

            setBackgroundResource(R.drawable.base_shadow_top)
        }.also {
            shadow = it
        }

        totalPriceView = TotalPriceView(context).also {
            this.totalPriceView = it
        }

        btnSubmit = HSButton(
            context,
            R.attr.uiButtonMain,
            R.string.text_continue
        ).also {
            this.btnSubmit = it
        }

        submitArea.addView(
            totalPriceView, LayoutParamsHelper.linearParams(
                LayoutParamsHelper.MATCH_PARENT,
                LayoutParamsHelper.WRAP_CONTENT
            )
        )

        submitArea.addView(
            btnSubmit, LayoutParamsHelper.linearParams(
                LayoutParamsHelper.MATCH_PARENT,
                48
            ).apply {
                topMargin = 16.dpPXInt
            }
        )


        // Children are added before the ConstraintSets run, because clone copies only views that
        // are already in the layout.
        rootContainer.addView(
            submitArea,
            ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
            )
        )

        rootContainer.addView(
            rvResults,
            ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
            )
        )

        // The shadow is added after the list so that it draws on top of the list where the two
        // overlap.
        rootContainer.addView(
            shadow, ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                3.dpPXInt
            )
        )

        // Each ConstraintSet clones the current state, adds constraints and applies them, and the
        // three blocks run in this order. The submit area is tied left, right and bottom to the
        // parent.
        ConstraintSet().apply {
            clone(rootContainer)

            connect(
                submitArea.id,
                ConstraintSet.LEFT,
                rootContainer.id,
                ConstraintSet.LEFT,
                0
            )

            connect(
                submitArea.id,
                ConstraintSet.RIGHT,
                rootContainer.id,
                ConstraintSet.RIGHT,
                0
            )

            connect(
                submitArea.id,
                ConstraintSet.BOTTOM,
                rootContainer.id,
                ConstraintSet.BOTTOM,
                0
            )

            applyTo(rootContainer)
        }

        // The shadow's bottom is tied to the top of the submit area, and so is the list's bottom
        // below. As a result the 3dp strip covers the lowest 3dp of the list rather than pushing
        // it upward.
        ConstraintSet().apply {
            clone(rootContainer)

            connect(
                shadow.id,
                ConstraintSet.LEFT,
                rootContainer.id,
                ConstraintSet.LEFT,
                0
            )

            connect(
                shadow.id,
                ConstraintSet.RIGHT,
                rootContainer.id,
                ConstraintSet.RIGHT,
                0
            )

            connect(
                shadow.id,
                ConstraintSet.BOTTOM,
                submitArea.id,
                ConstraintSet.TOP,
                0
            )

            applyTo(rootContainer)
        }

        // The list stretches from the parent's top down to the submit area's top, filling whatever
        // height the submit area leaves.
        ConstraintSet().apply {
            clone(rootContainer)

            connect(
                rvResults.id,
                ConstraintSet.LEFT,
                rootContainer.id,
                ConstraintSet.LEFT,
                0
            )

            connect(
                rvResults.id,
                ConstraintSet.RIGHT,
                rootContainer.id,
                ConstraintSet.RIGHT,
                0
            )

            connect(
                rvResults.id,
                ConstraintSet.TOP,
                rootContainer.id,
                ConstraintSet.TOP,
                0
            )

            connect(
                rvResults.id,
                ConstraintSet.BOTTOM,
                submitArea.id,
                ConstraintSet.TOP,
                0
            )

            applyTo(rootContainer)
        }

        return rootLayout
    }

    /**
     * Requires info to be set, or the first !! throws. The two presenter loads are answered later
     * through showFlightInfo and showFlights, while the total price is formatted from
     * getTotalAmount right away.
     */
    override fun initViews(view: View) {

        presenter.loadFlightInfo(info!!)
        presenter.loadFlightList()

        totalPriceView.setValue(info!!.getTotalAmount().toString().formatNumber())
        totalPriceView.setOnClickListener { onTotalPriceClicked(it) }

        btnSubmit.setOnClickListener { onSubmitClicked(it) }
    }

    /**
     * Only replaces the stored candidates. Rows already bound keep their button state until they
     * are rebound, for example by the next addItem or setPassengerAt.
     */
    override fun showFlights(list: ArrayList<PassengerDataModel>) {
        passengers.clear()
        passengers.addAll(list)
    }

    /**
     * Saves the request numbers into info, then appends one row per passenger in adult, child,
     * infant order, with passengerPosition being the index within that type's own list. For
     * example, two adults and one child give rows ADULT 0, ADULT 1 and CHILD 0 at adapter
     * positions 0, 1 and 2. Rows are never cleared here, so a second call would append a second
     * set.
     */
    override fun showFlightInfo(data: PassengerDataResponse.PassengerDataPayload) {
        info?.departureRequestNumber = data.departureRequestNumber
        info?.returnRequestNumber = data.returnRequestNumber

        // first throws NoSuchElementException when passengers of a type exist but the payload has
        // no input of that type. Each row gets its own copy of the input, and both isChecked and
        // canEdit come from what fillFrom returns.
        info?.adultPassengers?.forEachIndexed { i, passengerDataModel ->
            adapter?.addItem(
                PassengerRow(
                    type = PassengerType.ADULT.value,
                    passengerPosition = i,
                    dataInputs = data.passengerDataInputs.first { it.passengerType == PassengerType.ADULT.value }.copy(),
                    isChecked = passengerDataModel.fillFrom(data.passengerDataInputs.first { it.passengerType == PassengerType.ADULT.value }),
                    canEdit = passengerDataModel.fillFrom(data.passengerDataInputs.first { it.passengerType == PassengerType.ADULT.value })
                )
            )
        }

        info?.childPassengers?.forEachIndexed { i, passengerDataModel ->
            adapter?.addItem(
                PassengerRow(
                    type = PassengerType.CHILD.value,
                    passengerPosition = i,
                    dataInputs = data.passengerDataInputs.first { it.passengerType == PassengerType.CHILD.value }.copy(),
                    isChecked = passengerDataModel.fillFrom(data.passengerDataInputs.first { it.passengerType == PassengerType.CHILD.value }),
                    canEdit = passengerDataModel.fillFrom(data.passengerDataInputs.first { it.passengerType == PassengerType.CHILD.value })
                )
            )
        }

        info?.infantPassengers?.forEachIndexed { i, passengerDataModel ->
            adapter?.addItem(
                PassengerRow(
                    type = PassengerType.INFANT.value,
                    passengerPosition = i,
                    dataInputs = data.passengerDataInputs.first { it.passengerType == PassengerType.INFANT.value }.copy(),
                    isChecked = passengerDataModel.fillFrom(data.passengerDataInputs.first { it.passengerType == PassengerType.INFANT.value }),
                    canEdit = passengerDataModel.fillFrom(data.passengerDataInputs.first { it.passengerType == PassengerType.INFANT.value })
                )
            )
        }
    }

    /**
     * Builds the model list for PriceBreakdownSheet. The list starts with a departure header, then
     * an adult line that is always present, then child and infant lines only when those lists are
     * non-empty. A round trip repeats the same pattern for the return flight. For example, a
     * one-way booking for 2 adults and 1 infant gives 3 models, while the same passengers on a
     * round trip give 6.
     */
    private fun onTotalPriceClicked(view: View) {
        val models = ArrayList<PassengerPriceModel>()

        // type 3 is the section header row
        models.add(
            PassengerPriceModel(
                type = 3,
                headerTitle = getString(
                    R.string.title_amount_going_template,
                    info?.departureFlightModel?.departure?.region ?: "-",
                    info?.departureFlightModel?.arrival?.region ?: "-"
                )
            )
        )

        // The adult line is added even when the adult list is empty, showing a count of 0.
        models.add(
            PassengerPriceModel(
                passengers = getString(R.string.label_adult_count, info?.adultPassengers?.size ?: 0),
                pricePerPassenger = getString(
                    R.string.label_reserve_summary_price,
                    info?.departureFlightModel?.pricing?.adult ?: 0
                ),
                price = info?.getAdultDepartureAmount()?.toString()?.formatPrice() ?: ""
            )
        )

        // info!! here throws if info is null, unlike the ?. lookups inside the model.
        if (info!!.childPassengers.isNotEmpty())
            models.add(
                PassengerPriceModel(
                    passengers = getString(R.string.label_child_count, info?.childPassengers?.size ?: 0),
                    pricePerPassenger = getString(
                        R.string.label_reserve_summary_price,
                        info?.departureFlightModel?.pricing?.child ?: 0
                    ),
                    price = info?.getChildDepartureAmount()?.toString()?.formatPrice() ?: ""
                )
            )

        if (info!!.infantPassengers.isNotEmpty())
            models.add(
                PassengerPriceModel(
                    passengers = getString(R.string.label_infant_count, info?.infantPassengers?.size ?: 0),
                    pricePerPassenger = getString(
                        R.string.label_reserve_summary_price,
                        info?.departureFlightModel?.pricing?.infant ?: 0
                    ),
                    price = info?.getInfantDepartureAmount()?.toString()?.formatPrice() ?: ""
                )
            )

        // The return header reuses the going-title template, filled with the return flight's
        // regions.
        if (info!!.tripType == TripType.ROUND_TRIP) {
            models.add(
                PassengerPriceModel(
                    type = 3,
                    headerTitle = getString(
                        R.string.title_amount_going_template,
                        info?.returnFlightModel?.departure?.region ?: "-",
                        info?.returnFlightModel?.arrival?.region ?: "-"
                    )
                )
            )

            models.add(
                PassengerPriceModel(
                    passengers = getString(
                        R.string.label_adult_count,
                        info?.adultPassengers?.size ?: 0
                    ),
                    pricePerPassenger = getString(
                        R.string.label_reserve_summary_price,
                        info?.returnFlightModel?.pricing?.adult ?: 0
                    ),
                    price = info?.getAdultReturnAmount()?.toString()?.formatPrice() ?: ""
                )
            )

            if (info!!.childPassengers.isNotEmpty())
                models.add(
                    PassengerPriceModel(
                        passengers = getString(
                            R.string.label_child_count,
                            info?.childPassengers?.size ?: 0
                        ),
                        pricePerPassenger = getString(
                            R.string.label_reserve_summary_price,
                            info?.returnFlightModel?.pricing?.child ?: 0
                        ),
                        price = info?.getChildReturnAmount()?.toString()?.formatPrice() ?: ""
                    )
                )

            if (info!!.infantPassengers.isNotEmpty())
                models.add(
                    PassengerPriceModel(
                        passengers = getString(
                            R.string.label_infant_count,
                            info?.infantPassengers?.size ?: 0
                        ),
                        pricePerPassenger = getString(
                            R.string.label_reserve_summary_price,
                            info?.returnFlightModel?.pricing?.infant ?: 0
                        ),
                        price = info?.getInfantReturnAmount()?.toString()?.formatPrice() ?: ""
                    )
                )
        }

        PriceBreakdownSheet(view.context)
            .addModels(models)
            .show()
    }

    /**
     * Checks rows in adapter order and stops at the first unfinished one, reporting a 1-based
     * number. For example, if rows 0 and 2 are done and row 1 is not, the message names passenger
     * 2 and nothing is sent. If every row is done, the request collects adults, then children,
     * then infants.
     */
    private fun onSubmitClicked(view: View) {
        adapter?.items?.forEachIndexed { index, item ->
            if (!item.isChecked) {
                showSnackbar(getString(R.string.error_require_information_template, index + 1))
                return
            }
        }

        val requestModel = FlightBookingRequest().apply {
            departureRequestNumber = info!!.departureRequestNumber
            // The return request number is copied only for round trips, so a one-way request
            // leaves that field as FlightBookingRequest's default.
            if (info?.tripType == TripType.ROUND_TRIP) {
                returnRequestNumber =
                    info?.returnRequestNumber
            }

            info?.adultPassengers?.forEach { passengerDataModel ->
                passengerData.add(passengerDataModel)
            }

            info?.childPassengers?.forEach { passengerDataModel ->
                passengerData.add(passengerDataModel)
            }

            info?.infantPassengers?.forEach { passengerDataModel ->
                passengerData.add(passengerDataModel)
            }
        }

        // The first accepted tap stores the request on the activity as pendingRequest and fetches
        // flight details. Every later tap rebuilds the request from the current info and goes
        // straight to showSourceCard.
        if (submitted) {
            presenter.showSourceCard(requestModel, info!!)
        } else {
            submitted = true
            baseActivity?.pendingRequest = requestModel
            presenter.fetchFlightDetails(requestModel, info!!)
        }

    }

    /**
     * index is an adapter position. It is mapped to the row's type and per-type position so that
     * replacePassenger updates the right list in info, and the row is then marked done and
     * editable. notifyItemChanged rebinds just that row, which reads the new name back out of
     * info.
     */
    private fun setPassengerAt(index: Int, passenger: Passenger) {
        info!!.replacePassenger(adapter!!.items[index].type, adapter!!.items[index].passengerPosition, passenger)

        adapter!!.items[index].isChecked = true
        adapter!!.items[index].canEdit = true

        adapter!!.notifyItemChanged(index)
    }

    /**
     * Serializable so that a row can travel as the "info" extra to SelectInformationActivity. Rows
     * built in showFlightInfo always carry a zero-based passengerPosition; the default of 1
     * applies only when the field is left out.
     */
    data class PassengerRow(
        var type: String = "",
        var dataInputs: PassengerDataResponse.PassengerDataInput? = null,
        var passengerPosition: Int = 1,
        var isChecked: Boolean = false,
        var canEdit: Boolean = false
    ) : Serializable

    /**
     * An inner class so that binding can read the fragment's info and passengers.
     */
    inner class PassengerAdapter(private val context: Context) :
        RecyclerView.Adapter<PassengerAdapter.PassengerViewHolder>() {

        private val tag = "PassengerInformationAdapter"

        val items = ArrayList<PassengerRow>()

        /**
         * Rebinds every row after each append, which also refreshes each row's button state
         * against the current passengers list.
         */
        fun addItem(item: PassengerRow) {
            items.add(item)
            notifyDataSetChanged()
        }

        /**
         * Label, name and icon are each chosen by row type, and the label number is
         * passengerPosition + 1, so the first child reads as child 1. The name is read from info
         * at the same per-type index. A type that matches none of the three yields an empty label
         * and name and an icon resource of 0.
         */
        override fun onBindViewHolder(holder: PassengerViewHolder, position: Int) {
            logInfo("$tag onBindViewHolder $position ${items[position]}")

            val target = if (items[position].type == PassengerType.ADULT.value) {
                context.getString(R.string.text_adult_passenger_template, items[position].passengerPosition + 1)
            } else if (items[position].type == PassengerType.CHILD.value) {
                context.getString(R.string.text_child_passenger_template, items[position].passengerPosition + 1)
            } else if (items[position].type == PassengerType.INFANT.value) {
                context.getString(R.string.text_infant_passenger_template, items[position].passengerPosition + 1)
            } else {
                ""
            }

            val name = if (items[position].type == PassengerType.ADULT.value) {
                info!!.adultPassengers[items[position].passengerPosition].name
            } else if (items[position].type == PassengerType.CHILD.value) {
                info!!.childPassengers[items[position].passengerPosition].name
            } else if (items[position].type == PassengerType.INFANT.value) {
                info!!.infantPassengers[items[position].passengerPosition].name
            } else {
                ""
            }

            val drawable = if (items[position].type == PassengerType.ADULT.value) {
                R.drawable.ic_person_adult_32dp
            } else if (items[position].type == PassengerType.CHILD.value) {
                R.drawable.ic_person_child_32dp
            } else if (items[position].type == PassengerType.INFANT.value) {
                R.drawable.ic_person_infant_32dp
            } else {
                0
            }

            (holder.itemView as? PassengerItemView)?.setData(name, target)
            (holder.itemView as? PassengerItemView)?.setIconDrawableRes(drawable)
            (holder.itemView as? PassengerItemView)?.setIconActive(items[position].isChecked)
            (holder.itemView as? PassengerItemView)?.setInfoVisible(items[position].canEdit)
            (holder.itemView as? PassengerItemView)?.setButtonEnabled(passengers.isNotEmpty())

        }

        /**
         * Every row uses the same PassengerItemView, so viewType is not consulted.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PassengerViewHolder {
            return PassengerViewHolder(
                PassengerItemView(context)
            )
        }

        override fun getItemCount(): Int {
            return items.size
        }

        /**
         * The holder registers itself as the row's listener once, on creation. Both callbacks read
         * adapterPosition at click time, so a recycled holder always acts on the row it currently
         * shows.
         */
        inner class PassengerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
            PassengerItemView.PassengerItemListener {

            init {
                if (itemView is PassengerItemView) {
                    itemView.setListener(this)
                }
            }

            /**
             * Sends the row, its adapter position and the current passenger to
             * SelectInformationActivity. The position comes back unchanged in the result and is
             * what onActivityResult passes to setPassengerAt.
             */
            override fun onItemSelected() {
                startActivityForResult(
                    IntentUtils.createIntent(requireActivity(), SelectInformationActivity::class.java, emptyArray())
                        .putExtra("info", adapter!!.items[adapterPosition] as Serializable)
                        .putExtra("position", adapterPosition)
                        .putExtra("passenger", info!!.getPassenger(adapter!!.items[adapterPosition].type, adapter!!.items[adapterPosition].passengerPosition)),
                    RESULT_CHOOSE_INFORMATION
                )
            }

            /**
             * Opens the saved-passenger picker limited to this row's passenger type.
             */
            override fun onActionClicked() {
                showPassengerPicker(adapterPosition, adapter!!.items[adapterPosition].type)
            }
        }
    }

    /**
     * Offers only the saved passengers whose type matches the row. The picked passenger is copied
     * with names, gender, type and nationality always kept, while date of birth, national id,
     * passport number and passport expiry are kept only when the row's dataInputs flag for that
     * field is true, and are otherwise set to an empty string. A row without dataInputs ignores
     * the pick.
     */
    private fun showPassengerPicker(position: Int, type: String) {
        SelectPassengerBottomSheet(baseActivity!!)
            .setTitle(getString(R.string.title_abroad_select_passenger))
            .setDataList(ArrayList(passengers.filter { it.passengerType == type }))
            .setOnItemClickListener(object : SelectPassengerBottomSheet.OnItemClickListener {
                override fun onItemClick(passenger: PassengerDataModel) {
                    val dataInput = adapter?.items?.get(position)?.dataInputs

                    dataInput?.let {
                        setPassengerAt(
                            position, Passenger(
                                persianName = passenger.persianName,
                                englishName = passenger.englishName,
                                firstName = passenger.firstName,
                                lastName = passenger.lastName,
                                passengerType = passenger.passengerType,
                                gender = passenger.gender,
                                dateOfBirth = if (it.dateOfBirth) passenger.dateOfBirth else "",
                                nationalId = if (it.nationalId) passenger.nationalId else "",
                                passportNumber = if (it.passportNumber) passenger.passportNumber else "",
                                passportExpirationDate = if (it.passportExpirationDate) passenger.passportExpirationDate else "",
                                nationality = passenger.nationality
                            )
                        )
                    }

                }

            }).show()
    }

    /**
     * A horizontal, tappable price bar with right and center-vertical gravity. It holds an arrow
     * icon, the price text and a trailing caption.
     */
    class TotalPriceView(context: Context) : LinearLayout(context) {

        private val priceView: HSTextView

        init {
            id = View.generateViewId()
            orientation = HORIZONTAL
            gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL

            setRippleBackground()

            this.priceView = HSTextView(
                context,
                2131296263,
                14f,
                R.color.blue
            ).also { view ->
                view.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
            }

            // The icon is tinted with the splash_background color and given 24-unit params with an
            // 8dp left margin, centered vertically.
            addView(ImageView(context).apply {
                setImageDrawable(context.getDrawableCompat(R.drawable.ic_arrow_left_24dp))

                scaleType = ImageView.ScaleType.CENTER_INSIDE

                setColorFilter(context.getColorCompat(R.color.splash_background))
            }, LayoutParamsHelper.linearParams(24, 24).apply {
                leftMargin = 8.dpPXInt

                gravity = Gravity.CENTER_VERTICAL
            })

            // Zero width with weight 1 makes the price text take all width left after the icon and
            // the caption.
            addView(priceView, LayoutParamsHelper.linearParams(0, LayoutParamsHelper.MATCH_PARENT).apply {
                weight = 1f
            })

            addView(
                HSTextView(context, 2131296261, 13f, R.color.gray).apply {
                    setText(R.string.text_final_factor_price)
                    gravity = Gravity.CENTER_VERTICAL
                }, LayoutParamsHelper.linearParams(LayoutParamsHelper.WRAP_CONTENT, LayoutParamsHelper.MATCH_PARENT).apply {
                    rightMargin = 16.dpPXInt
                }
            )

        }

        /**
         * Keeps the width spec from the parent but always forces the height to exactly 48dp,
         * whatever height the parent offers.
         */
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            super.onMeasure(
                widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(48.dpPXInt, MeasureSpec.EXACTLY)
            )
        }

        /**
         * Replaces only the price text; initViews passes it an already formatted number.
         */
        fun setValue(price: CharSequence) {
            priceView.text = price
        }

    }
}
