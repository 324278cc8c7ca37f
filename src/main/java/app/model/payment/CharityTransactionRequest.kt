/*
 * Charity payment request that is a TitledItem; its title is always an empty string.
 */
package app.model.payment

import charity.Charity

data class CharityTransactionRequest(
    var amount: String = "",
    var charityId: String = "",
    var mCharity: Charity? = null
) : TitledItem() {
    override val title: String
        get() = ""
}
