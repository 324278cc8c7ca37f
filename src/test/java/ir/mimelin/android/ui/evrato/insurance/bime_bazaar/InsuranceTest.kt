package ir.mimelin.android.ui.evrato.insurance.bime_bazaar

import android.Manifest
import android.app.DownloadManager
import android.net.Uri
import android.os.Parcel
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.slider.Slider
import ir.mimelin.android.Base
import ir.mimelin.android.R
import ir.mimelin.android.clickRow
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.body.initialize.ImageField
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.finalize.CarInsuranceFinalizeRequest
import ir.mimelin.android.dialogShows
import ir.mimelin.android.idleUntil
import ir.mimelin.android.invoiceSheet
import ir.mimelin.android.open
import ir.mimelin.android.signIn
import ir.mimelin.android.startStandIn
import ir.mimelin.android.tree
import ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.myinsurance.MyInsuranceFragment
import java.time.DayOfWeek
import java.time.LocalDate
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.Call
import server.InsuranceOrder
import server.StandInServer

/** Car insurance in NorneLiaActivity, through NorneLiaPresenterImpl to the stand-in. */
@RunWith(RobolectricTestRunner::class)
class InsuranceTest {
    /**
     * One server and its state serve every test of the class, so each test below signs in a
     * different phone number and reads only that account's records.
     */
    companion object {
        private lateinit var server: StandInServer

        /**
         * Runs before any test touches server; reading the lateinit property before this would
         * throw.
         */
        @BeforeClass @JvmStatic fun start() { server = startStandIn() }

        @AfterClass @JvmStatic fun stop() = server.shutdown()
    }

    /**
     * A getter, not a stored value, so each use returns the application of the test that is
     * running.
     */
    private val app get() = RuntimeEnvironment.getApplication() as Base
    /**
     * The handler in place before the test, kept so restore can put it back; it may be null.
     */
    private var uncaught: Thread.UncaughtExceptionHandler? = null

