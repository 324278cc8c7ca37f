package ir.mimelin.android.ui.evrato.insurance.bime_bazaar

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.findNavController
import app.booking.Car
import app.booking.CarModel
import app.booking.CarsResponse
import app.booking.DeliveryTimesResponse
import app.booking.Invoice
import app.booking.Province
import app.bottomsheet.BottomSheetRowModel
import app.insurance.NorneLiaPresenter
import app.insurance.NorneLiaView
import app.insurance.carbody.CarBodyConfigResponse
import app.insurance.carbody2.CarBodyOfferRequest
import app.insurance.carbody2.CarBodyOfferResponse
import app.model.payment.GatewayResponse
import app.util.AndroidUtilities
import app.util.AppHelper
import app.util.toPriceSpannable
import com.bumptech.glide.Glide
import dagger.hilt.android.AndroidEntryPoint
import elviren.JalvoVexRequest
import insurance.model.OfferData
import insurance.model.ThirdPartyOfferRequest
import insurance.model.ThirdPartyOfferResponse
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.body.initialize.ImageField
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.Company
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.FileUploadResponse
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.ValueName
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.finalize.CarInsuranceFinalizeRequest
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.thirdparty.ThirdPartyConfigResponse
import ir.mimelin.android.data.model.api.transaction.Transaction
import ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.carbody.CarBodyOffersFragment
import ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.myinsurance.MyInsuranceFragment
import ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.thirdparty.DeliveryOptionsFragment
import ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.thirdparty.NorneLiaDocumentUploadFragment
import ir.mimelin.android.ui.useful.PurchaseDetailBottomSheet
import showcase.InsuranceShowcaseFragmentDirections
import java.io.File
import java.io.FileOutputStream
import javax.inject.Inject

/**
 * Car insurance (third party and car body): hosts the navigation_bime_bazaar screens and keeps
 * the order they build up (the configuration, the request, the offers, the transaction), which
 * they read and fill in through bimeActivity. An "IDENTIFIER" extra opens that insurance among
 * the user's insurances.
 */
@AndroidEntryPoint
class NorneLiaActivity : Hilt_NorneLiaActivity(), NorneLiaView {

    @Inject
    lateinit var mPresenter: NorneLiaPresenter

    private lateinit var navController: NavController

    sealed class InsuranceType(val type: String) {
        object CarBody : InsuranceType("carbody")
        object ThirdParty : InsuranceType("thirdparty")
    }

    private var insuranceType: InsuranceType = InsuranceType.ThirdParty

    var thirdPartyConfig = ThirdPartyConfigResponse.Data()
        private set
    val thirdPartyRequest = ThirdPartyOfferRequest()
    val offers = ArrayList<OfferData>()
    var offerData: OfferData? = null
        private set
    private val offerListeners = ArrayList<() -> Unit>()

    var cars = ArrayList<Car>()
        private set

    private var carBodyConfig = CarBodyConfigResponse.Data()
    val carBodyRequest = CarBodyOfferRequest()
    val carBodyOffers = ArrayList<CarBodyOfferResponse.Data>()
    private var selectedCarBodyOffer: CarBodyOfferResponse.Data? = null

    val finalizeRequest = CarInsuranceFinalizeRequest()
    private var deliveryTimes = ArrayList<DeliveryTimesResponse.DeliveryTimesData>()
    lateinit var finalizeTransaction: Transaction
        private set
    lateinit var invoice: Invoice
        private set

