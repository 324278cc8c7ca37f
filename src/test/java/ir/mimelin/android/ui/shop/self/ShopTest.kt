/*
 * Runs the shop flows on screen against a StandInServer shared by the class. They cover the
 * showcase reached from the main screen, category and store pages, reserving a product up to
 * payment, and a few widgets bound by hand. booksCategory opens ShopActivity as the showcase
 * would. reserveForm taps through product, buy and add-to-cart to reach the reserve form.
 * chooseDeliveryAndPay scrolls that form to its end, picks a delivery and taps Pay. Tests that
 * change the server's shop data restore it in a finally block, because every later test in the
 * class reads the same data.
 */
package ir.mimelin.android.ui.shop.self

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.RadioButton
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.shop.adapter.ShopFormAdapter
import app.shop.adapter.ListItem
import app.shop.model.Category
import app.shop.model.Store
import com.google.android.material.button.MaterialButton
import com.google.android.material.chip.Chip
import com.google.gson.Gson
import ir.mimelin.android.Base
import ir.mimelin.android.R
import ir.mimelin.android.clickRow
import ir.mimelin.android.data.model.api.shop.Product
import ir.mimelin.android.dialogShows
import ir.mimelin.android.idleUntil
import ir.mimelin.android.invoiceSheet
import ir.mimelin.android.shows
import ir.mimelin.android.signInWithProfile
import ir.mimelin.android.tapText
import ir.mimelin.android.texts
import ir.mimelin.android.open
import ir.mimelin.android.openMain
import ir.mimelin.android.startStandIn
import ir.mimelin.android.target
import ir.mimelin.android.tree
import ir.mimelin.android.ui.main.sections.showcase.shopshowcase.view.ShopShowcaseFragment
import ir.mimelin.android.ui.shop.adapter.TextFieldView
import ir.mimelin.android.ui.shop.fragments.store.StoreFragment
import ir.mimelin.android.widget.ShopProductsItemView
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

/** Browsing the shop, and reserving a product up to its invoice and its receipt. */
@RunWith(RobolectricTestRunner::class)
class ShopTest {
    companion object {
        private lateinit var server: StandInServer

        @BeforeClass @JvmStatic fun start() { server = startStandIn() }

        @AfterClass @JvmStatic fun stop() = server.shutdown()
    }

    private val app get() = RuntimeEnvironment.getApplication() as Base

    private fun signIn(phone: String) = server.signInWithProfile(phone)

    /** The books category page, as the shop showcase opens it. */
    private fun booksCategory(): ShopActivity {
        // Round-trips the server's category map through Gson to get the Category object that the
        // activity takes as its DATA extra.
        val books = com.google.gson.Gson().run { fromJson(toJson(server.state.shop.categories[1]), Category::class.java) }
        return open(ShopActivity::class.java, Intent(app, ShopActivity::class.java).putExtra("idType", "category").putExtra("id", "books").putExtra("DATA", books))
    }

    /** From the category page: the product, buy one, and the reserve form. */
    private fun reserveForm(shop: ShopActivity): RecyclerView {
        idleUntil("the category's products") { "دیوان حافظ" in shop.texts() }
        shop.tapText("دیوان حافظ")
        idleUntil("the product") { "Buy" in shop.texts() }
        shop.tapText("Buy")
        // Buy opens a counter; Add to cart appears once the counter has settled, and it leads to
        // the reserve form.
        idleUntil("the counter to settle") { "Add to cart" in shop.texts() }
        shop.tapText("Add to cart")
        // The form is there once some EditText is showing.
        idleUntil("the reserve form") { shop.window.decorView.tree().any { it is EditText && it.isShown } }
        // The last showing RecyclerView in the window is taken as the form's list.
        return shop.window.decorView.tree().filterIsInstance<RecyclerView>().last { it.isShown }
    }

    private fun chooseDeliveryAndPay(shop: ShopActivity, form: RecyclerView, delivery: String) {
        // Scrolls to the last row so the delivery choices and the Pay button are bound.
        form.scrollToPosition(form.adapter!!.itemCount - 1)
        idleUntil("the pay button") { "Pay" in shop.texts() }
        // Exactly one radio button may start with the delivery text, or single throws.
        shop.window.decorView.tree().filterIsInstance<RadioButton>().single { it.text.startsWith(delivery) }.performClick()
        shop.tapText("Pay")
    }

