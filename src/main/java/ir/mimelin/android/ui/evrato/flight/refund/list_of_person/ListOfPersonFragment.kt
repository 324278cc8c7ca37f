/*
 * Lists the passengers of one ticket that can be refunded, lets the user pick some of them and
 * moves on to the next refund step with the picks. initViews attaches the presenter, clears the
 * selection and submits an inquiry built from the navigation args. The response comes back through
 * showRefundResult, which fills the flight header, shows either the list or an empty state, and
 * wires a per-passenger check callback. That callback keeps selectedIdentifiers, the displayed
 * refund total and personId in line with each other. The accept button navigates on only when the
 * terms box is checked and at least one passenger is selected.
 */
package ir.mimelin.android.ui.evrato.flight.refund.list_of_person

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import dagger.hilt.android.AndroidEntryPoint
import com.bumptech.glide.Glide
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.flight.PersonId
import javax.inject.Inject
import kotlin.math.abs
import app.fragment.BaseFragment
import app.mvp.refund.ListOfPersonArgs
import app.mvp.refund.ListOfPersonDirections
import app.mvp.refund.PersonAdapter
import app.mvp.refund.RefundPresenter
import app.mvp.refund.RefundView
import app.model.search.RefundInquiryRequest
import app.model.search.RefundInquiryResponse
import app.util.formatWithGrouping

@AndroidEntryPoint
class ListOfPersonFragment : Hilt_ListOfPersonFragment(), RefundView {

    @Inject
    lateinit var mPresenter: RefundPresenter<RefundView>


    val args: ListOfPersonArgs by navArgs()

    /**
     * This is rebuilt from args in initViews before it is submitted, so the default value is never
     * sent.
     */
    private var request: RefundInquiryRequest = RefundInquiryRequest()
    /**
     * Holds the identifiers of checked passengers in check order. It is cleared in initViews and
     * changed only by the adapter's check callback.
     */
    val selectedIdentifiers = ArrayList<String>()
    /**
     * Passed to the next step. It is rebuilt after every check change, so whenever the selection
     * is non-empty it matches the latest selection.
     */
    var personId = PersonId()


    override fun showRefundResult(response: RefundInquiryResponse) {
        var size = response.data?.penaltyPassengers?.size

        // A list of size 0, or a missing list, takes the empty-state path.
        if (size == null || size == 0) {
            showSnackbar("شما مسافری در این بلیط برای استرداد ندارید")
            requireView().findViewById<CardView>(R.id.emptyStateCV).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.person_list_rcv).visibility = View.GONE
            requireView().findViewById<CardView>(R.id.bottom_card).visibility = View.GONE
        } else {
            requireView().findViewById<CardView>(R.id.emptyStateCV).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.person_list_rcv).visibility = View.VISIBLE
        }


        val passengers = response.data?.penaltyPassengers
        // Each response replaces the adapter and its listener. A missing passenger list leaves the
        // RecyclerView without a new adapter.
        if (passengers != null) requireView().findViewById<RecyclerView>(R.id.person_list_rcv).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            val personAdapter = PersonAdapter(
                passengers, context, null
            )
            adapter = personAdapter
            personAdapter.setListener(object : PersonAdapter.OnCheckListener {
                override fun onCheck(id: String, checked: Boolean) {
                    // The total label is cleared first, so it stays blank when the new total is
                    // zero, such as after the last passenger is unchecked.
                    requireView().findViewById<AppCompatTextView>(R.id.all_amount_of_refund).text =
                        ""
                    if (checked) {
                        // ArrayList add keeps duplicates and remove drops one occurrence. The
                        // total below filters passengers by membership, so a repeated identifier
                        // still counts each passenger once.
                        selectedIdentifiers.add(id)
                    } else {
                        selectedIdentifiers.remove(id)
                    }

                    // For each selected passenger, amount minus the absolute esterdadAmount is
                    // divided by 10 and the results are summed. For example, amount 1200000 with
                    // esterdadAmount -200000 or 200000 gives 100000, which is formatted with
                    // formatWithGrouping and followed by the toman string. A missing list yields
                    // 0.
                    val refundAmount = response.data?.penaltyPassengers?.map { it }?.filter {
                        selectedIdentifiers.contains(it.personDetails?.identifier)
                    }?.sumOf {
                        (it.amount - abs(it.esterdadAmount)) / 10
                    } ?: 0

                    if (refundAmount != 0) {
                        requireView().findViewById<AppCompatTextView>(R.id.all_amount_of_refund).text =
                            "${formatWithGrouping(refundAmount.toLong())} ${requireContext().getString(R.string.toman)}"
                    }

                    personId = PersonId(selectedIdentifiers)
                }
            })
        }

        // The header reads only the first flight: its airline logo, its departure and arrival
        // regions, its airline name and its departure date.
        Glide.with(this).load(response.data?.flights?.firstOrNull()?.airLine?.logoUrl)
            .into(requireView().findViewById<ImageView>(R.id.img_logo))
        requireView().findViewById<AppCompatTextView>(R.id.txt_title).text =
            "پرواز ${response.data?.flights?.firstOrNull()?.departure?.region} به ${response.data?.flights?.firstOrNull()?.arrival?.region}"
        requireView().findViewById<AppCompatTextView>(R.id.txt_sub_tit).text =
            "هواپیمایی ${response.data?.flights?.firstOrNull()?.airLine?.name}"
        requireView().findViewById<AppCompatTextView>(R.id.txt_sub_date).text =
            response.data?.flights?.get(0)?.departureDate
    }

    override fun initViews(view: View) {
        mPresenter.attachView(this)
        // Clear whenever the view is created, since the checkboxes start unchecked
        selectedIdentifiers.clear()
        // The same three args go unchanged to the next destination, along with personId.
        request = RefundInquiryRequest(args.identifier, args.tripType, args.reason)
        mPresenter.submitRefund(request)

        // Accept rule checkbox: enable button only when checked
        requireView().findViewById<AppCompatCheckBox>(R.id.cbTerms).setOnCheckedChangeListener { _, isChecked ->
            requireView().findViewById<MaterialButton>(R.id.btn_accept_rule).isEnabled = isChecked
        }

        // Accept button click
        requireView().findViewById<MaterialButton>(R.id.btn_accept_rule).setOnClickListener {
            // The terms box is checked before the selection, so only one message shows per click.
            val accepted = requireView().findViewById<AppCompatCheckBox>(R.id.cbTerms).isChecked
            if (!accepted) {
                showSnackbar("باید ابتدا قوانین را بپذیرید")
            } else if (selectedIdentifiers.isEmpty()) {
                showSnackbar("شما باید حداقل یک مسافر انتخاب کنید")
            } else {
                findNavController().navigate(
                    ListOfPersonDirections.actionListOfPersonFragment(
                        args.identifier,
                        args.tripType,
                        args.reason,
                        personId
                    )
                )
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The layout is inflated without attaching it to the container. Every view this class
        // looks up by id comes from it.
        return inflater.inflate(R.layout.fragment_list_of_person, container, false)
    }

    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
    }


    override fun onDetach() {
        mPresenter.detachView()
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    companion object
}