    private var uploadFragment: NorneLiaDocumentUploadFragment? = null
    private var uploadField: ImageField? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bime_bazaar)
        presenter = mPresenter
        mPresenter.attachView(this)
        navController = findNavController(R.id.fragmentContainer)
        intent?.getStringExtra("IDENTIFIER")?.let { identifier ->
            navController.navigate(InsuranceShowcaseFragmentDirections.actionInsuranceShowcaseFragmentToMyInsuranceFragment(identifier))
        }
    }

    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }

    fun getInsuranceType() = insuranceType

    fun setInsuranceType(type: InsuranceType) {
        insuranceType = type
    }

    /** Loads the cars and this insurance type's options; showConfig then opens the first step. */
    fun startInsuranceFlow() {
        mPresenter.loadInsuranceConfig()
        mPresenter.loadConfigForType(insuranceType)
    }

    /**
     * Moves the order on to directions. The steps that need the server first make their request,
     * whose answer then navigates: the car-body order before the holder's step, delivery times
     * before the time step, the finalized order before the last step.
     */
    fun navigateTo(directions: NavDirections) {
        when (directions.actionId) {
            R.id.action_carBodyOfferReviewFragment_to_insuranceUserInfo -> mPresenter.initializeCarBody(directions, carBodyOrder())
            R.id.action_deliveryOptionsFragment_to_deliveryTimeFragment ->
                mPresenter.fetchInsurancePlans(transaction?.identifier.orEmpty(), finalizeRequest.cityToDeliver.orEmpty(), directions)
            R.id.action_deliveryTimeFragment_to_norneLiaFinalizeFragment -> {
                finalizeRequest.identifier = transaction?.identifier
                mPresenter.finalizeCarInsurance(directions, finalizeRequest, false)
            }
            else -> navController.navigate(directions)
        }
    }

    /** Asks for the third-party offers of the request; showThirdPartyOffer then navigates. */
    fun navigateToNext(directions: NavDirections) {
        mPresenter.fetchThirdPartyOffers(thirdPartyRequest, directions)
    }

    fun showError(message: String) {
        showSnackbar(message)
    }

    fun hideKeyboard() {
        AndroidUtilities.hideKeyboard(currentFocus)
    }

    /** The models of the brand with this English name. */
    fun getCarModels(brandNameEn: String?): ArrayList<CarModel> =
        cars.firstOrNull { it.nameEn == brandNameEn }?.models ?: ArrayList()

    fun getCarBodyOptions() = carBodyConfig

    /** The car-body options that give the no-claim year counts. */
    fun yearRange() = carBodyConfig

    /** The car-body request, which records the previous-policy choice. */
    fun selectionHolder() = carBodyRequest

    /** The cover choices the configuration offers, for the offer filters. */
    val priceFluctuationCovers get() = carBodyConfig.priceFluctuationCovers
    val partsTheftCovers get() = carBodyConfig.partsTheftCovers
    val serviceTypes get() = thirdPartyConfig.serviceTypes

    fun onListChanged(listener: () -> Unit) {
        offerListeners.add(listener)
    }

    fun selectOffer(offer: OfferData) {
        offerData = offer
    }

    /** Orders the chosen third-party offer; showOfferTransaction then moves on to directions. */
    fun navigateToDirections(directions: NavDirections, offerData: OfferData) {
        mPresenter.submitThirdPartyOffer(directions, offerData, thirdPartyRequest)
    }

    /**
     * Asks again for third-party offers with the sheet's property damage and policy term. The
     * offer request has no field for the coverage chip, so that choice is not sent.
     */
    fun applyThirdPartyFilter(propertyDamage: String, term: ValueName?, coverage: ValueName?) {
        thirdPartyRequest.liabilityPropertyDamage = propertyDamage
        thirdPartyRequest.policyTerm = term
        mPresenter.fetchThirdPartyOffers(thirdPartyRequest, null)
    }

    fun fetchCarBodyOffers(directions: NavDirections? = null, fragment: CarBodyOffersFragment?) {
        mPresenter.fetchCarBodyOffers(directions, fragment, carBodyRequest)
    }

    fun selectCarBodyOffer(offer: CarBodyOfferResponse.Data) {
        selectedCarBodyOffer = offer
    }

    fun getSelectedOffer() = selectedCarBodyOffer

    /** The car-body order: the request with the chosen offer's insurer. */
    private fun carBodyOrder() = with(carBodyRequest) {
        val offer = selectedCarBodyOffer!!
        JalvoVexRequest(carProductionYear = carProductionYear, yearsWithoutIncident = carBodyNoDamageYears, carAccessoriesValue = carAccessoriesValue,
            previousCompany = null, carUsage = carUsage?.value ?: "passenger",
            company = Company(offer.companyName.orEmpty(), offer.companyUrlName.orEmpty(), null, offer.companyLogo.orEmpty()),
            coverGlassBreak = coverGlassBreak, carBrand = carBrand, thirdPartyCompany = thirdPartyCompany, coverNaturalDisasters = coverNaturalDisasters,
            carIsImported = carIsImported, discountThirdParty = discountThirdParty, carIsNew = carIsNew, coverTheftOfParts = coverTheftOfParts,
            hasPreviousPolicy = hasPreviousPolicy, coverPriceFluctuation = coverPriceFluctuation.let { it != null && it != "0" },
            coverChemical = coverChemical, coverTransportation = coverTransportation, carModel = carModel, carValue = carValue)
    }

    fun registerDeliveryFragment(fragment: DeliveryOptionsFragment) {
        mPresenter.loadDeliveryOptions(fragment)
    }

    fun deliveryTimes() = deliveryTimes

    /** Lets the user take or pick the document's photo; it is uploaded and shown in fragment. */
    fun startFileUpload(imageField: ImageField, fragment: NorneLiaDocumentUploadFragment) {
        uploadField = imageField
        uploadFragment = fragment
        AppHelper.showImagePickerDialog(this) { resultCode, data ->
            val uri: Uri? = data?.data
            if (resultCode == Activity.RESULT_OK && uri != null) {
                Glide.with(this).asBitmap().load(uri).listener(ImageSaveListener(uri, this)).submit()
            }
        }
    }

    /** Writes the bitmap as a JPEG into folder; null when there is nothing to write. */
    fun saveBitmapToFile(bitmap: Bitmap?, folder: String): File? {
        bitmap ?: return null
        val file = File(folder, "upload_${System.currentTimeMillis()}.jpg")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return file
    }

    /** Pays for the finalized order: its invoice opens through showCompanyInfo. */
    fun finalizeInsurance(identifier: String) {
        mPresenter.loadCompanyInfo(identifier)
    }

    fun loadMyInsurances(fragment: MyInsuranceFragment, refresh: Boolean = false) {
        mPresenter.loadMyInsurance(fragment)
    }

    override fun showConfig(thirdPartyConfig: ThirdPartyConfigResponse.Data?, carBodyConfig: CarBodyConfigResponse.Data?) {
        thirdPartyConfig?.let {
            this.thirdPartyConfig = it
            // The offers are first asked for, and their cards show, with the smallest property cover until the filter sheet changes it.
            thirdPartyRequest.liabilityPropertyDamage = it.liabilityPropertyDamage.firstOrNull()
            navController.navigate(R.id.carBrandFragment)
        }
        carBodyConfig?.let {
            this.carBodyConfig = it
            navController.navigate(R.id.carBodyCarBrandFragment)
        }
    }

    override fun showCarBodyOffers(directions: NavDirections?, fragment: CarBodyOffersFragment?, data: ArrayList<CarBodyOfferResponse.Data>) {
        carBodyOffers.clear()
        carBodyOffers.addAll(data)
        fragment?.updateEmptyState()
        directions?.let { navController.navigate(it) }
    }

    override fun showInsuranceList(data: CarsResponse) {
        cars = data.data
    }

    /** The order's invoice, in the shared checkout as every purchase's. */
    override fun showCompanyInfo(data: GatewayResponse) {
        paymentInfo = data
        PurchaseDetailBottomSheet(this)
            .setActionListener(this)
            .setTitle(finalizeTransaction.persianDescription)
            .setPaymentInfo(data, presenter?.isLoading() == true)
            .setPayable(data.data?.isPayableViaCredit == true)
            .setCredit(data.data?.isSufficientCredit ?: true, data.data?.credit.orEmpty(), data.data?.creditNeedsToIncrease.orEmpty())
            .addModel(BottomSheetRowModel(getString(R.string.transaction_price), isSpannableTextView = true,
                spannableStringBuilder = data.data?.price?.let { (it.toLong() / 10).toString().toPriceSpannable() }))
            .show()
    }

    override fun showInsurancePlans(data: ArrayList<DeliveryTimesResponse.DeliveryTimesData>, directions: NavDirections) {
        deliveryTimes = data
        // the delivery step asks twice: only the answer that finds it still shown moves on
        if (navController.currentDestination?.getAction(directions.actionId) != null) navController.navigate(directions)
    }

    override fun showThirdPartyOffer(data: ThirdPartyOfferResponse, directions: NavDirections?) {
        offers.clear()
        offers.addAll(data.data.orEmpty())
        offerListeners.forEach { it() }
        directions?.let { navController.navigate(it) }
    }

    override fun showInsuranceDetails(directions: NavDirections, data: Invoice) {
        invoice = data
        navController.navigate(directions)
    }

    override fun showDeliveryOptions(data: ArrayList<Province>, deliveryOptionsFragment: DeliveryOptionsFragment) {
        deliveryOptionsFragment.setProvinces(data)
    }

    override fun showCarBodyTransaction(directions: NavDirections, data: Transaction) {
        transaction = data
        navController.navigate(directions)
    }

    override fun showOfferTransaction(transaction: Transaction, directions: NavDirections) {
        this.transaction = transaction
        navController.navigate(directions)
    }

    override fun showFinalizedTransaction(directions: NavDirections, data: Transaction) {
        finalizeTransaction = data
        mPresenter.loadInsuranceDetails(directions, data.identifier)
    }

    override fun onImageUploaded(data: FileUploadResponse.UploadData) {
        uploadFragment?.applyUploadResult(data, uploadField)
    }

    /** A policy of My insurances: its own details, whose download is its policy document. */
    fun showTransaction(transaction: Transaction) = showInsuranceDetails(transaction)

    override fun onDownload(transaction: Transaction?) {
        transaction?.let { downloadFile(it.identifier) }
    }

    override fun showMyInsurance(fragment: MyInsuranceFragment, data: List<Transaction>) {
        fragment.showMyInsurances(ArrayList(data))
    }
}
