/*
 * Holds one flight as Gson reads it from JSON, with nested seat properties, per-passenger prices,
 * airline and aircraft details, and departure and arrival airports, all Serializable so the whole
 * graph can be passed as one object. The two enums turn server strings into string resources
 * through lookup, which persianNameResOf wraps. The matches methods serve filtering: each takes a
 * filter's current value, treats an empty value (or, for airlines, an all-false map) as no filter,
 * and logs what it compares. The date and time helpers parse the departureDate and departureTime
 * strings, and the mutable selected and enabled flags hold per-item state next to the parsed data.
 */
package ir.mimelin.android.data.model.api.flight

import app.model.search.Airport
import app.util.AppHelper
import app.util.logInfo
import com.alirezaafkar.sundatepicker.components.JDF
import com.google.gson.annotations.SerializedName
import ir.mimelin.android.R
import java.io.Serializable

data class FlightModel(
    @SerializedName("flightId")
    val flightId: String = "",
    @SerializedName("flightNumber")
    val flightNumber: String = "",
    @SerializedName("departureDate")
    val departureDate: String = "",
    @SerializedName("departureTime")
    val departureTime: String = "",
    @SerializedName("arraivalTime")
    val arraivalTime: String = "",
    @SerializedName("arraivalDate")
    val arraivalDate: String? = "",
    @SerializedName("capacity")
    val capacity: Int? = 0,
    @SerializedName("properties")
    val properties: Properties? = null,
    @SerializedName("pricing")
    val pricing: Pricing? = null,
    @SerializedName("isForeign")
    val isForeign: Boolean = false,
    @SerializedName("description")
    val description: String = "",
    @SerializedName("reservable")
    val reservable: Boolean = false,
    @SerializedName("updateTime")
    val updateTime: String = "",
    @SerializedName("airline")
    val airLine: FlightModel.AirLine? = null,
    @SerializedName("airplane")
    val airPlane: FlightModel.AirPlane? = null,
    @SerializedName("departure")
    val departure: Airport? = null,
    @SerializedName("arrival")
    val arrival: Airport? = null
):Serializable{


    data class Properties(
        @SerializedName("flightType")
        val flightType: String? = "",
        @SerializedName("foreign")
        val foreign: Boolean = false,
        @SerializedName("seatClass")
        val seatClass: String = "",
        @SerializedName("cabinType")
        val cabinType: String = ""
    ) : Serializable

    /**
     * Holds one price for each passenger kind; a missing field stays 0.
     */
    data class Pricing(
        @SerializedName("adult")
        val adult: Int = 0,
        @SerializedName("child")
        val child: Int = 0,
        @SerializedName("infant")
        val infant: Int = 0
    ) : Serializable
    /**
     * value is the string the server sends and lookup compares against; persianNameRes is the
     * string resource shown for that type.
     */
    public enum class FlightType(val value:String,val persianNameRes:Int){
        CHARTER("charter", R.string.flight_type_charter),
        SYSTEM("system", R.string.flight_type_system),
        UNKNOWN("unknown", R.string.flight_type_unknown);

        companion object {
            /** Maps a server value to its flight type; anything else is UNKNOWN */
            fun lookup(type: String): FlightType = when (type) {
                // Matching is exact and case-sensitive, so a differently cased value such as
                // "Charter" gives UNKNOWN here even though matchesFlightType ignores case.
                CHARTER.value -> CHARTER
                SYSTEM.value -> SYSTEM
                else -> UNKNOWN
            }

            /**
             * Goes through lookup, so any unmatched string resolves to flight_type_unknown instead
             * of failing.
             */
            fun persianNameResOf(type: String): Int = lookup(type).persianNameRes
        }
    }

    public enum class SeatClass(val value:String,val persianNameRes:Int){
        FIRST_CLASS_DISCOUNTED("first-class-discounted", R.string.seat_class_first_class_discounted),
        ECONOMY_UPGRADABLE_TO_BUSINESS(
            "economy-upgradable-to-business",
            R.string.seat_class_economy_upgradable_to_business
        ),
        BUSINESS("business", R.string.seat_class_business),
        BUSINESS_DISCOUNTED("business-discounted", R.string.seat_class_business_discounted),
        SHUFFLE_SERVICE("shuffle-service", R.string.seat_class_shuffle_service),
        FIRST_CLASS("first-class", R.string.seat_class_first_class),
        CONDITIONAL_RESERVATION("conditional-reservation", R.string.seat_class_conditional_reservation),
        BUSINESS_PREMIUM("business-premium", R.string.seat_class_business_premium),
        ECONOMY_DISCOUNTED("economy-discounted", R.string.seat_class_economy_discounted),
        ECONOMY_DISCOUNTED_UPGRADABLE_TO_BUSINESS(
            "economy-discounted-upgradable-to-business",
            R.string.seat_class_economy_discounted_upgradable_to_business
        ),
        FIRST_CLASS_PREMIUM("first-class-premium", R.string.seat_class_first_class_premium),
        FIRST_CLASS_SUPERSONIC_DISCONTINUED(
            "first-class-supersonic-discontinued",
            R.string.seat_class_first_class_supersonic_discontinued
        ),
        ECONOMY("economy", R.string.seat_class_economy),
        SHUTTLE_SERVICE_NO_RESERVATION_NEEDED_SEAT_GUARANTEED(
            "shuttle-service-no-reservation-needed-seat-guaranteed",
            R.string.seat_class_shuttle_service_no_reservation_needed_seat_guaranteed
        ),
        ECONOMY_PREMIUM("economy-premium", R.string.seat_class_economy_premium),
        UNKNOWN("unknown", R.string.unknown);

        companion object {
            /** Maps a server value to its seat class; values not listed here are UNKNOWN */
            fun lookup(type: String): SeatClass = when (type) {
                ECONOMY.value -> ECONOMY
                FIRST_CLASS.value -> FIRST_CLASS
                FIRST_CLASS_DISCOUNTED.value -> FIRST_CLASS_DISCOUNTED
                ECONOMY_UPGRADABLE_TO_BUSINESS.value -> ECONOMY_UPGRADABLE_TO_BUSINESS
                BUSINESS.value -> BUSINESS
                BUSINESS_DISCOUNTED.value -> BUSINESS_DISCOUNTED
                SHUFFLE_SERVICE.value -> SHUFFLE_SERVICE
                CONDITIONAL_RESERVATION.value -> CONDITIONAL_RESERVATION
                BUSINESS_PREMIUM.value -> BUSINESS_PREMIUM
                ECONOMY_DISCOUNTED.value -> ECONOMY_DISCOUNTED
                ECONOMY_DISCOUNTED_UPGRADABLE_TO_BUSINESS.value -> ECONOMY_DISCOUNTED_UPGRADABLE_TO_BUSINESS
                FIRST_CLASS_SUPERSONIC_DISCONTINUED.value -> FIRST_CLASS_SUPERSONIC_DISCONTINUED
                ECONOMY_PREMIUM.value -> ECONOMY_PREMIUM
                else -> UNKNOWN
            }

            /**
             * Goes through lookup, so any string that lookup does not map resolves to the plain
             * unknown resource.
             */
            fun persianNameResOf(type: String): Int = lookup(type).persianNameRes
        }
    }

    data class AirLine(
        @SerializedName("name")
        val name: String = "",
        @SerializedName("codeName")
        val codeName: String = "",
        @SerializedName("logoUrl")
        val logoUrl: String = ""
    ) : Serializable

    data class AirPlane(
        @SerializedName("name")
        val name: String = "",
        @SerializedName("codeName")
        val codeName: String = "",
        @SerializedName("manufacturer")
        val manufacturer: String = ""
    ) : Serializable

    /** Checks if the flight matches the given seat class filter */
    fun matchesSeatClass(seatClass: String): Boolean {
        logInfo("filtering by seat class: flight class is ${properties?.seatClass} , seatClass = ${seatClass}")
        // The comparison is exact and case-sensitive; if properties is null, a non-empty filter
        // never matches.
        return if (seatClass == "") true else properties?.seatClass == seatClass
    }

    /** Checks if the flight matches the given flight type filter */
    fun matchesFlightType(flightType: String): Boolean {
        logInfo("filtering by flightType: flightType is ${properties?.flightType} , flightType = $flightType")
        // If flightType is null and the filter is not empty, the nullable equals returns false, so
        // such flights are filtered out.
        return if (flightType == "") true else properties?.flightType.equals(flightType, ignoreCase = true)
    }

    /** Checks if the flight matches the given time range */
    fun matchesTime(time: String): Boolean {
        logInfo("filtering by time: time=$time")
        // The filter is "minHour-maxHour" in whole hours; a value without "-" or with non-numeric
        // parts throws here, because nothing in this method catches the exception.
        if (time == "") return true
        val hourOfDay = time.split("-")
        val minHour = hourOfDay[0].toInt()
        val maxHour = hourOfDay[1].toInt()

        logInfo("filtering by time: minHour=$minHour , maxHour=$maxHour")

        // Only the "HH:mm" part before the first space is used; a departureTime without ":"
        // throws.
        val tmp = departureTime.split(" ")[0].split(":")
        var flightHour = tmp[0].toInt()
        val flightMins = tmp[1].toInt()
        if (departureTime == "PM") flightHour += 12
        logInfo("filtering by time: flight time is$departureTime , hour = $flightHour")
        // Any minutes round the hour up, and both ends of the range are inclusive. For "6-12":
        // "10:30" becomes 11 and matches, while "12:30" becomes 13 and fails.
        if (flightMins > 0) flightHour++
        return (minHour <= flightHour && flightHour <= maxHour)
    }

    fun getFormattedDepartureDate(): String {
        var formattedDate = "-"
        return try {
            // Shadows the departureDate property. The text before "T" is split on "-" into year,
            // month and day; any parse error is caught below and gives "-".
            val departureDate = departureDate.split("T")[0].split("-")
            val year = departureDate[0].toInt()
            val month = departureDate[1].toInt()
            val day = departureDate[2].toInt()
            val convertedDate = JDF()
            // JDF converts the Gregorian parts to the Iranian calendar; the numbers are
            // interpolated without zero padding.
            convertedDate.setGregorianDate(year, month, day)
            // The result joins the Iranian year, month and day with "-", in that order.
            formattedDate = "${convertedDate.iranianYear}-${convertedDate.iranianMonth}-${convertedDate.iranianDay}"
            formattedDate
        } catch (e: Exception) {
            e.printStackTrace()
            formattedDate
        }
    }

    /** Minutes since midnight of the time part of [departureDate], or 0 if it can't be parsed */
    fun getDurationMinutes(): Long {
        return try {
            // Takes the part after "T" and splits it on ":". For a time part of "08:45:00" the
            // result is 8 * 60 + 45 = 525. A value without "T" throws an index error, which the
            // catch turns into 0.
            val departureTime = departureDate.split("T")[1].split(":")
            val departureHour = departureTime[0].toInt()
            val departureMin = departureTime[1].toInt()
            return (60 * departureHour + departureMin).toLong()
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }

    fun formatDepartureTime(): String {
        return try {
            departureTime
        } catch (e: Exception) {
            e.printStackTrace()
            try {
                AppHelper.convertTo24Hour(departureTime)
            } catch (e: Exception) {
                e.printStackTrace()
                departureTime
            }
        }
    }

    /**
     * These are declared in the class body, so equals, hashCode, toString and copy ignore them; a
     * copy starts again with selected false and enabled true.
     */
    var selected: Boolean = false
    var enabled: Boolean = true

    /** Matches when no airline is selected or this flight's airline is among the selected ones */
    fun matchesAirlines(airLines: HashMap<String, Boolean>): Boolean {
        // Keys are airline codeName values and each Boolean says whether that airline is chosen.
        logInfo("checking for airline. this airline is ${airLines}")
        println(airLines)
        return if (airLines.isEmpty())
            true
        else if (!airLines.values.any { it })
            // A flight with no airline always passes. Otherwise only a true entry matches: with
            // {"A": true, "B": false}, codeName "B" fails, and "C" also fails because the lookup
            // returns null.
            true
        else airLine?.let { airLines[airLine.codeName] == true } ?: true
    }

}
