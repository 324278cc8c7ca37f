/*
 * Holds the state of one flight search and booking: trip type, route, dates, passengers split by
 * type, the chosen flight models and the request numbers. The fields are mutable so the object can
 * be filled in step by step and passed on as Serializable. Price totals are worked out on demand
 * by multiplying each passenger list's size by the matching per-passenger price of the selected
 * departure or return FlightModel, and a missing model or pricing counts as zero. getPassenger and
 * replacePassenger reach a passenger through a type string, matched against PassengerType values,
 * plus an index into that type's list.
 */
package app.model.search

import calendar.CalendarDate
import com.google.gson.annotations.SerializedName
import ir.mimelin.android.data.model.api.flight.FlightModel
import ir.mimelin.android.helper.PassengerType
import ir.mimelin.android.helper.TripType
import java.io.Serializable

data class FlightInfo(
    @SerializedName("tripType")
    var tripType: TripType = TripType.ONE_WAY,
    @SerializedName("origin")
    var origin: Airport? = null,
    @SerializedName("destination")
    var destination: Airport? = null,
    @SerializedName("departureDate")
    var departureDate: FlightDate? = null,
    @SerializedName("returnDate")
    var returnDate: FlightDate? = null,
    @SerializedName("adultPassengers")
    var adultPassengers: ArrayList<Passenger> = arrayListOf(),
    @SerializedName("childPassengers")
    var childPassengers: ArrayList<Passenger> = arrayListOf(),
    @SerializedName("infantPassengers")
    var infantPassengers: ArrayList<Passenger> = arrayListOf(),
    @SerializedName("departureFlightModel")
    var departureFlightModel: FlightModel? = null,
    @SerializedName("returnFlightModel")
    var returnFlightModel: FlightModel? = null,
    @SerializedName("departureRequestNumber")
    var departureRequestNumber: String = "",
    @SerializedName("returnRequestNumber")
    var returnRequestNumber: String? = ""

) : Serializable {
    /**
     * Calendar date that also carries a selection flag, so it can mark the picked day.
     */
    class FlightDate : CalendarDate(), Serializable {
        @SerializedName("isSelected")
        var isSelected: Boolean = false

        // year-month-day with month and day padded to two digits
        fun formatDate(): String {
            // The locals shadow the inherited month and day, but their initializers still read the
            // inherited values; the year is written unpadded.
            val monthPrefix = "0"
            val dayPrefix = "0"
            val month = if (month < 10) "$monthPrefix$month" else "$month"
            val day = if (day < 10) "$dayPrefix$day" else "$day"
            return "$year-$month-$day"
        }

        /**
         * Uses slashes and no padding, so it differs from formatDate and cannot stand in for it.
         */
        override fun toString(): String {
            return "FlightDate($year/$month/$day)"
        }
    }

    /**
     * Infants count as passengers here, like adults and children.
     */
    fun getPassengerCount(): Int {
        return adultPassengers.size + childPassengers.size + infantPassengers.size
    }

    /**
     * A one-way trip has no returnFlightModel, so the return part is zero; for example 2 adults at
     * 100 and 1 child at 60 with no return model give 2*100 + 1*60 = 260.
     */
    fun getTotalAmount(): Int {
        return getDepartureTotalAmount() + getReturnTotalAmount()
    }

    fun getDepartureTotalAmount(): Int {
        return getAdultDepartureAmount() + getChildDepartureAmount() + getInfantDepartureAmount()
    }

    fun getReturnTotalAmount(): Int {
        return getAdultReturnAmount() + getChildReturnAmount() + getInfantReturnAmount()

    }

    /**
     * The elvis operator turns a null model or null pricing into a price of 0 rather than failing.
     */
    fun getAdultDepartureAmount(): Int {
        return adultPassengers.size * (departureFlightModel?.pricing?.adult ?: 0)
    }

    fun getChildDepartureAmount(): Int {
        return childPassengers.size * (departureFlightModel?.pricing?.child ?: 0)
    }

    fun getInfantDepartureAmount(): Int {
        return infantPassengers.size * (departureFlightModel?.pricing?.infant ?: 0)
    }

    /**
     * Return amounts use the same passenger lists as the departure, so every passenger is priced
     * on both legs.
     */
    fun getAdultReturnAmount(): Int {
        return adultPassengers.size * (returnFlightModel?.pricing?.adult ?: 0)
    }

    fun getChildReturnAmount(): Int {
        return childPassengers.size * (returnFlightModel?.pricing?.child ?: 0)
    }

    fun getInfantReturnAmount(): Int {
        return infantPassengers.size * (returnFlightModel?.pricing?.infant ?: 0)
    }

    /**
     * The type must equal a PassengerType value string exactly; an unknown type or an index
     * outside the list gives null instead of throwing.
     */
    fun getPassenger(type: String, index: Int): Passenger? {
        return if (type == PassengerType.ADULT.value) {
            if (index < 0 || index >= adultPassengers.size) {
                null
            } else {
                adultPassengers[index]
            }
        } else if (type == PassengerType.CHILD.value) {
            if (index < 0 || index >= childPassengers.size) {
                null
            } else {
                childPassengers[index]
            }
        } else if (type == PassengerType.INFANT.value) {
            if (index < 0 || index >= infantPassengers.size) {
                null
            } else {
                infantPassengers[index]
            }
        } else {
            null
        }
    }

    /**
     * An unknown type or an out-of-range index is ignored without notice; this can only overwrite
     * an existing entry and never appends one.
     */
    fun replacePassenger(type: String, index: Int, passenger: Passenger) {
        if (type == PassengerType.ADULT.value) {
            if (index in 0 until adultPassengers.size) {
                adultPassengers[index] = passenger
            }
        } else if (type == PassengerType.CHILD.value) {
            if (index in 0 until childPassengers.size) {
                childPassengers[index] = passenger
            }
        } else if (type == PassengerType.INFANT.value) {
            if (index in 0 until infantPassengers.size) {
                infantPassengers[index] = passenger
            }
        }
    }
}
