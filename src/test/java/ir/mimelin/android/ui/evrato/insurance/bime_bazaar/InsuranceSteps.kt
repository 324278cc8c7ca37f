package ir.mimelin.android.ui.evrato.insurance.bime_bazaar

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import ir.mimelin.android.R
import ir.mimelin.android.idleUntil
import ir.mimelin.android.open
import ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.thirdparty.SelectFromListFragment
import ir.mimelin.android.tree
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

// The steps of the insurance screens that InsuranceTest and InsuranceRulesTest take alike.

internal fun NorneLiaActivity.shown(): Fragment? =
    supportFragmentManager.findFragmentById(R.id.fragmentContainer)?.childFragmentManager?.primaryNavigationFragment

internal fun NorneLiaActivity.at(screen: String) = idleUntil(screen) { shown()?.javaClass?.simpleName == screen }

internal fun NorneLiaActivity.firstChip() = shown()!!.view!!.tree().first { it is ir.mimelin.android.ui.widgets.CustomChip }.performClick()

internal fun NorneLiaActivity.tap(text: String) = shown()!!.view!!.tree().filterIsInstance<TextView>().first { it.text.toString() == text }.performClick()

/** The shown screen's own (private) view binding. */
@Suppress("UNCHECKED_CAST")
internal fun <T> NorneLiaActivity.binding(): T = shown()!!.let { f -> f.javaClass.getDeclaredField("binding").apply { isAccessible = true }.get(f) as T }

/** Chooses the first offer of the list on screen. */
internal fun NorneLiaActivity.firstOffer() {
    idleUntil("the offers") { shown()!!.view!!.tree().filterIsInstance<RecyclerView>().first().adapter?.itemCount ?: 0 > 0 }
    shown()!!.view!!.tree().filterIsInstance<RecyclerView>().first().laidOut().findViewHolderForAdapterPosition(0)!!.itemView
        .tree().filterIsInstance<MaterialButton>().first().performClick()
}

internal fun RecyclerView.laidOut() = apply { measure(0, 0); layout(0, 0, 1000, 2000) }

/** Opens insurance and picks the showcase cell with this title. */
internal fun showcase(title: Int): NorneLiaActivity {
    val app = RuntimeEnvironment.getApplication()
    val a = open(NorneLiaActivity::class.java, Intent(app, NorneLiaActivity::class.java))
    idleUntil("the showcase") { a.shown()?.view != null }
    val cell = a.shown()!!.view!!.tree().filterIsInstance<TextView>().first { it.text.toString() == app.getString(title) }
    generateSequence(cell as View) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
    return a
}

private var lastSheet: android.app.Dialog? = null

/** Picks the first item of the selection sheet the screen opened (reopen: how the user opens it again). */
internal fun pickFirst(a: NorneLiaActivity, screen: String, reopen: () -> Unit = { (a.shown() as? SelectFromListFragment<*>)?.binding?.container?.performClick() }) {
    fun list() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it !== lastSheet }?.window?.decorView?.tree()?.filterIsInstance<RecyclerView>()?.single()
    idleUntil(screen) {
        val shown = a.shown()?.javaClass?.simpleName == screen
        // a sheet opened before its items arrived is empty: the user closes it and taps the field again
        if (shown && list()?.adapter?.itemCount == 0) {
            ShadowDialog.getLatestDialog().dismiss()
            reopen()
        }
        shown && list()?.laidOut()?.findViewHolderForAdapterPosition(0) != null
    }
    list()!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
    lastSheet = ShadowDialog.getLatestDialog()
}

/** Third party, from the showcase to the offer review: the first car, none insured before, the first offer. */
internal fun toThirdPartyOffers(): NorneLiaActivity {
    val a = showcase(R.string.third_party)
    a.at("NorneLiaStart")
    a.shown()!!.view!!.findViewById<View>(R.id.actionButton).performClick()
    pickFirst(a, "CarBrandFragment")
    pickFirst(a, "CarModelFragment")
    pickFirst(a, "CarProductionYearFragment")
    a.at("HadInsuranceFragment"); a.tap("بدون بیمه")
    a.at("ThirdPartyOfferListFragment")
    return a
}

internal fun toThirdPartyReview(): NorneLiaActivity {
    val a = toThirdPartyOffers()
    a.firstOffer()
    a.at("OfferReviewFragment")
    return a
}
