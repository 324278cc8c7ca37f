package ir.mimelin.android.ui.income.self.view

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ir.mimelin.android.Base
import ir.mimelin.android.R
import ir.mimelin.android.click
import ir.mimelin.android.idleUntil
import ir.mimelin.android.open
import ir.mimelin.android.openMain
import ir.mimelin.android.shows
import ir.mimelin.android.signInWithProfile
import ir.mimelin.android.startStandIn
import ir.mimelin.android.tapText
import ir.mimelin.android.target
import ir.mimelin.android.texts
import ir.mimelin.android.tree
import ir.mimelin.android.ui.income.tabs.earn_income.userIncomeInfo.UserIncomeInfoActivity
import ir.mimelin.android.ui.main.view.MainActivity
import ir.mimelin.android.ui.profile.tabs.user_ids.add.view.AddUserIdActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.LedgerEntry
import server.StandInServer
import server.earn
import java.util.Date

/** The orders tab's earnings and my refer ids. */
@RunWith(RobolectricTestRunner::class)
class IncomeTest {
    companion object {
        private lateinit var server: StandInServer

        /**
         * One server for the class, so each test signs in different numbers.
         */
        @BeforeClass @JvmStatic fun start() { server = startStandIn() }

        @AfterClass @JvmStatic fun stop() = server.shutdown()
    }

    private val app get() = RuntimeEnvironment.getApplication() as Base

    /** The main screen's orders tab, its income tabs shown. */
    private fun incomeTab(): MainActivity = openMain("Orders").also { main -> idleUntil("the income tabs") { app.getString(R.string.title_my_ids) in main.texts() } }

    @Test
    fun j54EarnIncomeShowsTodaysProfitMyRoleAndTheLatestProfits() {
        val me = server.signInWithProfile("09122220001")
        // The friend's referrer is set to abc234, and the next line gives that id to me, so the
        // friend counts as referred by me.
        val friend = server.state.run { accountOf(signIn("09122220002"))!! }.apply { referrer = "abc234" }
        me.referIds += "abc234"
        // One profit of 50,000 rial credited to me for the friend's purchase.
        me.earn(50_000, friend)
        val main = incomeTab()
        // The earnings show 50,000 with the rial label, and the role line shows a score of 1.
        idleUntil("the earnings") { main.texts().containsAll(listOf("50,000 " + app.getString(R.string.rial), "عادی - " + app.getString(R.string.score) + ": 1")) }
        // startsWith is used because the latest profit row goes on after the amount.
        idleUntil("the latest profit") { main.texts().any { it.startsWith("سود از خرید 09122220002  50,000  ") } }
        main.tapText(app.getString(R.string.details))
        // target() reads the class name of the Intent the details tap started.
        assertEquals(UserIncomeInfoActivity::class.java.name, shadowOf(main).nextStartedActivity.target())
    }

    @Test
    fun j55ANewReferIdIsSavedAndADeletedOneKeepsItsPlace() {
        val me = server.signInWithProfile("09122220003")
        val main = incomeTab()
        main.tapText(app.getString(R.string.title_my_ids))
        main.click(R.id.btnAddId)
        // The add screen is launched from the Intent the tab started.
        val add = open(AddUserIdActivity::class.java, shadowOf(main).nextStartedActivity)
        add.findViewById<EditText>(R.id.etId).setText("my_id7")
        add.findViewById<View>(R.id.btnSubmit).performClick()
        // The add screen finishes once the id is saved, so its finishing is the signal to move on.
        idleUntil("the id to be saved") { add.isFinishing }
        assertEquals(listOf("my_id7"), me.referIds)

        // receiveResult gives the tab an OK result, as when returning from the add screen, and the
        // list then shows the new id.
        shadowOf(main).receiveResult(Intent(app, AddUserIdActivity::class.java), Activity.RESULT_OK, null) // back on the tab
        idleUntil("the id in the list") { "my_id7" in main.texts() }
        main.click(R.id.imageViewMore)
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        // The click goes to the parent of the delete label, the row of the popup menu.
        popup.contentView.tree().first { it is TextView && it.text == app.getString(R.string.delete) }.let { (it.parent as View).performClick() }
        // Confirms the deletion in the sheet that the menu opened.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.fragment_done_sheet_done_click).performClick()
        // The deleted id moves to deletedReferIds, and the account has no ids left.
        idleUntil("the id to be deleted") { me.deletedReferIds == listOf("my_id7") }
        assertTrue(me.referIds.isEmpty())
    }

    @Test
    fun j55AnIdBreakingTheRulesOrTakenIsRefused() {
        val me = server.signInWithProfile("09122220009")
        server.state.run { accountOf(signIn("09122220010"))!! }.referIds += "taken_1"
        val add = open(AddUserIdActivity::class.java, Intent(app, AddUserIdActivity::class.java))
        val id = add.findViewById<EditText>(R.id.etId)
        val submit = add.findViewById<View>(R.id.btnSubmit)
        for (wrong in listOf("abcd", "my-id7", "my id7")) { // at least five letters, digits or underscores
            id.setText(wrong)
            // The rejected value is the assertion's message, so a failure names the text that was
            // let through.
            assertTrue(wrong, !submit.isEnabled)
        }
        id.setText("taken_1")
        submit.performClick()
        // The id passes the rules, so the refusal comes from the server, which finds it already
        // owned by another account.
        idleUntil("the server's refusal") { add.shows("This refer id is taken") }
        assertTrue(!add.isFinishing && me.referIds.isEmpty())
    }

    @Test
    fun j54TheDetailsAskForEachPageOfTheWalletInTurn() {
        val me = server.signInWithProfile("09122220010")
        // Twenty-five ledger entries, one minute apart, with distinct amounts.
        repeat(25) { me.ledger += LedgerEntry("refund", 10_000L + it * 10, "بازگشت $it", at = Date(1_700_000_000_000L + it * 60_000L)) }
        // Requests made before the screen opens are not counted.
        val asked = server.requests.size
        val details = open(UserIncomeInfoActivity::class.java, Intent(app, UserIncomeInfoActivity::class.java))
        val list = details.window.decorView.tree().filterIsInstance<RecyclerView>().single()
        idleUntil("the first page") { list.adapter!!.itemCount >= 10 }
        // Two load-more calls before the next page arrives; the check below allows only one
        // request for it.
        details.onLoadMore(); details.onLoadMore() // two rows bound before the next page comes
        // Each round scrolls to the last row, which asks for the following page.
        idleUntil("all 25 movements") { list.scrollToPosition(list.adapter!!.itemCount - 1); list.adapter!!.itemCount == 25 }
        // Pages 0, 1 and 2, each asked once; with ten per page, 25 entries come as 10, 10 and 5.
        assertEquals(listOf("0", "1", "2"), server.requests.drop(asked).filter { it.path!!.contains("user/wallet/details") }.map { it.requestUrl!!.queryParameter("page") })
    }
}
