/*
 * Walks the car-services flows end to end. Vehicle and licence cards are saved from
 * MyCarsFragment, then a saved card's inquiry is opened and its result screen is read. Each test
 * seeds the shared server's state, such as accounts, licences, inspection verdicts and accidents,
 * before opening the activity. save, openCard and inquire each return only once the screen they
 * lead to is current, so a test can chain them. inquire pops back to myCarsFragment so the next
 * openCard starts again from the card lists. openCard and inquire measure and lay out
 * RecyclerViews themselves so view holders are bound before they are clicked or read.
 */
package ir.mimelin.android.ui.venesh.view

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import ir.mimelin.android.Base
import ir.mimelin.android.R
import ir.mimelin.android.chooseFromMenu
import ir.mimelin.android.idleUntil
import ir.mimelin.android.open
import ir.mimelin.android.signIn
import ir.mimelin.android.startStandIn
import ir.mimelin.android.tree
import ir.mimelin.android.ui.venesh.myCars.MyCarsFragment
import ir.mimelin.android.ui.venesh.myCars.SaveLicenceCardFragment
import ir.mimelin.android.ui.venesh.myCars.SaveVehicleCardFragment
import ir.mimelin.android.ui.venesh.negativeScore.InquireNegativeCertificateScoreFragment
import ir.mimelin.android.widget.CustomEditText
import ir.mimelin.android.widget.FragmentInquire
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.StandInServer

/** Car services, from MyCarsFragment in CarServicesActivity through VehicleAssetsPresenter to the stand-in. */
@RunWith(RobolectricTestRunner::class)
class CarServicesTest {
    companion object {
        private lateinit var server: StandInServer

        @BeforeClass @JvmStatic fun start() { server = startStandIn() }

        @AfterClass @JvmStatic fun stop() = server.shutdown()
    }

    private val app get() = RuntimeEnvironment.getApplication() as Base

    private fun CarServicesActivity.shown(): Fragment? =
        supportFragmentManager.findFragmentById(R.id.host)?.childFragmentManager?.primaryNavigationFragment

    private fun carServices() = open(CarServicesActivity::class.java, Intent(app, CarServicesActivity::class.java)).also { a ->
        idleUntil("my cars") { a.shown() is MyCarsFragment && server.answered.any { it.startsWith("GET user/bills") } }
    }

    /** Opens the add sheet's item (0 vehicle, 1 licence) on my cars, types the fields in order and saves. */
    private fun save(a: CarServicesActivity, item: Int, vararg fields: String) {
        // The mini floating buttons are taken in tree order and item indexes them, so 0 and 1 must
        // match the add sheet's order.
        a.shown()!!.view!!.tree().filterIsInstance<FloatingActionButton>().filter { it.size == FloatingActionButton.SIZE_MINI }[item].performClick()
        idleUntil("the save form") { a.shown() is SaveVehicleCardFragment || a.shown() is SaveLicenceCardFragment }
        val form = a.shown()!!.view!!.tree()
        // zip pairs the fields in tree order with the given texts; surplus fields or texts on
        // either side are dropped.
        form.filterIsInstance<CustomEditText>().zip(fields).forEach { (f, t) -> f.setText(t) }
        // The form must hold exactly one MaterialButton, the save button; single fails on none or
        // several.
        form.filterIsInstance<MaterialButton>().single().performClick()
        idleUntil("my cars again") { a.shown() is MyCarsFragment }
    }

    /** Clicks card i of the pager (0 vehicles, 1 licences) once the saved lists are back; a vehicle's card offers the inquiry picked. */
    private fun openCard(a: CarServicesActivity, pager: Int, i: Int = 0, inquiry: Int = R.string.inquire_technical_inspection) {
        // The elvis binds before the comparison, so a pager with no adapter yet counts as zero
        // cards and the wait goes on.
        idleUntil("the cards") { a.shown() is MyCarsFragment && a.shown()!!.view!!.tree().filterIsInstance<ViewPager2>()[pager].adapter?.itemCount ?: 0 > i }
        val cards = a.shown()!!.view!!.tree().filterIsInstance<ViewPager2>()[pager].apply { setCurrentItem(i, false) }
        // ViewPager2 keeps its pages in an internal RecyclerView, which is its first child.
        val list = cards.getChildAt(0) as RecyclerView
        // Lays out the pager's list at 1000 by 600 so the holder for card i is bound and can be
        // clicked.
        list.measure(0, 0); list.layout(0, 0, 1000, 600)
        list.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
        // A vehicle card opens a menu, and the inquiry is picked there by its string. A licence
        // card goes straight to its inquiry.
        if (pager == 0) { shadowOf(Looper.getMainLooper()).idle(); chooseFromMenu(app.getString(inquiry)) }
        idleUntil("the inquiry") { a.shown() is InquireNegativeCertificateScoreFragment }
    }

