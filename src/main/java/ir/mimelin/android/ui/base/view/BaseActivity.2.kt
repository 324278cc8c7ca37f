package ir.mimelin.android.ui.base.view

import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import util.toSpannable
import com.google.android.material.snackbar.Snackbar

import app.fragment.TransactionView

import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.transaction.Transaction
import ir.mimelin.android.ui.useful.PurchaseDetailBottomSheet
import app.bottomsheet.BottomSheetRowModel
import app.sheets.TransactionDialog
import app.sheets.TransactionResultHelper


/**
 * Implements the transaction-sheet listener interfaces so the activity can pass itself as a
 * listener, as showTransactionDetails does with setActionListener(this).
 */
abstract class BaseActivity : AppCompatActivity(), TransactionView, PurchaseDetailBottomSheet.Listener,
    TransactionResultHelper.ActionListener, TransactionDialog.Listener {

    var toast: Toast? = null
    var snackbar: Snackbar? = null

    companion object

    interface Callback {
        fun onAction()

    }

    /**
     * Builds and shows a result sheet for one transaction: date, amount, reference and note first,
     * then flight rows taken from the itinerary, if any.
     */
    fun showTransactionDetails(transaction: Transaction) {
        TransactionResultHelper(this)
            .setTransaction(transaction)
            .setActionListener(this)
            .setShowButton(true)
            .setUseDetailTitle(false)
            .setShowCloseButton(false)
            .apply {


                addPurchaseItem(
                    BottomSheetRowModel(
                        title = getString(R.string.BillActivity_resultTitle_date),
                        value = transaction.date
                    )
                )
                // separator = true sets this row apart from the rows before it; only the amount
                // row sets it.
                addPurchaseItem(
                    BottomSheetRowModel(
                        title = getString(R.string.BillActivity_resultTitle_amount),
                        value = transaction.amount,
                        separator = true
                    )
                )
                addPurchaseItem(
                    BottomSheetRowModel(
                        title = getString(R.string.BillActivity_resultTitle_ref),
                        value = transaction.reference
                    )
                )
                // A null note gives a null description, not an empty one.
                addPurchaseItem(
                    BottomSheetRowModel(
                        title = getString(R.string.description),
                        showDescription = true,
                        description = transaction.note?.toSpannable(),
                    )
                )

                // leg holds the inbound side and leg2 the outbound; journey is the outbound
                // segment list and journeyb the inbound one. first and firstBack are null when
                // their list is null or empty.
                var itinerary = transaction.details?.itinerary

                var travel = itinerary?.travels
                var leg = travel?.inbound
                var leg2 = travel?.outbound
                var journey = leg2?.legs
                var journeyb = leg?.legs
                var first = journey?.firstOrNull()
                var firstBack = journeyb?.firstOrNull()


                // Without a non-empty return leg only the outbound flight is listed
                if (leg == null || journeyb?.isEmpty() == true) {


                    // An outbound list that is non-null but empty throws here, since get(0) and
                    // last() fail on an empty list; a null list only yields "-" or null values.
                    addPurchaseItem(
                        BottomSheetRowModel(
                            title = getString(R.string.flight_airline),
                            value = journey?.get(0)?.airline ?: "-",
                            imageLeft = R.drawable.email
                        )
                    )

                    // The flight-number row is left out when there is no number, while airline
                    // falls back to "-" and the other rows take null.
                    journey?.get(0)?.flightNumber?.let {
                        addPurchaseItem(
                            BottomSheetRowModel(
                                title = getString(R.string.flight_number),
                                value = it,
                                imageLeft = R.drawable.email
                            )
                        )
                    }

                    // Origin comes from the first segment and destination from the last, so legs
                    // A→B then B→C show A to C.
                    addPurchaseItem(
                        BottomSheetRowModel(
                            title = getString(R.string.flight_origin),
                            value = first?.airport?.name,
                            imageLeft = R.drawable.email
                        )
                    )

                    addPurchaseItem(
                        BottomSheetRowModel(
                            title = getString(R.string.flight_destination),
                            value = journey?.last()?.destinationAirport?.name,
                            imageLeft = R.drawable.email
                        )
                    )
                    addPurchaseItem(
                        BottomSheetRowModel(
                            title = getString(R.string.flight_date),
                            value = first?.departure?.date,
                            secondValue = first?.departure?.time,
                            imageLeft = R.drawable.email
                        )
                    )
                    // Each passenger gets a separate row, all with the same title.
                    itinerary?.passengers?.forEach {
                        addPurchaseItem(
                            BottomSheetRowModel(
                                title = getString(R.string.passengers),
                                value = it.fullName,
                                imageLeft = R.drawable.email
                            )
                        )
                    }
                } else {
                    // Round trip: outbound flight and passengers first, then the return flight
                    addPurchaseItem(
                        BottomSheetRowModel(
                            title = getString(R.string.departing_flight_airline),
                            value = first?.airline ?: "-",
                            imageLeft = R.drawable.email
                        )
                    )

                    first?.flightNumber?.let {
                        addPurchaseItem(
                            BottomSheetRowModel(
                                title = getString(R.string.departing_flight_number),
                                value = it,
                                imageLeft = R.drawable.email
                            )
                        )
                    }

                    addPurchaseItem(
                        BottomSheetRowModel(
                            title = getString(R.string.departing_flight_origin),
                            value = first?.airport?.name,
                            imageLeft = R.drawable.email
                        )
                    )

                    addPurchaseItem(
                        BottomSheetRowModel(
                            title = getString(R.string.departing_flight_destination),
                            value = journey?.last()?.destinationAirport?.name,
                            imageLeft = R.drawable.email
                        )
                    )

                    addPurchaseItem(
                        BottomSheetRowModel(
                            title = getString(R.string.departing_flight_date),
                            value = first?.departure?.date,
                            secondValue = first?.departure?.time,
                            imageLeft = R.drawable.email
                        )
                    )

                    itinerary?.passengers?.forEach {
                        addPurchaseItem(
                            BottomSheetRowModel(
                                title = getString(R.string.passengers),
                                value = it.fullName,
                                imageLeft = R.drawable.email
                            )
                        )
                    }

                    // On the return flight the date row comes before the airline, unlike the
                    // outbound rows, where the date comes last.
                    addPurchaseItem(
                        BottomSheetRowModel(
                            title = getString(R.string.returning_flight_date),
                            value = firstBack?.departure?.date,
                            secondValue = firstBack?.departure?.time,
                            imageLeft = R.drawable.email
                        )
                    )

                    addPurchaseItem(
                        BottomSheetRowModel(
                            title = getString(R.string.returning_flight_airline),
                            value = firstBack?.airline ?: "-",
                            imageLeft = R.drawable.email
                        )
                    )

                    firstBack?.flightNumber?.let {
                        addPurchaseItem(
                            BottomSheetRowModel(
                                title = getString(R.string.returning_flight_number),
                                value = it,
                                imageLeft = R.drawable.email
                            )
                        )
                    }

                    addPurchaseItem(
                        BottomSheetRowModel(
                            title = getString(R.string.returning_flight_origin),
                            value = firstBack?.airport?.name,
                            imageLeft = R.drawable.email
                        )
                    )

                    // journeyb is non-empty here when non-null, since an empty inbound list goes
                    // to the one-way branch.
                    addPurchaseItem(
                        BottomSheetRowModel(
                            title = getString(R.string.returning_flight_destination),
                            value = journeyb?.last()?.destinationAirport?.name,
                            imageLeft = R.drawable.email
                        )
                    )



                }
            }.showSheet()


    }



}
