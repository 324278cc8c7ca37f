/*
 * Checks the shop's purchases list, and the receipt that a transaction link opens, against a
 * StandInServer shared by the class. Both tests create invoices directly on the server's checkout
 * and settle only some of them. The list must show the paid purchase and leave out the unpaid
 * reservation. ShopActivity is opened with idType transaction_id; adding an id opens that one
 * purchase's receipt.
 */
package ir.mimelin.android.ui.shop.fragments

import android.content.Intent
import ir.mimelin.android.Base
import ir.mimelin.android.R
import ir.mimelin.android.dialogShows
import ir.mimelin.android.idleUntil
import ir.mimelin.android.open
import ir.mimelin.android.signInWithProfile
import ir.mimelin.android.startStandIn
import ir.mimelin.android.texts
import ir.mimelin.android.ui.shop.self.ShopActivity
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.StandInServer
import server.settle

/** My shop purchases (MyPurchaseFragment in ShopActivity). */
@RunWith(RobolectricTestRunner::class)
class MyPurchasesTest {
    companion object {
        private lateinit var server: StandInServer

        @BeforeClass @JvmStatic fun start() { server = startStandIn() }

        @AfterClass @JvmStatic fun stop() = server.shutdown()
    }

    private val app get() = RuntimeEnvironment.getApplication() as Base

    private fun signIn(phone: String) = server.signInWithProfile(phone)

    @Test
    fun j53MyPurchasesListsThePaidShopPurchases() {
        val account = signIn("09121110004")
        val paid = server.state.checkout.open(account, "shopping", 1_500_000, "خرید رمان", mapOf("productId" to "p3", "productJson" to server.state.shop.products[2], "number" to 1))
        settle(paid, "credit") // paid, as a test alone may set
        // Opened but never settled, so it must not be listed.
        server.state.checkout.open(account, "shopping", 2_675_000, "خرید دیوان حافظ", mapOf("productId" to "p4", "productJson" to server.state.shop.products[3], "number" to 1))
        // the showcase's toolbar button
        val shop = open(ShopActivity::class.java, Intent(app, ShopActivity::class.java).putExtra("idType", "transaction_id"))
        idleUntil("my purchases") { "رمان" in shop.texts() }
        val shown = shop.texts()
        // 1,500,000 rials shows as 150,000 toman. The row also shows the invoice number as the
        // order code and the success label.
        assertTrue(shown.containsAll(listOf("150,000 " + app.getString(R.string.toman), "کد سفارش :  ${paid.invoiceNumber}", "موفق")))
        assertTrue("دیوان حافظ" !in shown) // the unpaid reservation is no purchase
    }

    @Test
    fun j53APurchaseLinkOpensItsReceipt() {
        val account = signIn("09121110006")
        val paid = server.state.checkout.open(account, "shopping", 1_500_000, "خرید رمان", mapOf("productId" to "p3", "productJson" to server.state.shop.products[2], "number" to 1))
        settle(paid, "credit")
        // Given a transaction id, the activity shows that purchase's receipt, recognised here by
        // its invoice number in a dialog.
        open(ShopActivity::class.java, Intent(app, ShopActivity::class.java).putExtra("idType", "transaction_id").putExtra("id", paid.identifier))
        idleUntil("the receipt") { dialogShows(paid.invoiceNumber) }
    }
}