    /** Inquires (typing the text, if any) and returns the texts of the result screen, then goes back to my cars. */
    private fun inquire(a: CarServicesActivity, text: String? = null): List<String> {
        val form = a.shown()!!.view as FragmentInquire
        // With no text, the form keeps what it already holds, such as a licence number filled in
        // from the card.
        text?.let { form.etCar.setText(it) }
        form.btn.performClick()
        // Leaving the inquiry fragment is the sign that the result screen is up.
        idleUntil("the result") { a.shown() !is InquireNegativeCertificateScoreFragment }
        val result = a.shown()!!.view!!.tree()
        // Lists are laid out 1000 by 2000 so their rows are bound before the texts are read.
        result.filterIsInstance<RecyclerView>().forEach { it.measure(0, 0); it.layout(0, 0, 1000, 2000) }
        // Walks the tree again after layout, so texts of rows bound just now are included; only
        // shown TextViews count.
        return a.shown()!!.view!!.tree().filter { it is TextView && it.isShown }.map { (it as TextView).text.toString() }
            .also { a.carNavController.popBackStack(R.id.myCarsFragment, false) }
    }

    @Test
    fun savesAVehicleCard() {
        server.signIn("09124000001")
        val a = carServices()
        save(a, 0, "12ب345-67", "پژو ۲۰۶", "1234567")
        // The account must end up with exactly one saved bill, the card just typed.
        val saved = server.state.accounts["09124000001"]!!.savedBills.single()
        assertEquals("vehicle", saved["billType"])
        // The info map nests the three typed fields under the bill type, each under its own key.
        assertEquals(mapOf("vehicle" to mapOf("carCardNumber" to "1234567", "plate" to "12ب345-67", "vehicleModel" to "پژو ۲۰۶")), saved["info"])
        openCard(a, 0) // the saved card is listed and opens its technical-visit inquiry
    }

    @Test
    fun technicalVisitsOfTwoSavedVehiclesShowTheirVinAndVerdict() {
        server.signIn("09124000002")
        val a = carServices()
        save(a, 0, "22ج111-11", "پراید", "7654321")
        save(a, 0, "33د222-22", "سمند", "1112223")
        // Each pass opens card i and types a VIN; the first VIN must read as valid and the second
        // as invalid.
        for ((i, vin, verdict) in listOf(Triple(0, "IRFC891V0KJ123456", R.string.technical_visit_valid), Triple(1, "NAAM11CA9KK654321", R.string.technical_visit_invalid))) {
            openCard(a, 0, i)
            val shown = inquire(a, vin)
            // Passes the shown texts as the message, so a failure prints what the result screen
            // actually listed.
            assertTrue(shown.toString(), "$vin :VIN شماره " in shown && app.getString(verdict) in shown)
        }
    }

    @Test
    fun negativeScoresOfTwoSavedLicences() {
        server.signIn("09124000003")
        // Seeds the second licence with the plate and the two figures that the second pass expects
        // as "5" and "1".
        server.state.traffic.licences["2345678901"] = Triple("45ط678-99", 5, 1)
        val a = carServices()
        save(a, 1, "12ب345-67", "1234567890")
        save(a, 1, "45ط678-99", "2345678901")
        // Each card index is paired with the plate label and the two figures its result must show.
        for ((i, values) in listOf(0 to listOf("شماره: 12ب345-67 ", "12", "3"), 1 to listOf("شماره: 45ط678-99 ", "5", "1"))) {
            openCard(a, 1, i)
            val shown = inquire(a) // the licence number comes from the card
            assertTrue(shown.toString(), shown.containsAll(values))
        }
    }

    @Test
    fun drivingAccidentsOfTwoSavedVehiclesAreListed() {
        server.signIn("09124000004")
        // The second VIN is seeded with a valid inspection and two accidents, which the second
        // pass expects as two rows.
        server.state.traffic.inspectionValid["NAAM11CA9KK000002"] = true
        server.state.traffic.accidents["NAAM11CA9KK000002"] = listOf(mapOf("date" to "1400-01-20", "description" to "تصادف شدید"), mapOf("date" to "1401-07-03", "description" to "خط و خش"))
        val a = carServices()
        save(a, 0, "33د222-22", "سمند", "1112223")
        save(a, 0, "44ه333-33", "پژو", "2223334")
        // The third case reopens card 0 with a different VIN, so the rows follow the typed VIN and
        // not the card.
        for ((i, vin, rows) in listOf(Triple(0, "NAAM11CA9KK654321", listOf("1402-05-12  تصادف جزئی")),
                Triple(1, "NAAM11CA9KK000002", listOf("1400-01-20  تصادف شدید", "1401-07-03  خط و خش")),
                Triple(0, "IRFC891V0KJ123456", listOf(app.getString(R.string.no_driving_accidents))))) {
            openCard(a, 0, i, R.string.inquire_driving_accidents)
            // Uses exact equality: the result must show these texts and no others, each row as
            // date, two spaces, description.
            assertEquals(rows, inquire(a, vin))
        }
    }
}
