package ir.mimelin.android.ui.main.sections.profile

import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.profile.ProfileRowAdapter
import ir.mimelin.android.Base
import ir.mimelin.android.R
import ir.mimelin.android.idleUntil
import ir.mimelin.android.open
import ir.mimelin.android.signInWithProfile
import ir.mimelin.android.startStandIn
import ir.mimelin.android.target
import ir.mimelin.android.tree
import ir.mimelin.android.ui.main.sections.profile.appSetting.AppSettingActivity
import ir.mimelin.android.ui.main.view.MainActivity
import ir.mimelin.android.ui.profile.sections.identityVerification.self.view.IdentityVerificationActivity
import ir.mimelin.android.ui.profile.tabs.others.edituser.view.EditUserInfoActivity
import ir.mimelin.android.ui.profile.tabs.others.identifier_code.view.IdentifierCodeActivity
import ir.mimelin.android.ui.wallet.withdrawal.view.WithdrawalActivity
import ir.mimelin.android.ui.profile.tabs.others.changepass.view.ChangePasswordActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.Account
import server.StandInServer

/** App settings, the about/terms/FAQ/contact pages (and the profile rows), the role-upgrade notice. */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    companion object {
        private lateinit var server: StandInServer

        @BeforeClass @JvmStatic fun start() { server = startStandIn() }

        @AfterClass @JvmStatic fun stop() = server.shutdown()
    }

    private val app get() = RuntimeEnvironment.getApplication() as Base

    /**
     * Runs everything queued on the main looper.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The list row whose title is the text, laid out and bound. */
    private fun View.row(title: String): View = tree().filterIsInstance<RecyclerView>().filter { it.adapter != null }.flatMap { list ->
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        // Exact 1080 by 6000 specs give each list room to lay out every row as a child. A list
        // without an adapter is skipped, and if no row has the title, first throws
        // NoSuchElementException.
        list.layout(0, 0, 1080, 6000)
        (0 until list.childCount).map { list.getChildAt(it) }
    }.first { r -> r.tree().any { it is TextView && it.text.toString() == title } }

    @Test
    fun soundAndVibrationSwitchesAreKept() {
        server.signInWithProfile("09121110050")
        // The settings are read before any click, so the asserts hold whatever the stored defaults
        // are.
        val before = app.dataManager.getSetting()
        val s = open(AppSettingActivity::class.java, Intent(app, AppSettingActivity::class.java))
        // Sound is toggled by clicking its whole row and vibration by clicking its switch, so both
        // ways of toggling are tested.
        s.window.decorView.row(s.getString(R.string.title_sound)).performClick()
        val vibration = s.window.decorView.row(s.getString(R.string.title_vibration)).tree().filterIsInstance<SwitchCompat>().single()
        vibration.performClick()
        assertEquals(!before.soundEnabled, app.dataManager.getSetting().soundEnabled)
        assertEquals(!before.vibrationEnabled, app.dataManager.getSetting().vibrationEnabled)
        // the screen opens again with the switches as they were left
        val again = open(AppSettingActivity::class.java, Intent(app, AppSettingActivity::class.java))
        // A freshly opened screen must show the stored value, so the sound switch is read from the
        // second screen.
        assertEquals(!before.soundEnabled, again.window.decorView.row(s.getString(R.string.title_sound)).tree().filterIsInstance<SwitchCompat>().single().isChecked)
    }

    @Test
    fun passwordRowSaysWhetherAPasswordIsSet() {
        server.signInWithProfile("09121110051")
        // passwordIsSet decides both the row's title and the HAS_PASS extra: set gives the
        // change-password title and true, unset gives the set-password title and false.
        app.dataManager.setUserInfo(app.dataManager.getUserInfo()!!.apply { passwordIsSet = true })
        val s = open(AppSettingActivity::class.java, Intent(app, AppSettingActivity::class.java))
        s.window.decorView.row(s.getString(R.string.title_change_password)).performClick()
        // The default false means a missing extra fails this check.
        assertTrue(shadowOf(s).nextStartedActivity.getBooleanExtra("HAS_PASS", false))
        app.dataManager.setUserInfo(app.dataManager.getUserInfo()!!.apply { passwordIsSet = false })
        val unset = open(AppSettingActivity::class.java, Intent(app, AppSettingActivity::class.java))
        unset.window.decorView.row(s.getString(R.string.title_set_password)).performClick()
        val next = shadowOf(unset).nextStartedActivity
        assertEquals(ChangePasswordActivity::class.java.name, next.target())
        // The default true means a missing extra fails this check too.
        assertFalse(next.getBooleanExtra("HAS_PASS", true))
    }

    @Test
    fun profileRowsOpenTheAboutTermsFaqContactPagesAndAccountScreens() {
        server.signInWithProfile("09121110060")
        // Page 3 is expected to open the main screen on its profile tab, as the wait below checks.
        val main = open(MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra("page", 3))
        idleUntil("the profile tab") { main.window.decorView.tree().any { it is RecyclerView && it.adapter is ProfileRowAdapter && it.adapter!!.itemCount > 0 } }
        // its header tells the user's role, as the server gives it
        idleUntil("the role") { main.window.decorView.tree().any { it is TextView && it.text.toString() == "${main.getString(R.string.cash_id)} عادی" } }
        // Each info row must open a web address whose last path segment is the page name paired
        // with it here.
        for ((title, page) in listOf(R.string.txt_about_us to "about", R.string.txt_terms to "terms", R.string.txt_faq to "faq", R.string.txt_contact_us to "contact")) {
            main.window.decorView.row(main.getString(title)).performClick()
            // peek waits without consuming the intent; the next line takes it.
            idleUntil("the $page page") { shadowOf(main).peekNextStartedActivity() != null }
            assertEquals("https://company.example/$page", shadowOf(main).nextStartedActivity.dataString)
        }
        // and the rows of the account's own screens open them
        for ((title, screen) in listOf(R.string.txt_edit_user_info to EditUserInfoActivity::class.java, R.string.txt_identifier_code to IdentifierCodeActivity::class.java,
                R.string.txt_identity_verification to IdentityVerificationActivity::class.java, R.string.app_setting to AppSettingActivity::class.java)) {
            main.window.decorView.row(main.getString(title)).performClick()
            assertEquals(screen.name, shadowOf(main).nextStartedActivity.target())
        }
    }

    /** Signs in with NORMAL stored, then three friends sign up under the user's refer id: the server now says ACTIVE. */
    private fun upgradedToActive(phone: String): Account = server.signInWithProfile(phone).apply {
        referIds += "up$phone"
        // For 09121110070 this makes accounts 093509121110070 plus 1, 2 and 3, all referred by
        // up09121110070. getOrPut keeps an account already there and only sets its referrer.
        for (i in 1..3) server.state.accounts.getOrPut("0935$phone$i") { Account("0935$phone$i") }.referrer = "up$phone"
    }

    /** The role-upgrade dialog, once a screen that refreshes the profile on resume (the withdrawal screen) has stored it. */
    private fun noticeOnOpeningWithdrawal(stored: () -> Boolean): Dialog? {
        // Opening the withdrawal screen causes the profile refresh; stored tells when the
        // refreshed profile has been saved.
        open(WithdrawalActivity::class.java, Intent(app, WithdrawalActivity::class.java))
        idleUntil("the profile refresh", stored)
        // One more idle lets work posted after the save, such as showing the notice, run before
        // the dialogs are searched.
        idle()
        // lastOrNull gives null rather than failing when no shown dialog holds the message, so the
        // second check can assert there is none.
        return ShadowDialog.getShownDialogs().lastOrNull { d -> d.isShowing && d.window!!.decorView.tree().any { it is TextView && it.text.toString() == app.getString(R.string.message_success_role_upgraded_to_active) } }
    }

    @Test
    fun aRoleUpgradeIsToldOnceAfterAProfileRefresh() {
        val account = upgradedToActive("09121110070")
        assertNotNull(noticeOnOpeningWithdrawal { app.dataManager.getUserInfo()?.roleName == "ACTIVE" })
        // the stored profile now holds the new role: the next refresh (known by the IBAN it brings) tells nothing
        ShadowDialog.reset()
        // A new IBAN changes the profile the server sends, which gives the condition for knowing
        // the second refresh is stored.
        account.ibans += linkedMapOf<String, Any?>("iban" to "IR580540105180021273113007", "fname" to "Sara", "lname" to "Ahmadi", "bank" to "mellat")
        assertNull(noticeOnOpeningWithdrawal { app.dataManager.getUserInfo()?.ibans?.size == 1 })
    }
}