    @Test
    fun j51SwipingToTheShopShowsCategoriesStoresAndLatestProducts() {
        signIn("09121110001")
        val main = openMain()
        // The main window must hold exactly one ViewPager2.
        val pager = main.window.decorView.tree().filterIsInstance<ViewPager2>().single()
        // The pager accepts swipes only once the profile has allowed the shop.
        idleUntil("the profile to offer the shop") { pager.isUserInputEnabled }
        pager.currentItem = 1 // the swipe up to the shop
        idleUntil("the categories and stores") { main.texts().containsAll(listOf("کالای دیجیتال", "کتاب", "فروشگاه دیجیتال", "کتابفروشی")) }
        main.tapText("کتاب")
        val category = shadowOf(main).nextStartedActivity
        assertEquals(ShopActivity::class.java.name, category.target())
        assertEquals("books", category.getStringExtra("id"))

        // Collects fragments recursively through their child managers, so nested fragments are
        // found too.
        fun all(m: FragmentManager): List<Fragment> = m.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
        val list = all(main.supportFragmentManager).filterIsInstance<ShopShowcaseFragment>().single().recyclerView
        // Scrolls to the last item on each poll so the latest-products row gets bound. The price
        // check then expects 12,000,000 − 1,200,000 = 10,800,000 rials, which is 1,080,000 toman
        // at ten rials each.
        idleUntil("the latest products") { list.scrollToPosition(list.adapter!!.itemCount - 1); "هدفون" in main.texts() }
        // 12,000,000 rials less 10% is shown in toman
        assertTrue(main.texts().contains("1,080,000 " + app.getString(R.string.toman)))
    }

    @Test
    fun j51AProfileWithoutTheShopKeepsItClosed() {
        // Changes shared server data; finally switches the shop back on for later tests.
        server.state.shop.available = false
        try {
            signIn("09121110005")
            val main = openMain()
            // Waits for the profile request and some text on screen, then idles once more so the
            // pager's setting has been applied.
            idleUntil("the profile") { server.answered.any { it.startsWith("GET user/info") } && main.texts().isNotEmpty() }
            shadowOf(Looper.getMainLooper()).idle()
            // With the shop unavailable, the pager stays locked against swipes.
            assertTrue(!main.window.decorView.tree().filterIsInstance<ViewPager2>().single().isUserInputEnabled)
        } finally {
            server.state.shop.available = true
        }
    }

    @Test
    fun j52ReservingAProductOpensItsInvoiceAndTheWalletPaysItToItsReceipt() {
        // 10,000,000 rials covers both payments of 2,675,000.
        val account = signIn("09121110002").apply { creditRial = 10_000_000 }
        // Two reservations in a row, each on a fresh category page, so the stock can be seen to
        // drop each time.
        for (purchase in 1..2) {
            val shop = booksCategory()
            val form = reserveForm(shop)
            // The only showing EditText is the address field.
            shop.window.decorView.tree().filterIsInstance<EditText>().single { it.isShown }.setText("تهران، خیابان آزادی، پلاک $purchase")
            chooseDeliveryAndPay(shop, form, "پست پیشتاز")
            idleUntil("the invoice") { invoiceSheet() != null }

            // The newest invoice of this account is the one just opened.
            val invoice = server.state.checkout.invoices.values.last { it.account === account }
            assertEquals("p4", invoice.info["productId"])
            // 2,500,000 × 95 / 100 = 2,375,000, plus 300,000 = 2,675,000 rials.
            assertEquals(2_500_000L * 95 / 100 + 300_000, invoice.priceRial) // 5% off, plus the postal delivery
            // The test expects the stock to start at 5 and drop by one per reservation, to 4 and
            // then 3.
            assertEquals(5 - purchase, (server.state.shop.products[3]["finite"] as Map<*, *>)["remained"])
            // Picks the first pay method and pays; the invoice must then record credit as paidVia.
            invoiceSheet()!!.run { findViewById<RecyclerView>(R.id.rvPayMethod).clickRow(0); findViewById<View>(R.id.payButton).performClick() }
            idleUntil("the receipt") { dialogShows(invoice.invoiceNumber) }
            assertEquals("credit", invoice.paidVia)
        }
    }

    @Test
    fun j52AMissingFieldIsAskedForAndAnEmptyStockRefused() {
        signIn("09121110003")
        val shop = booksCategory()
        val form = reserveForm(shop)
        // The log size before the attempt, so that only later requests are checked.
        val asked = server.answered.size
        // The address is left empty, so the screen must ask for it and reserve nothing.
        chooseDeliveryAndPay(shop, form, "ارسال با پیک")
        idleUntil("the message") { "لطفا اطلاعات مربوط به آدرس را تکمیل نماید" in shop.texts() }
        assertTrue(server.answered.drop(asked).none { it.startsWith("POST transaction/shop/product") }) // nothing reserved

        // The product's stock map is changed in place on the server and restored in finally.
        @Suppress("UNCHECKED_CAST") val stock = server.state.shop.products[3]["finite"] as MutableMap<String, Any?>
        val left = stock["remained"]
        stock["remained"] = 0
        try { // on a fresh screen: a screen drops a message while its earlier one still shows
            val again = booksCategory()
            val form2 = reserveForm(again)
            again.window.decorView.tree().filterIsInstance<EditText>().single { it.isShown }.setText("تهران، خیابان آزادی، پلاک ۲")
            chooseDeliveryAndPay(again, form2, "ارسال با پیک")
            // The server's refusal carries the remaining count of 0.
            idleUntil("the server's refusal") { again.shows("Only 0 are left") }
            // Exactly one reservation request went out after the mark: the refused one from the
            // second screen.
            assertEquals(listOf("POST transaction/shop/product -> 400 Client Error"), server.answered.drop(asked).filter { it.startsWith("POST transaction/shop/product") })
        } finally {
            stock["remained"] = left
        }
    }

