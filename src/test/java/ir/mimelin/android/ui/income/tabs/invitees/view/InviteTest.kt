package ir.mimelin.android.ui.income.tabs.invitees.view

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ir.mimelin.android.Base
import ir.mimelin.android.R
import ir.mimelin.android.idleUntil
import ir.mimelin.android.open
import ir.mimelin.android.openMain
import ir.mimelin.android.signInWithProfile
import ir.mimelin.android.startStandIn
import ir.mimelin.android.tapText
import ir.mimelin.android.target
import ir.mimelin.android.texts
import ir.mimelin.android.tree
import ir.mimelin.android.ui.main.view.MainActivity
import ir.mimelin.android.ui.profile.tabs.user_ids.subcategories.view.SubcategoriesActivity
import ir.mimelin.android.widget.FragmentInviteFriendsTab
import ir.mimelin.android.widget.InviteUserCell
import ir.mimelin.android.widget.MyInviteesPersonRow
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.StandInServer

/** Inviting friends by share or from the phone book, and my invitees. */
@RunWith(RobolectricTestRunner::class)
class InviteTest {
    /**
     * The server is started before the first test and shut down after the last, so accounts seeded
     * by one test stay for the next; each test here signs in with phone numbers of its own.
     */
    companion object {
        /**
         * Assigned in start; reading it before start has run throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var server: StandInServer

        @BeforeClass @JvmStatic fun start() { server = startStandIn() }

        @AfterClass @JvmStatic fun stop() = server.shutdown()
    }

    /**
     * This is a getter rather than a stored value, so each read returns the application
     * Robolectric made for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication() as Base

    /**
     * Returns the signed-in account's server record, which the tests change directly (refer ids,
     * preregistered numbers) to set up each scene.
     */
    private fun signIn(phone: String) = server.signInWithProfile(phone)

    /**
     * Signs the number in only to get its account back; the token is dropped, and the !! fails the
     * test at once if no account comes back.
     */
    private fun account(phone: String) = server.state.accountOf(server.state.signIn(phone))!!

    /** The orders tab's income tab with this title. */
    private fun incomeTab(title: Int): MainActivity = openMain("Orders").also { main ->
        idleUntil("the income tabs") { app.getString(title) in main.texts() }
        // The wait on the title comes first so the tap is not tried before the income tabs appear.
        main.tapText(app.getString(title))
    }

    /** The invitation form, as the invitees tab's button with this label opens it. */
    private fun invitation(label: String): InviteActivity {
        val main = incomeTab(R.string.title_invite_friends)
        idleUntil("the invite button") { label in main.texts() }
        main.tapText(label)
        // Robolectric only records the intent the tap started, so the InviteActivity is built here
        // from that exact intent.
        val invite = open(InviteActivity::class.java, shadowOf(main).nextStartedActivity)
        // The condition needs the accept text on a view that is both shown and enabled, so a
        // button that is still disabled does not count as ready.
        idleUntil("the refer ids") { invite.window.decorView.tree().any { it is TextView && it.isShown && it.isEnabled && it.text == app.getString(R.string.accept_invitation) } }
        return invite
    }

    @Test
    fun j56TheInvitationWithMyReferralLinkIsShared() {
        // The refer id given here must reach the shared text: the expected message is formatted
        // from the referral link that ends in this id, and from the id itself.
        signIn("09122220004").referIds += "inv456"
        val invite = invitation(app.getString(R.string.s_7f130511))
        invite.tapText(app.getString(R.string.accept_invitation))
        // The share goes through a chooser, so the send intent is the chooser's EXTRA_INTENT, not
        // the started intent itself.
        val chooser = shadowOf(invite).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals(app.getString(R.string.txt_mobile_invitation, "https://app.example/r/inv456", "inv456"), share.getStringExtra(Intent.EXTRA_TEXT))
    }

    /** The phone book: two contacts, whatever is asked. */
    class PhoneBook : ContentProvider() {
        override fun onCreate() = true
        /**
         * Ignores the uri, projection, selection and sort, so every query gets the same two rows.
         * The first number has spaces and the second has none; the assertion on preregistered
         * numbers later shows they arrive without spaces.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
            MatrixCursor(arrayOf("lookup", "contact_id", "display_name", "data1")).apply {
                addRow(arrayOf("k1", 1, "Ali Rezaei", "0912 333 0001")); addRow(arrayOf("k2", 2, "Sara Ahmadi", "09123330002"))
            }
        /**
         * Writes are refused with null or zero rows, so nothing the screens try to store changes
         * the two contacts.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    @Test
    fun j57FriendsPickedFromThePhoneBookArePreregisteredAndTextedTheInvitation() {
        // book01 is the refer id the picked contacts should be preregistered under, and the one in
        // the link texted to them.
        val me = signIn("09122220008").apply { referIds += "book01" }
        // Making the second contact's number an existing account should get that contact refused,
        // while the first is accepted.
        account("09123330002") // Sara has joined already
        // Registers PhoneBook under the contacts authority, so the contacts screen's
        // ContactsContract queries reach it.
        Robolectric.setupContentProvider(PhoneBook::class.java, ContactsContract.AUTHORITY)
        // READ_CONTACTS is granted to the application before the invitation screen opens.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        val invite = invitation(app.getString(R.string.s_7f1303ac))
        invite.tapText(app.getString(R.string.accept_invitation))
        val contacts = open(ContactActivity::class.java, shadowOf(invite).nextStartedActivity)
        // Two cells means both PhoneBook rows are bound.
        idleUntil("the phone book") { contacts.window.decorView.tree().count { it is InviteUserCell } == 2 }
        for (cell in contacts.window.decorView.tree().filterIsInstance<InviteUserCell>())
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) // a tap on each contact
                (cell.parent as View).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, cell.left + 10f, cell.top + 10f, 0))
        // The counter begins with "2 / " once both taps have registered; tapping that text sends
        // the invitations.
        idleUntil("the invite counter") { contacts.texts().any { it.startsWith("2 / ") } }
        contacts.tapText(contacts.texts().first { it.startsWith("2 / ") })
        // peek leaves the intent queued, so the results screen can still be built from it below.
        idleUntil("the results") { shadowOf(contacts).peekNextStartedActivity() != null }
        // Only the first contact is preregistered: it is keyed by its number with the spaces
        // removed, under book01, and the second contact, already an account, is absent.
        assertEquals(mapOf("09123330001" to "book01"), me.preregistered)

        val results = open(ContactResultActivity::class.java, shadowOf(contacts).nextStartedActivity)
        // A test-made RecyclerView binds no rows until it is measured and laid out, so its texts
        // could not be found without this forced 1000 by 2000 layout.
        results.window.decorView.tree().filterIsInstance<RecyclerView>().forEach { it.measure(0, 0); it.layout(0, 0, 1000, 2000) }
        // The assertion's message prints the texts found, so a failure shows what the screen held
        // instead.
        assertTrue(results.texts().toString(), results.texts().containsAll(listOf("09123330001", "09123330002", "قبلا ثبت نام کرده است"))) // accepted, and refused with the reason
        results.findViewById<View>(R.id.confirmButton).performClick() // text the invitation to those invited
        val sms = shadowOf(results).nextStartedActivity
        // The first SMS intent goes to the accepted number, and its body is the same invitation
        // text as the share, built from book01.
        assertEquals("smsto:09123330001", sms.dataString)
        assertEquals(app.getString(R.string.txt_mobile_invitation, "https://app.example/r/book01", "book01"), sms.getStringExtra("sms_body"))
    }

    /** The invitees screen the last tap on the main screen opened, once it shows the text. */
    private fun listShowing(main: MainActivity, text: String) = open(SubcategoriesActivity::class.java, shadowOf(main).nextStartedActivity).also {
        idleUntil("the list showing $text") { text in it.texts() }
    }

    @Test
    fun j58MyReferIdsAndInviteesOpenTheirLists() {
        // Seeds a tree: tree01 is live and gone01 deleted, and two numbers are preregistered under
        // tree01; one of them joins as an account below and the other never does.
        signIn("09122220005").apply { referIds += "tree01"; deletedReferIds += "gone01"; preregistered["09122220006"] = "tree01"; preregistered["09122220009"] = "tree01" }
        // The invitee that joined has its own refer id, tree02, so it has an invitee one level
        // further down.
        account("09122220006").apply { referrer = "tree01"; referIds += "tree02" }
        account("09122220007").referrer = "tree02"
        // The account under the deleted id gets a name, so that id's list can be recognised by it.
        account("09122220008").apply { referrer = "gone01"; name = "Reza" }
        val main = incomeTab(R.string.title_my_ids)
        idleUntil("my refer id") { "tree01" in main.texts() }
        main.tapText("tree01")
        val tree = listShowing(main, "09122220006")
        assertTrue(tree.texts().contains("شناسه: tree01"))
        // single() fails if the tree01 list shows any row besides its one direct invitee.
        val row = tree.window.decorView.tree().filterIsInstance<MyInviteesPersonRow>().single()
        val phone = row.tree().filterIsInstance<TextView>().single { it.text == "09122220006" }
        assertEquals(app.getColor(R.color.colorBlack), phone.currentTextColor) // black text, on no box
        assertEquals(null, phone.background)
        assertTrue(row.tree().any { it is ImageView && it.isShown }) // bound before the end of the list was known: the divider
        assertTrue("09122220007" !in tree.texts()) // the invitee's own invitee is one level down
        // The deleted ids' header is found by the suffix it ends with, because the count in front
        // of it is not fixed here.
        idleUntil("the deleted ids' header") { main.texts().any { it.endsWith(" نفر") } }
        main.tapText(main.texts().first { it.endsWith(" نفر") })
        listShowing(main, "Reza") // the deleted id's invitee
        main.tapText(app.getString(R.string.title_invite_friends))
        idleUntil("the invitees tab") { main.window.decorView.tree().any { it is FragmentInviteFriendsTab } }
        val tab = main.window.decorView.tree().filterIsInstance<FragmentInviteFriendsTab>().single()
        // Each counter is checked by a number its list must contain: all invitees include the one
        // under the deleted id, friends invited include the preregistered number that never
        // joined, and registered ones include the one that did.
        for ((row, phone) in listOf(tab.btnShowAll to "09122220008", tab.friendsNumberRow to "09122220009", tab.registeredNumberRow to "09122220006")) {
            row.performClick()
            listShowing(main, phone) // all my invitees, the friends invited, those of them registered
        }
    }
}
