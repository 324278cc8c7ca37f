/*
 * Mutable price row whose fields all have defaults: a type, header, passenger and price texts, and
 * a drawable logo.
 */
package app.bottomsheet

import androidx.annotation.DrawableRes

data class PassengerPriceModel(
    var type:Int = 2,
    var headerTitle: String = "",
    var passengers: String = "",
    var pricePerPassenger: String = "",
    var price: CharSequence = "",
    @DrawableRes
    var logo: Int = 0,
) {
    companion object
}
