/*
 * Presenter behind a CharityNavigator view for vehicle and driving-licence assets. Three lookups
 * take an identifier and NavDirections and call the data manager. When the response has non-null
 * data, they hand that data and the same directions to the view. loadAssetLists fetches bills and
 * splits them by type into two lists, and loadUserBills creates a bill only for an authorized
 * user. Every request goes through the scheduler transformer and is added to compositeDisposable.
 * The response types used are import aliases of traffic response classes.
 */
package app.userassets

import androidx.navigation.NavDirections
import app.datamanager.PaymentCallback2
import app.navigation.CharityNavigator
import app.network.ApiObserver
import app.presenter.BasePresenter
import app.traffic.NegativeScoreResponse as LicenseResponse
import app.traffic.DrivingAccidentResponse as VehicleListResponse
import app.traffic.TechnicalInspectionResponse as VehicleResponse
import app.util.SchedulerTransformer
import bill.BillRequest
import bill.model.BillResponse
import io.reactivex.disposables.CompositeDisposable

class VehicleAssetsPresenter<V : CharityNavigator>(
        dataManager: PaymentCallback2,
        schedulerProvider: SchedulerTransformer,
        compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), VehicleAssetsPresenterContract<V> {

    /**
     * Requests the technical inspection for the VIN and opens openCharityDetail with its data. A
     * null result or null data leaves the view unchanged.
     */
    override fun openVehicle(VIN: String, direction: NavDirections) {
        compositeDisposable.add(dataManager
                .requestTechnicalInspection(VIN)
                .compose(schedulerProvider.compose())
                .subscribeWith(object : ApiObserver<VehicleResponse>(view) {
                    override fun onSuccess(result: VehicleResponse?) {
                        result?.let { t ->
                            t.data?.let {
                                view?.openCharityDetail(it, direction)
                            }
                        }
                    }
                })
        )
    }

    /**
     * Follows the same pattern as openVehicle, using getNegativeScore and openInstituteDetail.
     */
    override fun openDrivingLicense(license: String, direction: NavDirections) {
        compositeDisposable.add(dataManager
                .getNegativeScore(license)
                .compose(schedulerProvider.compose())
                .subscribeWith(object : ApiObserver<LicenseResponse>(view) {
                    override fun onSuccess(result: LicenseResponse?) {
                        result?.let { t ->
                            t.data?.let {
                                view?.openInstituteDetail(it, direction)
                            }
                        }
                    }
                })
        )
    }

    override fun loadAssetLists() {
        view?.showProgress2()

        compositeDisposable.add(dataManager
                .getBills()
                .compose(schedulerProvider.compose())
                .subscribeWith(object : ApiObserver<BillResponse>(view) {
                    // hideLoading runs first, so the loading state ends even when the result or
                    // its bill list is null.
                    override fun onSuccess(result: BillResponse?) {
                        view?.hideLoading()
                        result?.let { response ->
                            response.data?.let { data ->
                                data.bills?.let {
                                    // Bills are split by their billType string. For example, types
                                    // vehicle, drivingLicense and vehicle give one entry to
                                    // showCharities and two to showInstitutes. A bill of any other
                                    // type goes to neither list, and each filtered list is copied
                                    // into a new ArrayList.
                                    view?.showCharities(ArrayList(it.filter { item -> item.billType == "drivingLicense" }))
                                    view?.showInstitutes(ArrayList(it.filter { item -> item.billType == "vehicle" }))
                                }
                            }


                        }


                    }
                })
        )
    }

    /**
     * Unlike the other lookups, this one also needs data.items to be non-null before showCards is
     * called.
     */
    override fun openVehicleList(VIN: String, directions: NavDirections) {
        compositeDisposable.add(dataManager
                .requestDrivingAccident(VIN)
                .compose(schedulerProvider.compose())
                .subscribeWith(object : ApiObserver<VehicleListResponse>(view) {
                    override fun onSuccess(result: VehicleListResponse?) {
                        result?.let { t ->
                            t.data?.let { data ->
                                data.items?.let { items ->
                                    view?.showCards(items, directions)
                                }
                            }
                        }
                    }


                })
        )
    }

    override fun loadUserBills(userBillsRequest: BillRequest) {
        // Unauthorized users get the login dialog, and no request is made.
        if (!dataManager.isAuthorized) {

            view?.showMustLoginDialog(true)
        } else {
            view?.showProgress2()

            compositeDisposable.add(dataManager
                    .createBill(userBillsRequest)
                    .compose(schedulerProvider.compose())
                    .subscribeWith(object : ApiObserver<BillResponse>(view, true, true) {
                        override fun onSuccess(result: BillResponse?) {
                            view?.hideLoading()

                            // Any non-null response is passed to showError; its success is not
                            // checked.
                            result?.let { view?.showError(it) }
                        }
                    })
            )
        }
    }
}
