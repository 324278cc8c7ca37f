/*
 * Turns each NorneLiaPresenter call into one dataManager request, passes it through
 * schedulerProvider.compose(), subscribes with an ApiObserver bound to the view, and adds the
 * subscription to the shared compositeDisposable so disposing that set disposes every pending
 * call. On success each observer unwraps the response, usually down to its data field, and hands
 * it to one NorneLiaView method along with any navigation directions or fragment the caller passed
 * in. Because every view call is a safe call, a result that arrives while view is null is dropped.
 * The class keeps no state of its own between calls, and only finalizeCarInsurance overrides
 * onError.
 */
package app.insurance

import androidx.navigation.NavDirections
import app.booking.CarInvoiceResponse
import app.booking.CarsResponse
import app.booking.CityResponse
import app.booking.DeliveryTimesResponse
import app.datamanager.PaymentCallback2
import app.insurance.carbody.CarBodyConfigResponse
import elviren.JalvoVexRequest
import elviren.JalvoVexResponse
import app.insurance.carbody2.CarBodyOfferRequest
import app.insurance.carbody2.CarBodyOfferResponse
import app.insurance.myinsurance.MyInsuranceResponse
import app.model.payment.GatewayResponse
import app.network.ApiObserver
import app.presenter.BasePresenter
import app.util.SchedulerTransformer
import insurance.model.OfferData
import insurance.model.ThirdPartyInitializeRequest
import insurance.model.ThirdPartyInitializeResponse
import insurance.model.ThirdPartyOfferRequest
import insurance.model.ThirdPartyOfferResponse
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.Company
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.FileUploadResponse
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.finalize.CarInsuranceFinalizeRequest
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.thirdparty.ThirdPartyConfigResponse
import ir.mimelin.android.ui.evrato.insurance.bime_bazaar.NorneLiaActivity
import ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.carbody.CarBodyOffersFragment
import ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.myinsurance.MyInsuranceFragment
import ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.thirdparty.DeliveryOptionsFragment
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import app.data.response.CarInsuranceFinalizeResponse as TransactionResponse

/**
 * Declares no fields of its own; dataManager, schedulerProvider and compositeDisposable go to
 * BasePresenter, and every method uses them from there.
 */
