package app.network

import ir.mimelin.android.Base
import ir.mimelin.android.signIn
import ir.mimelin.android.startStandIn
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.StandInServer

/** ApiHelperImpl as the app's data manager holds it: sign-in calls go out bare, the rest with the saved token. */
@RunWith(RobolectricTestRunner::class)
class ApiClientTest {
    companion object {
        private lateinit var server: StandInServer

        @BeforeClass @JvmStatic fun start() { server = startStandIn() }

        @AfterClass @JvmStatic fun stop() = server.shutdown()
    }

    private val data get() = (RuntimeEnvironment.getApplication() as Base).dataManager

    /** Changes the password through the protected client and returns the Authorization it sent. */
    private fun changePassword(to: String, from: String = ""): String? {
        data.changePassword(from, to).blockingFirst()
        return server.requests.last().getHeader("Authorization")
    }

    @Test
    fun signInCallsSendNoTokenOtherCallsTheSavedOne() {
        val token = server.signIn("09121110050")
        data.clear()
        data.checkPreRegistrationNumber("09121110050").blockingFirst()
        assertNull(server.requests.last().getHeader("Authorization"))
        assertEquals("Bearer $token", changePassword("p1"))
        assertEquals("p1", server.state.accounts.getValue("09121110050").password)
    }

    @Test
    fun aNewTokenIsSentOnceTheClientsAreCleared() {
        val first = server.signIn("09121110051")
        data.clear()
        assertEquals("Bearer $first", changePassword("a"))
        val second = server.signIn("09121110052")
        assertEquals("Bearer $first", changePassword("b", from = "a")) // the protected client keeps the header it was built with
        data.clear()
        assertEquals("Bearer $second", changePassword("c"))
        assertEquals("c", server.state.accounts.getValue("09121110052").password)
    }
}
