/*
 * Lists the callbacks through which NorneLiaPresenterImpl returns request results to the screen.
 * Each method matches one presenter request, and most take data unwrapped from the response plus
 * any directions or fragment the caller passed in. As a TransactionView it also inherits that
 * interface's members, such as hideLoading, which the presenter calls after a failed finalize.
 */
package app.insurance

import androidx.navigation.NavDirections
import app.booking.CarsResponse
import app.booking.DeliveryTimesResponse
import app.booking.Invoice
import app.booking.Province
import app.fragment.TransactionView
import app.insurance.carbody.CarBodyConfigResponse
import app.insurance.carbody2.CarBodyOfferResponse
import app.model.payment.GatewayResponse
import insurance.model.ThirdPartyOfferResponse
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.FileUploadResponse
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.thirdparty.ThirdPartyConfigResponse
import ir.mimelin.android.data.model.api.transaction.Transaction
import ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.carbody.CarBodyOffersFragment
import ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.myinsurance.MyInsuranceFragment
import ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.thirdparty.DeliveryOptionsFragment

interface NorneLiaView : TransactionView {
    /**
     * NorneLiaPresenterImpl always fills exactly one argument: the third-party config or the
     * car-body config, never both.
     */
    fun showConfig(
        thirdPartyConfig: ThirdPartyConfigResponse.Data?,
        carBodyConfig: CarBodyConfigResponse.Data?
    )

    /**
     * directions and fragment are nullable because fetchCarBodyOffers accepts them as nullable and
     * passes them straight through.
     */
    fun showCarBodyOffers(
        directions: NavDirections?,
        fragment: CarBodyOffersFragment?,
        data: ArrayList<CarBodyOfferResponse.Data>
    )

    /**
     * Receives the full CarsResponse rather than a data list.
     */
    fun showInsuranceList(data: CarsResponse)
    fun showCompanyInfo(data: GatewayResponse)
    fun showInsurancePlans(
        data: ArrayList<DeliveryTimesResponse.DeliveryTimesData>,
        directions: NavDirections
    )

    /**
     * Gets the full response, which may arrive without data because the presenter does not check
     * it.
     */
    fun showThirdPartyOffer(
        data: ThirdPartyOfferResponse,
        directions: NavDirections?
    )

    fun showInsuranceDetails(
        directions: NavDirections,
        data: Invoice
    )

    fun showDeliveryOptions(
        data: ArrayList<Province>,
        deliveryOptionsFragment: DeliveryOptionsFragment
    )

    /**
     * Called for both the create and the update car-body request.
     */
    fun showCarBodyTransaction(
        directions: NavDirections,
        data: Transaction
    )

    fun showOfferTransaction(transaction: Transaction, directions: NavDirections)
    /**
     * Called only after a successful finalize; on failure the presenter calls hideLoading instead.
     */
    fun showFinalizedTransaction(directions: NavDirections, data: Transaction)
    /**
     * Receives only non-null upload data.
     */
    fun onImageUploaded(data: FileUploadResponse.UploadData)
    fun showMyInsurance(
        fragment: MyInsuranceFragment,
        data: List<Transaction>
    )

}
