/*
 * Callback that receives the OfferData a user selected.
 */
package app.nornelia

import insurance.model.OfferData

interface ValueSelectionListener {
    fun onSelected(offer: OfferData)
}
