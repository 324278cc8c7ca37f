package ir.mimelin.android

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import server.StandInServer
import server.profile

/** Starts a server stand-in and points the app's settings at it; call before the application is made (@BeforeClass). */
fun startStandIn(): StandInServer = StandInServer().also {
    val url = it.start()
    System.setProperty("mimelin.baseUrl", url)
    System.setProperty("dorravo.baseUrl", url)
}

/** Runs the main looper (and gives background threads real time) until done() holds. */
fun idleUntil(what: String, done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 15_000
    while (!done()) {
        check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(5)
    }
}

/** Builds the activity the intent names, as the app would start it. */
fun <T : Activity> open(type: Class<T>, intent: Intent): T = Robolectric.buildActivity(type, intent).setup().visible().get()

fun Intent.target(): String = component!!.className

/** The view and everything under it. */
fun View.tree(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).tree() } } ?: emptyList())

/** Taps the recycler's row at the position as a finger would: the app's RecyclerClickListener reads touches, not clicks. */
fun tap(rv: androidx.recyclerview.widget.RecyclerView, position: Int) {
    rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST))
    rv.layout(0, 0, 1000, rv.measuredHeight)
    val row = rv.layoutManager!!.findViewByPosition(position)!!
    val x = row.left + row.width / 2f
    val y = row.top + row.height / 2f
    for (action in listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP))
        rv.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, action, x, y, 0))
}

/** The view of the activity's fragment of type T (the one which() picks) once it is made. */
inline fun <reified T : androidx.fragment.app.Fragment> androidx.fragment.app.FragmentActivity.form(crossinline which: (T) -> Boolean = { true }): View {
    idleUntil("the ${T::class.java.simpleName}") { supportFragmentManager.fragments.any { it is T && it.view != null && which(it) } }
    return supportFragmentManager.fragments.first { it is T && it.view != null && which(it) }.requireView()
}

/** Lays the recycler out and clicks the view that pick finds in its row at the position. */
fun androidx.recyclerview.widget.RecyclerView.clickRow(position: Int, pick: (View) -> View = { it }) {
    measure(0, 0); layout(0, 0, 1000, 2000)
    pick(findViewHolderForAdapterPosition(position)!!.itemView).performClick()
}

/** The shared checkout's invoice sheet (PurchaseDetailBottomSheet) while it shows. */
fun invoiceSheet(): android.app.Dialog? =
    org.robolectric.shadows.ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it.findViewById<View>(R.id.rvPayMethod) != null }

/** Signs the phone in on the stand-in and in the app (the session the sign-in screen stores); returns the token. */
fun StandInServer.signIn(phone: String): String = state.signIn(phone).also {
    (org.robolectric.RuntimeEnvironment.getApplication() as Base).dataManager
        .submitTransfer(ir.mimelin.android.utils.LoginMode.LOGGED_IN_MODE_SERVER, it, "r", "Bearer")
}

/** Signs the phone in on the stand-in and in the app, with the profile stored as the app keeps it after sign-in. */
fun StandInServer.signInWithProfile(phone: String): server.Account {
    val token = signIn(phone)
    val data = (org.robolectric.RuntimeEnvironment.getApplication() as Base).dataManager
    data.setUserPhone(phone)
    val account = state.accountOf(token)!!
    data.setUserInfo(com.google.gson.Gson().run { fromJson(toJson(state.profile(account)), app.model.UserProfile::class.java) })
    return account
}

/** Whether the activity shows the text (a snackbar's too) once what is posted to the main looper has run. */
fun Activity.shows(text: String): Boolean {
    shadowOf(Looper.getMainLooper()).idle()
    return window.decorView.tree().any { it is android.widget.TextView && it.isShown && it.text.toString() == text }
}

/** Hands the finished activity's result to the one that started it, as the system does (who = null: the activity itself). */
fun Activity.receiveResultOf(requestCode: Int, finished: Activity) {
    Activity::class.java.getDeclaredMethod("dispatchActivityResult", String::class.java, Int::class.java, Int::class.java, Intent::class.java, String::class.java)
        .apply { isAccessible = true }.invoke(this, null, requestCode, shadowOf(finished).resultCode, shadowOf(finished).resultIntent, "test")
}

