package navigation

import app.insurance.carbody2.CarBodyOfferResponse

/**
 * Actions of a car-body offer row; the row's binding calls onOfferClick when its action button
 * is tapped.
 */
interface ItemActions {
    fun onOfferClick(offer: CarBodyOfferResponse.Data)
}
