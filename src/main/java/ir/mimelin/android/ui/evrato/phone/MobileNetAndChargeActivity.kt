/*
 * Shows a titled tab host with up to three phone tabs, a saved charge-code list, a phone number
 * picker and a charge screen, in that fixed order. The string extras "hasChargeCodeTab",
 * "hasMobileNetTab" and "hasDirectTab" each decide whether their tab is added, and "page" picks
 * the starting tab. After layout, a posted call selects the page again, refreshes the pager
 * adapter and calls removeTabs. The picker and charge fragments are kept in fields so
 * setUserPhoneNumber can pass a chosen number to both.
 */
package ir.mimelin.android.ui.evrato.phone

import android.os.Bundle
import com.google.gson.Gson
import dagger.hilt.android.AndroidEntryPoint
import elvarex.ui.ChargeFragment
import ir.mimelin.android.R
import ir.mimelin.android.ui.evrato.myItems.view.MyItemsFragment
import ir.mimelin.android.widget.MyItemsCardView
import ir.mimelin.android.widget.splitties.TabUiImp
import javax.inject.Inject
import app.model.UserPhoneNumber
import ui.phonepicker.PhoneNumberPickerFragment
import app.phone.ui.NoOpFabListener
import app.phone.ui.TabHost

@AndroidEntryPoint
class MobileNetAndChargeActivity : Hilt_MobileNetAndChargeActivity() {

    private lateinit var ui: TabHost

    /**
     * A tab stays enabled unless its extra is present and parses to false.
     */
    private var directTabEnabled = true
    private var chargeCodeTabEnabled = true
    private var mobileNetTabEnabled = true
    /**
     * These two instances live for the whole activity so that setUserPhoneNumber always reaches
     * the same fragments that were given to the tab host.
     */
    private val elvaRexFragment = PhoneNumberPickerFragment.newInstance()
    private val elvaRexTab = ChargeFragment()

    @Inject lateinit var gson : Gson



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = TabUiImp(this, true, supportFragmentManager, NoOpFabListener, null)
        ui.setTitle(getString(R.string.chargeAndInternet))
        intent?.let { content->
            if (content.hasExtra("hasChargeCodeTab")) {
                // String?.toBoolean yields true only for "true" in any letter case, so "TRUE"
                // keeps the tab, while "yes" or a null value removes it.
                chargeCodeTabEnabled = try {
                    content.getStringExtra("hasChargeCodeTab").toBoolean()
                } catch (e: Exception) {
                    true
                }
            }
            if (content.hasExtra("hasDirectTab")) {
                directTabEnabled = try {
                    content.getStringExtra("hasDirectTab").toBoolean()
                } catch (e: Exception) {
                    true
                }
            }
            if (content.hasExtra("hasMobileNetTab")) {
                mobileNetTabEnabled = try {
                    content.getStringExtra("hasMobileNetTab").toBoolean()
                } catch (e: Exception) {
                    true
                }
            }
        }

        if(chargeCodeTabEnabled){
            ui.addTab(MyItemsFragment.newInstance(MyItemsCardView.MyItem.MY_CHARGES), R.string.chargeCode)
        }

        if (mobileNetTabEnabled) {
            ui.addTab(elvaRexFragment, R.string.mobileNet)
        }

        if (directTabEnabled) {
            ui.addTab(elvaRexTab, R.string.elvaRex)
        }

        val viewPager = ui.pager
        // The default of 2 is the third tab added, which is the charge tab only when all three
        // flags are true.
        viewPager.currentItem = intent?.getStringExtra("page")?.toInt()?:2
        // Runs onPageSelected as a later message on the pager's handler, so it comes after
        // setContentView has attached ui.root.
        viewPager.post{ onPageSelected(ui) }

        setContentView(ui.root)
    }

    private fun onPageSelected(tabUi: TabHost) {
        with(tabUi.pager) {
            this@with.currentItem = intent?.getStringExtra("page")?.toInt()?:2
            adapter?.notifyDataSetChanged()
            tabUi.removeTabs()
        }
    }

    /**
     * Passes the number to both held fragments even if their tabs were not added.
     */
    fun setUserPhoneNumber(userPhoneNumber: UserPhoneNumber) {
        elvaRexFragment.setPhoneNumber(userPhoneNumber)
        elvaRexTab.submitUserPhoneNumber(userPhoneNumber)
    }

    companion object
}