/** The view with the id once it is on screen (a screen's fragments come and go through the main looper). */
fun Activity.view(id: Int): View = findViewById<View>(id).takeIf { it?.isShown == true }
    ?: idleUntil("view ${resources.getResourceEntryName(id)}") { findViewById<View>(id)?.isShown == true }.let { findViewById(id) }

/** Types the text into the field's edit boxes, a character a box when it has several (a code field). */
fun Activity.type(id: Int, text: String) {
    val boxes = view(id).tree().filterIsInstance<android.widget.EditText>()
    if (boxes.size == 1) boxes[0].setText(text) else text.forEachIndexed { i, c -> boxes[i].setText(c.toString()) }
}

fun Activity.click(id: Int) = view(id).performClick()

/** Whether the latest dialog shows the text, its lists laid out (a markup sheet's items are list rows). */
fun dialogShows(text: String): Boolean {
    val root = org.robolectric.shadows.ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView ?: return false
    root.tree().filterIsInstance<androidx.recyclerview.widget.RecyclerView>().forEach { it.measure(0, 0); it.layout(0, 0, 1000, 2000) }
    return root.tree().any { it is android.widget.TextView && it.text.toString() == text }
}

/** Clicks the row of the latest bottom-sheet menu that shows the text (the row, not its label, takes clicks). */
fun chooseFromMenu(text: String) {
    val label = org.robolectric.shadows.ShadowDialog.getLatestDialog().window!!.decorView.tree().first { it is android.widget.TextView && it.text.toString() == text }
    generateSequence(label) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
}

/** The texts the activity shows. */
fun Activity.texts(): List<String> = window.decorView.tree().filter { it is android.widget.TextView && it.isShown }.map { (it as android.widget.TextView).text.toString() }

/** Taps the shown text, or the nearest of its parents that takes taps (a row, a tab, a bottom-bar item). */
fun Activity.tapText(text: String) {
    val label = window.decorView.tree().first { it is android.widget.TextView && it.isShown && it.text.toString() == text }
    generateSequence(label) { it.parent as? View }.first { it.hasOnClickListeners() || it.isClickable }.performClick()
}

/** The main screen as a signed-in start opens it, with the bottom-bar tab of the label chosen (null: home). */
fun openMain(tab: String? = null): ir.mimelin.android.ui.main.view.MainActivity {
    val main = open(ir.mimelin.android.ui.main.view.MainActivity::class.java, Intent(org.robolectric.RuntimeEnvironment.getApplication(), ir.mimelin.android.ui.main.view.MainActivity::class.java))
    if (tab != null) { idleUntil("the tab $tab") { tab in main.texts() }; main.tapText(tab) }
    return main
}

/** The intent with the activity the manifest resolves it to, as the system starts it. */
fun Intent.resolved(): Intent = org.robolectric.RuntimeEnvironment.getApplication().let { app ->
    Intent(this).setClassName(app, app.packageManager.resolveActivity(this, android.content.pm.PackageManager.MATCH_DEFAULT_ONLY)?.activityInfo?.name ?: error("no screen takes $dataString"))
}

/** Hands the link to the launcher as a push does (its "data") and opens the screen the launcher routes it to. */
fun openLink(link: String): Activity {
    val landing = open(ir.mimelin.android.ui.landing.view.LandingActivity::class.java, Intent(org.robolectric.RuntimeEnvironment.getApplication(),
        ir.mimelin.android.ui.landing.view.LandingActivity::class.java).putExtra("data", """{"i":"$link"}"""))
    idleUntil("the landing screen to route") { shadowOf(landing).peekNextStartedActivity() != null }
    val next = shadowOf(landing).nextStartedActivity.resolved()
    return open(Class.forName(next.target()).asSubclass(Activity::class.java), next)
}
