package ir.mimelin.android.ui.venesh.view

import android.os.Bundle
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.findNavController
import app.binding.FragmentHostBinding
import app.navigation.CharityNavigator
import app.userassets.VehicleAssetsPresenterContract
import bill.BillRequest
import bill.model.BillResponse
import bill.model.SavedBill
import dagger.hilt.android.AndroidEntryPoint
import directions.CardDirections
import directions.CharityDirections
import directions.InstituteDirections
import ir.mimelin.android.R
import ir.mimelin.android.ui.venesh.myCars.MyCarsFragment
import ir.mimelin.android.widget.CustomToolbar
import javax.inject.Inject

/**
 * Car services: the user's saved vehicle and licence cards (MyCarsFragment) and the inquiries made
 * with them. The screens of the navigation_car_services graph call back here for the inquiries and
 * read their answers from here.
 */
@AndroidEntryPoint
class CarServicesActivity : Hilt_CarServicesActivity(), CharityNavigator {

    @Inject
    lateinit var mPresenter: VehicleAssetsPresenterContract<CharityNavigator>

    lateinit var carNavController: NavController
        private set

    private lateinit var toolbar: CustomToolbar

    /** Set by the inquiry screen shown: a licence's negative score, a VIN's technical visit or its accidents. */
    var serviceType: CarServiceType = CarServiceType.NegativeScore
        private set

    /** The VIN of the last technical-visit inquiry, shown with its answer by TechnicalVisitResult. */
    var inquiredVin = ""
        private set

    /** The last driving-accident answer, shown by CarAccidentsResult. */
    var carAccidents = ArrayList<CardDirections.Card>()
        private set

    /** The last negative-score answer, shown by NegativeScoreResult. */
    var negativeScore = InstituteDirections.Detail()
        private set

    private var technicalVisit = CharityDirections.Detail()

    sealed class CarServiceType {
        object NegativeScore : CarServiceType()
        object TechnicalVisit : CarServiceType()
        object CarAccidents : CarServiceType()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding: FragmentHostBinding = DataBindingUtil.setContentView(this, R.layout.activity_car_services)
        toolbar = CustomToolbar(this).apply {
            setIcon(R.drawable.ic_back)
            setTitle(getString(R.string.car))
        }
        binding.hostLayout.addView(toolbar, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        mPresenter.attachView(this)
        carNavController = findNavController(R.id.host)
        carNavController.addOnDestinationChangedListener { _, destination, _ ->
            when (destination.id) {
                R.id.inquireNegativeCertificateScoreFragment -> serviceType = CarServiceType.NegativeScore
                R.id.technicalVisitFragment -> serviceType = CarServiceType.TechnicalVisit
                R.id.carAccidentsFragment -> serviceType = CarServiceType.CarAccidents
                R.id.myCarsFragment -> setToolbarTitle(getString(R.string.car))
            }
        }
    }

    fun setToolbarTitle(title: String) {
        toolbar.setTitle(title)
    }

    fun getTechnicalVisit(): CharityDirections.Detail = technicalVisit

    /** Reloads the saved vehicle and licence cards. */
    fun refreshData() {
        mPresenter.loadAssetLists()
    }

    /** Saves a vehicle or licence card. */
    fun sendRequest(request: BillRequest) {
        mPresenter.loadUserBills(request)
    }

    fun navigateWithLicense(licenseNumber: String, direction: NavDirections) {
        mPresenter.openDrivingLicense(licenseNumber, direction)
    }

    fun navigateWithVinDirection(vin: String, direction: NavDirections) {
        inquiredVin = vin
        mPresenter.openVehicle(vin, direction)
    }

    fun navigateWithVin(vin: String, direction: NavDirections) {
        mPresenter.openVehicleList(vin, direction)
    }

    private fun myCarsFragment(): MyCarsFragment? =
        supportFragmentManager.findFragmentById(R.id.host)?.childFragmentManager?.fragments?.firstOrNull() as? MyCarsFragment

    override fun showCharities(list: ArrayList<SavedBill>) {
        myCarsFragment()?.setLicenceCards(list)
    }

    override fun showInstitutes(list: ArrayList<SavedBill>) {
        myCarsFragment()?.setVehicleCards(list)
    }

    override fun openCharityDetail(action: CharityDirections.Detail, extras: NavDirections) {
        technicalVisit = action
        carNavController.navigate(extras)
    }

    override fun showCards(cards: ArrayList<CardDirections.Card>, action: NavDirections) {
        carAccidents = cards
        carNavController.navigate(action)
    }

    /** Answer to saving a card: the lists are reloaded once it is saved. */
    override fun showError(it: BillResponse?) {
        if (it?.isSuccess == true) refreshData()
    }

    override fun openInstituteDetail(action: InstituteDirections.Detail, extras: NavDirections) {
        negativeScore = action
        carNavController.navigate(extras)
    }

    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }
}
