/*
 * Declares the insurance presenter's operations. Each one starts one network request whose result
 * the implementation delivers to the attached NorneLiaView, so callers only trigger work and
 * receive data through the view.
 */
package app.insurance

import androidx.navigation.NavDirections
import app.presenter.TransferContract
import elviren.JalvoVexRequest
import app.insurance.carbody2.CarBodyOfferRequest
import insurance.model.OfferData
import insurance.model.ThirdPartyOfferRequest
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.finalize.CarInsuranceFinalizeRequest
import ir.mimelin.android.ui.evrato.insurance.bime_bazaar.NorneLiaActivity
import ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.carbody.CarBodyOffersFragment
import ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.myinsurance.MyInsuranceFragment
import ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.thirdparty.DeliveryOptionsFragment
import java.io.File

/**
 * Each request's result comes back through the matching NorneLiaView method; a response without
 * data gives no callback.
 */
interface NorneLiaPresenter : TransferContract<NorneLiaView> {
    /**
     * Only the ThirdParty and CarBody types trigger a request; any other type does nothing.
     */
    fun loadConfigForType(insuranceType: NorneLiaActivity.InsuranceType)
    /**
     * The directions and fragment are not used to build the request; they are handed back
     * unchanged with the offers.
     */
    fun fetchCarBodyOffers(
        directions: NavDirections?,
        fragment: CarBodyOffersFragment?,
        carBodyOfferRequest: CarBodyOfferRequest
    )

    fun loadInsuranceConfig()
    fun loadCompanyInfo(identifier: String)
    fun fetchInsurancePlans(identifier: String, city: String, direction: NavDirections)
    fun fetchThirdPartyOffers(
        thirdPartyOfferRequest: ThirdPartyOfferRequest,
        directions: NavDirections?
    )

    /**
     * The identifier selects the invoice, and directions are returned with it.
     */
    fun loadInsuranceDetails(directions: NavDirections, identifier: String)
    fun loadDeliveryOptions(deliveryOptionsFragment: DeliveryOptionsFragment)
    fun initializeCarBody(
        direction: NavDirections,
        jalvoVexRequest: JalvoVexRequest
    )

    fun submitThirdPartyOffer(
        directions: NavDirections,
        offerData: OfferData,
        thirdPartyOfferRequest: ThirdPartyOfferRequest
    )

    /**
     * Sends the file as a multipart form upload.
     */
    fun uploadImage(file: File)
    /**
     * isBimeLoan picks which of two endpoints receives the same finalize request.
     */
    fun finalizeCarInsurance(
        directions: NavDirections,
        carInsuranceFinalizeRequest: CarInsuranceFinalizeRequest,
        isBimeLoan: Boolean
    )

    fun loadMyInsurance(fragment: MyInsuranceFragment)
}
