/*
 * Whether a trip is one way or a round trip.
 */
package ir.mimelin.android.helper

enum class TripType {
    ONE_WAY,
    ROUND_TRIP
}