class NorneLiaPresenterImpl(
    compositeDisposable: io.reactivex.disposables.CompositeDisposable,
    schedulerProvider: SchedulerTransformer,
    dataManager: PaymentCallback2
) : BasePresenter<NorneLiaView>(dataManager, schedulerProvider, compositeDisposable),
    NorneLiaPresenter {
    /**
     * Picks the request by insurance type; the third-party branch fills the first showConfig
     * argument and the car-body branch fills the second. Example: CarBody calls
     * getBimeConfig(insuranceType.type) and then showConfig(null, data). Any other type falls to
     * the empty else branch, so no request is made and the view is never called.
     */
    override fun loadConfigForType(insuranceType: NorneLiaActivity.InsuranceType) {
        when (insuranceType) {
            NorneLiaActivity.InsuranceType.ThirdParty -> {
                // The request argument is insuranceType.type, not the enum value itself.
                compositeDisposable.add(dataManager.getThirdPartyConfig(insuranceType.type)
                    .compose(schedulerProvider.compose())
                    .subscribeWith(object :
                        ApiObserver<ThirdPartyConfigResponse>(
                            view
                        ) {
                        // Both the response and its data must be non-null before the view is
                        // called.
                        override fun onSuccess(t: ThirdPartyConfigResponse?) {
                            t?.let {
                                t.data?.let { it1 -> view?.showConfig(it1, null) }
                            }
                        }
                    })
                )
            }
            NorneLiaActivity.InsuranceType.CarBody -> {
                compositeDisposable.add(dataManager.getBimeConfig(insuranceType.type)
                    .compose(schedulerProvider.compose())
                    .subscribeWith(object :
                        ApiObserver<CarBodyConfigResponse>(
                            view
                        ) {
                        override fun onSuccess(t: CarBodyConfigResponse?) {
                            t?.let {
                                t.data?.let { it1 -> view?.showConfig(null, it1) }
                            }
                        }
                    })
                )
            }
            else -> {

            }
        }
    }

    /**
     * directions and fragment are nullable and are only passed through to showCarBodyOffers; the
     * request parameters come solely from carBodyOfferRequest.toMap().
     */
    override fun fetchCarBodyOffers(
        directions: NavDirections?,
        fragment: CarBodyOffersFragment?,
        carBodyOfferRequest: CarBodyOfferRequest
    ) {
        compositeDisposable.add(dataManager.getCarBodyOffers(carBodyOfferRequest.toMap())
            .compose(schedulerProvider.compose())
            .subscribeWith(object :
                ApiObserver<CarBodyOfferResponse>(view) {
                override fun onSuccess(t: CarBodyOfferResponse?) {
                    t?.let {
                        t.data?.let { it1 -> view?.showCarBodyOffers(directions, fragment, it1) }
                    }
                }
            })
        )
    }

    /**
     * Forwards the whole CarsResponse, not its data field, so the view is called whenever the
     * response itself is non-null.
     */
    override fun loadInsuranceConfig() {
        compositeDisposable.add(dataManager.getBimeCars()
            .compose(schedulerProvider.compose())
            .subscribeWith(object :
                ApiObserver<CarsResponse>(view) {
                override fun onSuccess(t: CarsResponse?) {
                    t?.let { view?.showInsuranceList(it) }
                }
            })
        )
    }

    /**
     * Also forwards the whole GatewayResponse; identifier is the only input to the request.
     */
    override fun loadCompanyInfo(identifier: String) {
        compositeDisposable.add(dataManager.getBimePayment(identifier)
            .compose(schedulerProvider.compose())
            .subscribeWith(object :
                ApiObserver<GatewayResponse>(view) {
                override fun onSuccess(t: GatewayResponse?) {
                    t?.let {
                        view?.showCompanyInfo(it)
                    }
                }
            })
        )
    }

    /**
     * identifier and city both go to getDeliveryTimes; direction is not sent and is only returned
     * to the view with the plans.
     */
    override fun fetchInsurancePlans(
        identifier: String,
        city: String,
        direction: NavDirections
    ) {
        compositeDisposable.add(dataManager.getDeliveryTimes(identifier, city)
            .compose(schedulerProvider.compose())
            .subscribeWith(object :
                ApiObserver<DeliveryTimesResponse>(view) {
                override fun onSuccess(t: DeliveryTimesResponse?) {
                    t?.let {
                        t.data?.let { it1 -> view?.showInsurancePlans(it1, direction) }
                    }
                }
            })
        )
    }

    /**
     * Unlike most methods here, this one gives the view the whole ThirdPartyOfferResponse, so the
     * view is called even when the response holds no data.
     */
    override fun fetchThirdPartyOffers(
        thirdPartyOfferRequest: ThirdPartyOfferRequest,
        directions: NavDirections?
    ) {
        compositeDisposable.add(dataManager.getThirdPartyOffers(thirdPartyOfferRequest.toMap())
            .compose(schedulerProvider.compose())
            .subscribeWith(object :
                ApiObserver<ThirdPartyOfferResponse>(
                    view
                ) {
                override fun onSuccess(t: ThirdPartyOfferResponse?) {
                    t?.let { view?.showThirdPartyOffer(t, directions) }
                }
            })
        )
    }

    /**
     * Only non-null invoice data reaches showInsuranceDetails; identifier alone selects the
     * invoice.
     */
    override fun loadInsuranceDetails(directions: NavDirections, identifier: String) {
        compositeDisposable.add(dataManager.getCarInvoice(identifier)
            .compose(schedulerProvider.compose())
            .subscribeWith(object :
                ApiObserver<CarInvoiceResponse>(view) {
                override fun onSuccess(t: CarInvoiceResponse?) {
                    t?.let {
                        t.data?.let { it1 ->
                            view?.showInsuranceDetails(
                                directions,
                                it1
                            )
                        }
                    }
                }
            })
        )
    }

    /**
     * The cities request takes no arguments; the fragment is only passed back to the view with the
     * province list.
     */
    override fun loadDeliveryOptions(deliveryOptionsFragment: DeliveryOptionsFragment) {
        compositeDisposable.add(dataManager.getBimeCities()
            .compose(schedulerProvider.compose())
            .subscribeWith(object :
                ApiObserver<CityResponse>(view) {
                override fun onSuccess(t: CityResponse?) {
                    t?.let {
                        t.data?.let { it1 ->
                            view?.showDeliveryOptions(
                                it1,
                                deliveryOptionsFragment
                            )
                        }
                    }
                }
            })
        )
    }

    override fun initializeCarBody(
        direction: NavDirections,
        jalvoVexRequest: JalvoVexRequest
    ) {
        // A request that already has an identifier is updated, otherwise a new one is created.
        jalvoVexRequest.identifier?.let {
            // Update path. Both branches send the same toParamMap() and report to
            // showCarBodyTransaction, so only the endpoint differs.
            compositeDisposable.add(dataManager.updateCarBody(jalvoVexRequest.toParamMap())
                .compose(schedulerProvider.compose())
                .subscribeWith(object :
                    ApiObserver<JalvoVexResponse>(
                        view
                    ) {
                    override fun onSuccess(t: JalvoVexResponse?) {
                        t?.let {
                            t.data?.let { data ->
                                view?.showCarBodyTransaction(
                                    direction,
                                    data
                                )
                            }
                        }
                    }
                })
            )
        } ?: run {
            // Reached only when identifier is null, because the let block always returns the
            // non-null result of add and so never falls through to the elvis.
            compositeDisposable.add(dataManager.createCarBody(jalvoVexRequest.toParamMap())
                .compose(schedulerProvider.compose())
                .subscribeWith(object :
                    ApiObserver<JalvoVexResponse>(
                        view
                    ) {
                    override fun onSuccess(t: JalvoVexResponse?) {
                        t?.let { t.data?.let { data -> view?.showCarBodyTransaction(direction, data) } }
                    }


                })
            )
        }
    }

    /**
     * Builds the request from two sources: the original offer request, and a Company made from the
     * chosen offer's name, URL name and logo, with the third Company argument left null.
     */
    override fun submitThirdPartyOffer(
        directions: NavDirections,
        offerData: OfferData,
        thirdPartyOfferRequest: ThirdPartyOfferRequest
    ) {
        // Only the requestParams of the ThirdPartyInitializeRequest are sent, not the object
        // itself.
        compositeDisposable.add(
            dataManager.requestCarThirdParty(
                ThirdPartyInitializeRequest(
                    thirdPartyOfferRequest,
                    Company(
                        offerData.companyName,
                        offerData.companyUrlName,
                        null,
                        offerData.companyLogo
                    )
                ).requestParams
            )
                .compose(schedulerProvider.compose())
                .subscribeWith(object :
                    ApiObserver<ThirdPartyInitializeResponse>(
                        view
                    ) {
                    // The transaction is passed first and the directions second, the reverse of
                    // the order used by showFinalizedTransaction.
                    override fun onSuccess(t: ThirdPartyInitializeResponse?) {
                        t?.let { t.data?.let { view?.showOfferTransaction(it, directions) } }
                    }

                })
        )
    }

    override fun finalizeCarInsurance(
        directions: NavDirections,
        carInsuranceFinalizeRequest: CarInsuranceFinalizeRequest,
        isBimeLoan: Boolean
    ) {
        // Example: isBimeLoan = true sends the map through patchCarInsurance and false sends it
        // through updateCarInsurance; either way the same TransactionResponse observer handles the
        // result.
        compositeDisposable.add(
            (if (isBimeLoan) dataManager.patchCarInsurance(carInsuranceFinalizeRequest.toMap())
            else dataManager.updateCarInsurance(carInsuranceFinalizeRequest.toMap()))
                .compose(schedulerProvider.compose())
                .subscribeWith(object :
                    ApiObserver<TransactionResponse>(
                        view,
                        showErrorDialog = false
                    ) {
                    override fun onSuccess(t: TransactionResponse?) {
                        t?.let { t.data?.let { view?.showFinalizedTransaction(directions, it) } }
                    }

                    // The observer is built with showErrorDialog = false; on error it runs the
                    // base handling first and then hides the view's loading state.
                    override fun onError(t: Throwable) {
                        super.onError(t)
                        view?.hideLoading()
                    }
                })
        )

    }

    /**
     * The part name "file", the file name "image.png" and the octet-stream type are fixed,
     * whatever the actual file's name or format.
     */
    override fun uploadImage(file: File) {
        val multipartBody: MultipartBody = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart(
                "file",
                "image.png",
                file.asRequestBody("application/octet-stream".toMediaTypeOrNull())
            ).build()

        compositeDisposable.add(dataManager.uploadBimeFile(multipartBody)
            .compose(schedulerProvider.compose())
            .subscribeWith(object :
                ApiObserver<FileUploadResponse>(view) {
                override fun onSuccess(t: FileUploadResponse?) {
                    // The elvis return leaves onSuccess early when data is null, so
                    // onImageUploaded only ever receives a non-null upload result.
                    t?.let { view?.onImageUploaded(it.data ?: return) }
                }
            })
        )
    }

    /**
     * The fragment is only carried through to showMyInsurance together with the list of
     * transactions.
     */
    override fun loadMyInsurance(fragment: MyInsuranceFragment) {
        compositeDisposable.add(dataManager.getMyInsurances()
            .compose(schedulerProvider.compose())
            .subscribeWith(object :
                ApiObserver<MyInsuranceResponse>(view) {
                override fun onSuccess(t: MyInsuranceResponse?) {
                    t?.let { it.data?.let { view?.showMyInsurance(fragment, it) } }
                }
            })
        )
    }

}