    /** A crash on the main thread, which ends the app on a device, fails the test. */
    @Before fun crashesFail() {
        uncaught = Thread.currentThread().uncaughtExceptionHandler
        // The new handler rethrows whatever reaches it, so an uncaught main-thread exception ends
        // the running test with that exception.
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> throw e }
    }

    /**
     * Restores the saved handler, so the rethrowing one does not carry over into other tests on
     * this thread.
     */
    @After fun restore() = Thread.currentThread().setUncaughtExceptionHandler(uncaught)

    /** A tap on the row, as the list's touch listener reads it. */
    private fun RecyclerView.tap(i: Int) {
        // laidOut measures and lays the list out at 1000 by 2000, so the row at i has a bound
        // holder; without it findViewHolderForAdapterPosition returns null and the !! throws.
        val row = laidOut().findViewHolderForAdapterPosition(i)!!.itemView
        val t = SystemClock.uptimeMillis()
        // DOWN and UP share the same time t and land 5 px inside the row's top-left corner. They
        // go through dispatchTouchEvent rather than performClick, so a touch listener on the list
        // sees a real short tap on that row.
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            dispatchTouchEvent(MotionEvent.obtain(t, t, it, row.left + 5f, row.top + 5f, 0))
        }
    }

    /**
     * One account with two orders, ins-1 with a paid invoice and ins-2 with none. Both must be
     * listed, and the paid one's detail sheet must start a download.
     */
    @Test
    fun myInsurancesListsThePoliciesAndDownloadsAPaidOnesDocument() {
        server.signIn("09125000001")
        val account = server.state.accounts["09125000001"]!!
        // The arguments are the identifier, the owner, the type, the first insurer, a tariff of
        // 25,000,000 rial and the holder's fields.
        val order = InsuranceOrder("ins-1", account, "thirdparty", server.state.insurance.companies[0], 25_000_000,
            mutableMapOf("nationalId" to "0012345679", "firstName" to "علی", "lastName" to "رضایی"))
        // paid: test code alone may mark a payment made
        order.invoice = server.state.checkout.open(account, "insurance", 27_250_000, "بیمه شخص ثالث", emptyMap()).apply { paidVia = "credit" }
        // Stored under its own identifier, the key the list and the download address are later
        // built around.
        server.state.insurance.orders[order.identifier] = order
        // and one ordered but not paid, which is listed too
        server.state.insurance.orders["ins-2"] = InsuranceOrder("ins-2", account, "carbody", server.state.insurance.companies[0], 6_560_000, mutableMapOf())
        val a = showcase(R.string.my_insurances)
        // Exactly two rows, one for each order stored above; a third order, or a lost one, keeps
        // this waiting.
        idleUntil("my insurances") { (a.shown() as? MyInsuranceFragment)?.mAdapter?.itemCount == 2 }
        val row = (a.shown() as MyInsuranceFragment).recyclerView.laidOut().findViewHolderForAdapterPosition(0)!!.itemView
        // The labels carry two spaces after the colon, and the texts must match exactly, because
        // containsAll compares whole strings.
        assertTrue(row.tree().filterIsInstance<TextView>().map { it.text.toString() }.containsAll(listOf("کد سفارش :  ins-1", "تعداد :  1")))
        (a.shown() as MyInsuranceFragment).recyclerView.tap(0)
        // The details dialog is found by the insurer name it shows, which belongs to the first
        // company, the one both orders used.
        idleUntil("the policy's details") { dialogShows("بیمه آسیا") }
        // Granted on the shadow application before the tap, so the download runs with the storage
        // permission already held.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ll_download).apply { assertTrue(isShown) }.performClick()
        // The shadow DownloadManager records each enqueued request, and requestCount and
        // getRequest read them back.
        val downloads = shadowOf(app.getSystemService(DownloadManager::class.java))
        idleUntil("the download") { downloads.requestCount > 0 }
        // Only the first request is checked. Its address ends in the paid order's identifier,
        // ins-1.
        assertEquals("https://app.example/policies/ins-1.pdf", shadowOf(downloads.getRequest(0)).uri.toString())
    }

    /** The steps every policy ends with: the holder, documents, delivery, its time and the summary, until the gateway opens. */
    private fun finishOrder(a: NorneLiaActivity, phone: String): app.binding.TransactionDetailBinding {
        a.at("InsuranceUserInfo")
        val holder = a.shown()!!.view!!
        // Each field is set by its id. The birth date is split into year, month and day (1370, 04
        // and 09), and the phone comes from the caller.
        mapOf(R.id.fieldFirstName to "علی", R.id.fieldLastName to "رضایی", R.id.fieldYear to "1370", R.id.fieldMonth to "04", R.id.fieldDay to "09",
            R.id.fieldNationalId to "0012345679", R.id.fieldPhone to phone).forEach { (id, t) -> holder.findViewById<TextView>(id).text = t }
        // single() fails if the holder screen shows anything other than exactly one
        // MaterialButton.
        holder.tree().filterIsInstance<MaterialButton>().single().performClick()
        a.at("NorneLiaDocumentUploadFragment")
        a.shown()!!.view!!.tree().filterIsInstance<MaterialButton>().single().performClick() // this policy needs no document
        a.at("DeliveryOptionsFragment")
        // binding reads the screen's private binding field by reflection. The cast to the type
        // argument is unchecked, so a wrong type fails only when one of its members is used.
        val delivery = a.binding<app.binding.PaymentFormBinding>()
        // The province sheet. The lambda is passed as reopen because the default one only acts on
        // a SelectFromListFragment; if the sheet opened empty, this taps secondFrame again.
        delivery.secondFrame.performClick(); pickFirst(a, "DeliveryOptionsFragment") { delivery.secondFrame.performClick() } // the province
        // The city sheet, opened after the province. It uses the default reopen.
        delivery.firstFrame.performClick(); pickFirst(a, "DeliveryOptionsFragment") // the city
        // A ten-digit postal code and a full address, so the form can be submitted.
        delivery.fieldPostalCode.setText("1234567890"); delivery.fieldAddress.setText("تهران، خیابان آزادی، پلاک ۱")
        delivery.submitButton.performClick()
        a.at("DeliveryTimeFragment")
        // The first day is chosen first. The hour chips appear only afterwards, so the wait below
        // is for chipGroup to get children.
        val times = a.binding<databinding.FragmentDeliveryTimeBinding>()
        (times.rgDays.getChildAt(0) as android.widget.RadioButton).isChecked = true
        idleUntil("the hours") { times.chipGroup.childCount > 0 }
        (times.chipGroup.getChildAt(0) as android.widget.CompoundButton).isChecked = true
        // With the first day and first hour checked, btnNext moves on to the summary.
        times.btnNext.performClick()
        a.at("NorneLiaFinalizeFragment")
        val summary = a.binding<app.binding.TransactionDetailBinding>()
        summary.checkBox.isChecked = true // the terms
        // Submitting the summary, with the terms box ticked, is what opens the invoice in the
        // shared checkout.
        summary.button.performClick()
        // the order's invoice opens in the shared checkout
        idleUntil("the invoice") { invoiceSheet() != null }
        // The summary binding is returned so the caller can check the totals it showed.
        return summary
    }

    @Test
    fun buyAThirdPartyPolicyTwiceFromTheWallet() {
        // The account starts with 60,000,000 rial of credit. Each of the two rounds opens a new
        // activity through toThirdPartyReview and pays 27,250,000 from that credit.
        server.signIn("09125000002")
        val account = server.state.accounts["09125000002"]!!.apply { creditRial = 60_000_000 }
        repeat(2) {
            val a = toThirdPartyReview()
            // navigateButton on the offer review leads on to the holder screen where finishOrder
            // begins.
            a.shown()!!.view!!.findViewById<View>(R.id.navigateButton).performClick()
            val summary = finishOrder(a, "09125000002")
            // the delivery went out as chosen: the first province and the end of the first day's first slot (9-13)
            val day = generateSequence(LocalDate.now().plusDays(1)) { it.plusDays(1) }.first { it.dayOfWeek != DayOfWeek.FRIDAY }
            // day starts tomorrow and skips Fridays, so a run on a Thursday expects Saturday.
            // LocalDate prints as year-month-day, which with T13:00:00 is the end of the 9 to 13
            // slot.
            assertEquals(mapOf("province" to "tehran", "deliveryTimeEnd" to "${day}T13:00:00"),
                server.state.insurance.orders.values.last().fields.filterKeys { it == "province" || it == "deliveryTimeEnd" })
            // The map's last value is taken as the invoice this round opened.
            val invoice = server.state.checkout.invoices.values.last()
            // the first insurer's passenger tariff (25,000,000) with 9% tax
            assertEquals("insurance" to 27_250_000L, invoice.type to invoice.priceRial)
            // the summary showed that offer and that total, in toman
            assertEquals("2,500,000 Toman" to "2,725,000 Toman", summary.statusText.text.toString() to summary.dateText.text.toString())
            // Row 0 of rvPayMethod is the wallet, and payButton pays with it.
            invoiceSheet()!!.run { findViewById<RecyclerView>(R.id.rvPayMethod).clickRow(0); findViewById<View>(R.id.payButton).performClick() } // the wallet
            // Waits for two things: the server marking the invoice paid by credit, and a showing
            // dialog that has fab_toggle, the receipt.
            idleUntil("the receipt") { invoice.paidVia == "credit" && ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.fab_toggle) != null }
            // the receipt's transaction and insurance status rows say the policy is paid
            assertEquals(2, ShadowDialog.getLatestDialog().window!!.decorView.tree().count { it is TextView && it.text.toString() == "paid" })
        }
        // Both rounds charged the wallet: 60,000,000 − 2 × 27,250,000 leaves 5,500,000.
        assertEquals(60_000_000L - 2 * 27_250_000L, account.creditRial)
    }

    @Test
    fun filterTheThirdPartyOffersWithNothingTicked() {
        // The offer filter is applied with only the slider moved. The new offers request must
        // carry the property damage amount and no policy term.
        server.signIn("09125000004")
        val a = toThirdPartyOffers()
        fun offersAsked() = server.requests.filter { it.path!!.endsWith("car/thirdParty/offers") }
        // Counted before the filter opens, so only the request the filter causes is added to this
        // number.
        val asked = offersAsked().size
        // single() expects exactly one FloatingActionButton on the offers screen, the one that
        // opens the filter sheet.
        a.shown()!!.view!!.tree().filterIsInstance<FloatingActionButton>().single().performClick()
        idleUntil("the filter sheet") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.slider) != null }
        val sheet = ShadowDialog.getLatestDialog()
        // the higher property damage, with no term and no coverage chip ticked
        sheet.findViewById<Slider>(R.id.slider).value = 1f
        // The title closes the sheet and asks for the offers again. The wait below needs both the
        // closed sheet and exactly one new request.
        sheet.findViewById<View>(R.id.titleView).performClick()
        idleUntil("the offers asked again") { !sheet.isShowing && offersAsked().size == asked + 1 }
        // Call parses the last offers request, and its form keeps only the two keys. Slider value
        // 1f must send 400000000, and policyTerm must be absent.
        assertEquals(mapOf("liabilityPropertyDamage" to "400000000"),
            Call(offersAsked().last(), emptyMap(), server.state).form.filterKeys { it == "policyTerm" || it == "liabilityPropertyDamage" })
    }

    @Test
    fun choosingNoDamageAfterCountingSomeSavesNone() {
        // Counting a damage and then answering "no damage" must leave all three counts null, not
        // the one that was counted.
        server.signIn("09125000005")
        val a = showcase(R.string.third_party)
        a.at("NorneLiaStart")
        // Jumps straight to the damage count screen from the start screen instead of answering the
        // earlier questions.
        androidx.navigation.fragment.NavHostFragment.findNavController(a.shown()!!).navigate(R.id.damageCountFragment) // after the previous policy's questions
        a.at("DamageCountFragment")
        val screen = a.shown()!!.view!!
        // rb_has turns on the counters, and one property damage is added before the answer is
        // changed.
        screen.findViewById<View>(R.id.rb_has).performClick()
        screen.findViewById<View>(R.id.ivPlusProperty).performClick()
        screen.findViewById<android.widget.RadioGroup>(R.id.radioGroup).getChildAt(1).performClick() // no damage after all
        // All three counts read from thirdPartyRequest must be null, including the property count
        // raised above.
        assertEquals(listOf(null, null, null), a.thirdPartyRequest.run { listOf(propertyDamageCount, lifeDamageCount, driverDamageCount) })
    }

    @Test
    fun aFinalizeRequestHoldingAPickedImageGoesThroughAParcel() {
        // An ImageField that carries a content Uri as well as its url, so the Uri must survive
        // being written to a parcel and read back.
        val image = ImageField(field = "carCard", url = "https://app.example/u/1.jpg", uri = Uri.parse("content://media/external/images/1"))
        val request = CarInsuranceFinalizeRequest(nationalId = "0012345678", imageFields = listOf(image))
        // setDataPosition(0) rewinds the parcel after writing. Without it, createFromParcel would
        // start reading past the data.
        val parcel = Parcel.obtain().apply { request.writeToParcel(this, 0); setDataPosition(0) }
        // The request and its copy are compared through toMap().
        assertEquals(request.toMap(), CarInsuranceFinalizeRequest.CREATOR.createFromParcel(parcel).toMap())
    }

    @Test
    fun orderACarBodyPolicyPricedFromTheCarsValue() {
        // A car body order, with the price taken from a car value of 800,000,000 and accessories
        // of 20,000,000, which come to 820,000,000.
        server.signIn("09125000003")
        val a = showcase(R.string.car_body_insurance)
        a.at("NorneLiaStart")
        a.shown()!!.view!!.findViewById<View>(R.id.actionButton).performClick()
        pickFirst(a, "CarBrandFragment")
        pickFirst(a, "CarModelFragment")
        // tap clicks the first TextView on the screen whose text equals the given string.
        a.at("CarUsageFragment"); a.tap("سواری")
        a.at("DomesticOrForeignFragment"); a.tap("تولید داخل")
        pickFirst(a, "CarProductionYearFragment")
        a.at("CarProductionMonthFragment"); a.firstChip()
        a.at("CarValueFragment")
        // The car's value is set to 800,000,000 and submitted on CarValueFragment.
        a.binding<app.binding.InputBinding>().run { input.setText("800000000"); button.performClick() }
        a.at("CarAccessoriesValueFragment")
        val accessories = a.binding<app.binding.FormInputBinding>()
        accessories.textInputEditText.setText("99999999999999999999") // too long to read, and the keyboard's done
        accessories.textInputEditText.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE)
        // The too-long value must leave the flow on the same screen.
        a.at("CarAccessoriesValueFragment")
        // An accepted accessory value of 20,000,000, submitted with the button rather than the
        // keyboard.
        accessories.textInputEditText.setText("20000000"); accessories.button.performClick()
        a.at("HadInsuranceFragment")
        // The radio for a car with no insurance before.
        a.shown()!!.view!!.findViewById<android.widget.RadioButton>(R.id.had_insurance_before_new).performClick() // none before
        a.at("ThirdPartyNoDamageYearsFragment"); a.firstChip()
        a.at("CarBodyOffersFragment")
        // the price-fluctuation cover of 10%, from its sheet; the offers are asked again with it
        a.binding<app.binding.ChipGroupBinding>().chipFour.performClick()
        // The views of the newest dialog, the cover sheet that chipFour opened.
        val covers = ShadowDialog.getLatestDialog().window!!.decorView.tree()
        // The second radio button of the sheet is the 10% price-fluctuation cover.
        covers.filterIsInstance<android.widget.RadioButton>()[1].performClick()
        // last picks the final TextView whose text is the next string, since the sheet may hold
        // several.
        covers.filterIsInstance<TextView>().last { it.text.toString() == app.getString(R.string.next) }.performClick()
        // 820,000,000 × 0.8% is 6,560,000, and 10% more is 7,216,000. The wait ends only when the
        // first offer carries that tariff.
        idleUntil("the offers with the cover") { a.carBodyOffers.firstOrNull()?.tariff == 7_216_000 }
        a.firstOffer()
        a.at("CarBodyOfferReviewFragment")
        // 0.8% of the car and its accessories (820,000,000) at the first insurer, and 10% more for the cover
        assertEquals(7_216_000, a.getSelectedOffer()!!.tariff)
        a.binding<app.binding.DetailBinding>().actionButton.performClick()
        finishOrder(a, "09125000003")
        // The newest order is checked to be of the car body type rather than third party.
        assertEquals("carbody", server.state.insurance.orders.values.last().type)
        // the order costs the offer shown, with 9% tax
        assertEquals(7_216_000L * 109 / 100, server.state.checkout.invoices.values.last().priceRial)
    }
}
