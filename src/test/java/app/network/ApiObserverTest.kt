/*
 * Runs WalletActivity under Robolectric against one local test server that all three tests share,
 * each test on its own account, and checks what the screen does when a call fails. Each test first
 * sets up its failure: a revoked session, a transaction the server already treats as deleted, or a
 * base URL at a port where nothing listens. It then polls with idleUntil until the expected
 * reaction appears.
 */
package app.network

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.TextView
import ir.mimelin.android.Base
import ir.mimelin.android.R
import ir.mimelin.android.idleUntil
import ir.mimelin.android.open
import ir.mimelin.android.startStandIn
import ir.mimelin.android.target
import ir.mimelin.android.tree
import ir.mimelin.android.ui.auth.self.view.AuthActivity
import ir.mimelin.android.ui.wallet.wallet.view.WalletActivity
import ir.mimelin.android.utils.LoginMode
import java.net.ServerSocket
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
import server.StandInServer
import server.settle

/** How every screen reacts to a failed call (ApiObserver on a BaseActivity): expired session, server error, no network. */
@RunWith(RobolectricTestRunner::class)
class ApiObserverTest {
    companion object {
        private lateinit var server: StandInServer
        @BeforeClass @JvmStatic fun start() { server = startStandIn() }
        @AfterClass @JvmStatic fun stop() = server.shutdown()
    }

    private val app get() = RuntimeEnvironment.getApplication() as Base

    /**
     * The token the server issues is saved in the app's data manager, so the activity's calls send
     * it. Each test uses its own phone number, so accounts don't clash on the shared server.
     */
    private fun signIn(phone: String): String = server.state.signIn(phone).also {
        app.dataManager.setShowOnboarding(true)
        app.dataManager.submitTransfer(LoginMode.LOGGED_IN_MODE_SERVER, it, "r", "Bearer")
    }

    /**
     * Only a dialog that is still showing counts, because ShadowDialog keeps returning the latest
     * dialog even after it is dismissed.
     */
    private fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /**
     * Walks the whole view tree for a visible TextView whose text matches exactly.
     */
    private fun shows(root: View, text: String) = root.tree().any { it is TextView && it.isShown && it.text.toString() == text }

    @Test
    fun anExpiredSessionSendsTheUserToSignIn() {
        // The session is signed out on the server before the wallet opens, so its first call with
        // the saved token gets a 401.
        server.state.signOut(signIn("09121110021"))
        val wallet = open(WalletActivity::class.java, Intent(app, WalletActivity::class.java))
        // Waits until the wallet has started some activity, then checks that it was AuthActivity
        // and that the wallet is finishing.
        idleUntil("the 401") { shadowOf(wallet).peekNextStartedActivity() != null }
        assertEquals(AuthActivity::class.java.name, shadowOf(wallet).nextStartedActivity.target())
        assertTrue(wallet.isFinishing)
    }

    @Test
    fun theServersErrorMessageIsShown() {
        val a = server.state.accountOf(signIn("09121110022"))!!
        // A 200_000 credit invoice settled through the gateway gives the wallet a transaction.
        // Hiding it on the account makes the delete fail with the server's message, which the test
        // then looks for on screen.
        val inv = server.state.checkout.open(a, "addCredit", 200_000, "افزایش اعتبار", emptyMap()).also { settle(it, "gateway") }
        a.hiddenTransactions += inv.identifier // already deleted, e.g. on another device
        val wallet = open(WalletActivity::class.java, Intent(app, WalletActivity::class.java))
        wallet.onDelete(inv.identifier) // the receipt's delete button
        // The delete goes through only after the button in the sheet that onDelete opened is
        // clicked.
        dialog()!!.findViewById<View>(R.id.fragment_done_sheet_done_click).performClick()
        idleUntil("the server's message") { shows(wallet.window.decorView, "No such transaction") }
    }

    @Test
    fun noNetworkOpensTheConnectionDialog() {
        signIn("09121110023")
        // Port 0 gets a free port, and use closes the socket at once, so nothing listens at this
        // address and every call fails to connect.
        val dead = ServerSocket(0).use { "http://127.0.0.1:${it.localPort}/api/" }
        val url = System.getProperty("mimelin.baseUrl")
        // Swapped for the dead address, then put back in finally, so the later tests reach the
        // test server again even if this one fails.
        System.setProperty("mimelin.baseUrl", dead)
        try {
            open(WalletActivity::class.java, Intent(app, WalletActivity::class.java))
            idleUntil("the connection dialog") { dialog()?.findViewById<View>(R.id.secondButton) != null }
        } finally {
            System.setProperty("mimelin.baseUrl", url)
        }
        assertEquals(app.getString(R.string.internet), dialog()!!.findViewById<TextView>(R.id.secondButton).text.toString())
    }
}
