package ir.mimelin.android.ui.venesh.view

import android.content.Intent
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import ir.mimelin.android.Base
import ir.mimelin.android.R
import ir.mimelin.android.idleUntil
import ir.mimelin.android.open
import ir.mimelin.android.signIn
import ir.mimelin.android.startStandIn
import ir.mimelin.android.tree
import ir.mimelin.android.ui.venesh.myCars.MyCarsFragment
import ir.mimelin.android.ui.venesh.myCars.SaveLicenceCardFragment
import ir.mimelin.android.ui.venesh.myCars.SaveVehicleCardFragment
import carnavigation.InquireNegativeCertificateScoreDirections
import ir.mimelin.android.ui.venesh.negativeScore.InquireNegativeCertificateScoreFragment
import ir.mimelin.android.ui.venesh.negativeScore.NegativeScoreResult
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
import server.StandInServer

/** J47-J50: car services, from MyCarsFragment in CarServicesActivity through VehicleAssetsPresenter to the stand-in. */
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
        a.shown()!!.view!!.tree().filterIsInstance<FloatingActionButton>().filter { it.size == FloatingActionButton.SIZE_MINI }[item].performClick()
        idleUntil("the save form") { a.shown() is SaveVehicleCardFragment || a.shown() is SaveLicenceCardFragment }
        val form = a.shown()!!.view!!.tree()
        form.filterIsInstance<CustomEditText>().zip(fields).forEach { (f, t) -> f.setText(t) }
        form.filterIsInstance<MaterialButton>().single().performClick()
        idleUntil("my cars again") { a.shown() is MyCarsFragment }
    }

    /** Clicks the first card of the pager (0 vehicles, 1 licences) once the saved lists are back. */
    private fun openCard(a: CarServicesActivity, pager: Int) {
        idleUntil("the cards") { a.shown()!!.view!!.tree().filterIsInstance<ViewPager2>()[pager].adapter?.itemCount == 1 }
        val list = a.shown()!!.view!!.tree().filterIsInstance<ViewPager2>()[pager].getChildAt(0) as RecyclerView
        list.measure(0, 0); list.layout(0, 0, 1000, 600)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idleUntil("the inquiry") { a.shown() is InquireNegativeCertificateScoreFragment }
    }

    private fun inquire(a: CarServicesActivity, text: String? = null) {
        val form = a.shown()!!.view as FragmentInquire
        text?.let { form.etCar.setText(it) }
        form.btn.performClick()
        idleUntil("the result") { a.shown() is NegativeScoreResult }
    }

    @Test
    fun savesAVehicleCard() {
        server.signIn("09124000001")
        val a = carServices()
        save(a, 0, "12ب345-67", "پژو ۲۰۶", "1234567")
        val saved = server.state.accounts["09124000001"]!!.savedBills.single()
        assertEquals("vehicle", saved["billType"])
        assertEquals(mapOf("vehicle" to mapOf("carCardNumber" to "1234567", "plate" to "12ب345-67", "vehicleModel" to "پژو ۲۰۶")), saved["info"])
        openCard(a, 0) // the saved card is listed and opens its technical-visit inquiry
    }

    @Test
    fun technicalVisitOfASavedVehicleByVin() {
        server.signIn("09124000002")
        val a = carServices()
        save(a, 0, "22ج111-11", "پراید", "7654321")
        openCard(a, 0)
        inquire(a, "IRFC891V0KJ123456")
        assertTrue(server.answered.any { it.startsWith("POST services/rahvar/technicalInspection -> 200") })
        assertEquals(true, a.getTechnicalVisit().value)
    }

    @Test
    fun negativeScoreOfASavedLicence() {
        server.signIn("09124000003")
        val a = carServices()
        save(a, 1, "12ب345-67", "1234567890")
        openCard(a, 1)
        inquire(a) // the licence number comes from the card
        val shown = a.shown()!!.view!!.tree().filterIsInstance<TextView>().map { it.text.toString() }
        assertTrue(shown.toString(), "12" in shown && "3" in shown)
    }

    @Test
    fun drivingAccidentsByVin() {
        server.signIn("09124000004")
        val a = carServices()
        save(a, 0, "33د222-22", "سمند", "1112223")
        openCard(a, 0)
        // no screen sets CarAccidents (see the report): the inquiry is sent as BaseInquireFragment.submitInquiry sends it for that type
        a.navigateWithVin("NAAM11CA9KK654321", InquireNegativeCertificateScoreDirections.actionToNegativeScoreResult())
        idleUntil("the result") { a.shown() is NegativeScoreResult }
        assertTrue(server.answered.any { it.startsWith("POST services/rahvar/drivingAccident -> 200") })
    }
}