    @Test
    fun aStorePageOpensUnderTheStoresBanner() {
        signIn("09121110007")
        // Gives the store a banner URL; finally sets it back to an empty string.
        @Suppress("UNCHECKED_CAST") val store = server.state.shop.stores[0] as MutableMap<String, Any?>
        store["banner"] = "https://app.example/static/s1-banner.png"
        try {
            val data = Gson().run { fromJson(toJson(store), Store::class.java) }
            val shop = open(ShopActivity::class.java, Intent(app, ShopActivity::class.java).putExtra("idType", "store").putExtra("id", "s1").putExtra("DATA", data))
            // Finds the StoreFragment among the child fragments of the activity's fragments;
            // single throws unless there is exactly one.
            fun page() = shop.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<StoreFragment>().single().mAdapter
            // Polls the adapter's snapshot until the store detail item, loaded from the server, is
            // there.
            idleUntil("the store's details") { page().snapshot().items.any { (it.itemModels as? ListItem.StoreDetail)?.store?.title == "فروشگاه دیجیتال" } }
            // The banner is the page's only image item.
            assertEquals(listOf("https://app.example/static/s1-banner.png"), page().snapshot().items.mapNotNull { (it.itemModels as? ListItem.ImageItem)?.url })
        } finally {
            store["banner"] = ""
        }
    }

    @Test
    fun aProductCardReusedForAProductWithoutACategoryShowsNoCategory() {
        // The category page serves only as the card's context. The card is bound twice to check
        // that rebinding clears the category text.
        val card = ShopProductsItemView(booksCategory())
        card.bindProduct(Product(title = "هدفون", relatedCategory = listOf(Category(title = "کالای دیجیتال"))))
        card.bindProduct(Product(title = "رمان"))
        // Binding a product that has no category must clear the text left by the first product.
        assertEquals("", card.descriptionView.text.toString())
    }

    @Test
    fun aProductWithoutADiscountShowsItsWholePriceAndItsPageTakesTheRetryTap() {
        signIn("09121110004")
        // Removes the novel's discount for this test; finally restores it.
        @Suppress("UNCHECKED_CAST") val novel = server.state.shop.products[2] as MutableMap<String, Any?>
        val discount = novel["discount"]
        novel["discount"] = null
        try {
            val shop = booksCategory()
            idleUntil("the novel") { "رمان" in shop.texts() }
            // 1,500,000 rials shows as 150,000 toman. On failure, the message prints every text on
            // screen.
            assertTrue(shop.texts().toString(), shop.texts().contains("150,000 " + app.getString(R.string.toman)))
            // The bare number without the toman label must not be shown.
            assertTrue("150,000" !in shop.texts()) // no struck-out old price

            shop.tapText("رمان")
            idleUntil("the product") { "Buy" in shop.texts() }
            // The product page shows the an_error_occurred text. Its retry button is the single
            // MaterialButton under that text's parent.
            val error = shop.window.decorView.tree().first { it is android.widget.TextView && it.text == app.getString(R.string.an_error_occurred) }
            (error.parent as ViewGroup).tree().filterIsInstance<MaterialButton>().single().performClick() // the retry icon
            // The retry tap starts an activity with the contact page as its data.
            assertEquals("https://app.example/contact", shadowOf(shop).nextStartedActivity.dataString)
        } finally {
            novel["discount"] = discount
        }
    }

    @Test
    fun formRowsShowTheirChoicesAndAReusedPickerRowTakesTyping() {
        signIn("09121110006")
        val shop = booksCategory()
        // Three required fields: a chip group with two choices, a list picker and an email field.
        val rows = listOf(Product.RequiredField(viewType = "chipGroup", listItems = listOf(Product.ListItem("قرمز"), Product.ListItem("آبی"))),
            Product.RequiredField(viewType = "list"), Product.RequiredField(viewType = "email"))
        // Both callbacks do nothing here.
        val form = ShopFormAdapter(rows, { _, _ -> }, {})
        val parent = RecyclerView(shop)
        val chips = form.onCreateViewHolder(parent, form.getItemViewType(0)).also { form.onBindViewHolder(it, 0) }.itemView
        shop.findViewById<ViewGroup>(android.R.id.content).addView(chips) // shown, so its chips are laid out
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("قرمز", "آبی"), chips.tree().filterIsInstance<Chip>().map { it.text.toString() })
        chips.tree().filterIsInstance<Chip>()[1].performClick()
        // Clicking the second chip records its title as the row's result.
        assertEquals(listOf("آبی"), rows[0].result)

        // a row bound as a list picker, then reused for the email field
        val field = form.onCreateViewHolder(parent, form.getItemViewType(1)).also { form.onBindViewHolder(it, 1); form.onBindViewHolder(it, 2) }.itemView as TextFieldView
        // After the rebind, the text field takes typing again.
        assertTrue(field.tree().filterIsInstance<AutoCompleteTextView>().single().isFocusableInTouchMode)
        // The email row hides the picker's frame.
        assertEquals(View.GONE, field.frame.visibility)
    }
}
