/*
 * Splash screen that plays a Lottie animation and decides where the app opens once it ends. The
 * routing merges an optional JSON "data" extra and the launch intent's own extras into
 * pendingExtras. It then opens an app-scheme link inside this package, builds a web URL for
 * showStatus, or asks the presenter for the initial screen. The presenter answers through the
 * LoadingView callbacks hideProgress, showEmptyState and onRetry; each can start a screen with
 * pendingExtras attached and finishes this activity. The presenter is attached in onCreate and
 * detached in onDestroy.
 */
package ir.mimelin.android.ui.landing.view

import android.animation.Animator
import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import com.airbnb.lottie.LottieAnimationView
import com.google.gson.Gson
import dagger.hilt.android.AndroidEntryPoint
import app.util.putIfValue
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.service.FireBaseData
import ir.mimelin.android.ui.auth.self.view.AuthActivity
import ir.mimelin.android.ui.main.view.MainActivity
import ir.mimelin.android.ui.onboarding.OnBoardingActivity
import javax.inject.Inject
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.intentFor
import app.ui.screen.ScreenMvpPresenter
import splitties.dimensions.dip
import splitties.views.dsl.core.add
import splitties.views.dsl.core.imageView
import splitties.views.dsl.core.lParams
import splitties.views.dsl.core.textView
import splitties.views.dsl.core.verticalLayout
import splitties.views.dsl.core.view
import splitties.views.dsl.core.wrapContent
import splitties.views.imageResource
import splitties.views.textColor
import app.util.FontUtils
import ir.mimelin.android.utils.getColorCompat
import app.util.logInfo
import app.util.setImageTint
import app.ui.loading.LoadingView

@AndroidEntryPoint
class LandingActivity : Hilt_LandingActivity(), LoadingView {

    @Inject
    lateinit var mPresenter: ScreenMvpPresenter<LoadingView>

    @Inject
    lateinit var gson: Gson
    /**
     * Filled once by routeIncomingIntent; every intent this activity starts copies it, so the next
     * screen receives the same routing keys.
     */
    val pendingExtras = Bundle()

    /**
     * The suppression covers the hard-coded version label set further down.
     */
    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Attached before the view is built, so the presenter is ready when the animation-end
        // callback routes through it.
        mPresenter.onAttach(this)
        setContentView(frameLayout {
            add(verticalLayout {
                add(view<LottieAnimationView> {
                    setAnimation(R.raw.animation)
                    addAnimatorListener(object : Animator.AnimatorListener {
                        override fun onAnimationEnd(animation: Animator) {
                            // Navigation is driven from the end of the animation rather than from
                            // onCreate; the cancel, repeat and start callbacks do nothing.
                            routeIncomingIntent()
                        }

                        override fun onAnimationCancel(animation: Animator) = Unit
                        override fun onAnimationRepeat(animation: Animator) = Unit
                        override fun onAnimationStart(animation: Animator) = Unit
                    })
                    playAnimation()
                }, lParams(dip(232), dip(232)) {
                    gravity = Gravity.CENTER
                })

                add(imageView {
                    imageResource = R.drawable.img_logo
                    setImageTint(R.color.landing_foreground)
                }, lParams(wrapContent, wrapContent) {
                    topMargin = dip(24)
                    gravity = Gravity.CENTER
                })

            }, lParams(wrapContent, wrapContent) {
                gravity = Gravity.CENTER
            })

            add(textView {
                text = "v4.1.2"
                textColor = getColorCompat(R.color.landing_foreground)
                typeface = FontUtils.getRegularFont(this@LandingActivity)
            }, lParams(wrapContent, wrapContent) {
                gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                bottomMargin = dip(32)
            })
        })
    }

    private fun routeIncomingIntent() {
        val intent = intent
        var firebaseData: FireBaseData? = null

        // The payload is parsed only when a "data" extra exists; otherwise firebaseData stays null
        // and the web branch below appends nothing.
        if (intent?.hasExtra("data") == true) {
            firebaseData = gson.fromJson(intent.getStringExtra("data"), FireBaseData::class.java)
        }

        // A payload with an empty intent adds nothing to pendingExtras, but its parameters are
        // still appended in the web branch if an "intent" arrives through the raw extras.
        if (firebaseData != null && firebaseData.intent.isNotEmpty()) {
            with(firebaseData) {
                pendingExtras.putIfValue("intent", this.intent)
                this.intParams
                    .forEach { param -> pendingExtras.putIfValue(param.key, param.value) }
                this.stringParams.forEach { param -> pendingExtras.putIfValue(param.key, param.value) }
                this.longParams.forEach { param -> pendingExtras.putIfValue(param.key, param.value) }
            }
        }

        if (this.intent.extras != null) {
            // Copied after the payload values, so a raw extra with the same key, including
            // "intent", overwrites the payload's value; the raw "data" string is carried along
            // too.
            pendingExtras.putAll(this.intent.extras!!)
        }

        // Both sources meet in this one key; when it is absent the user goes straight to the
        // presenter's initial screen.
        val extraIntent = pendingExtras.getString("intent")
        if (extraIntent != null) {
            val uri = Uri.parse(extraIntent)
            try {
                if (uri.scheme == "app") {
                    // App-scheme links are followed only for a logged-in user; otherwise the
                    // normal start flow runs.
                    if (mPresenter.isUserLoggedIn()) {
                        // setPackage limits resolution to this app's own activities.
                        val nextIntent = Intent(Intent.ACTION_VIEW, Uri.parse(extraIntent))
                            .setPackage(packageName)
                            .putExtras(pendingExtras)
                        startActivity(nextIntent)
                        finish()
                    } else {
                        mPresenter.openInitialScreen()
                    }
                } else if (uri.scheme == "http" || uri.scheme == "https") {
                    // Example: an https intent with intParams {page: 2} and stringParams {ref:
                    // push} gains "page=2&ref=push" after any query it already had; only payload
                    // parameters are appended, not raw launch extras.
                    val uriBuilder = uri.buildUpon()

                    firebaseData?.intParams?.forEach { param ->
                        uriBuilder.appendQueryParameter(param.key, param.value.toString())
                    }

                    firebaseData?.stringParams?.forEach { param ->
                        uriBuilder.appendQueryParameter(param.key, param.value)
                    }

                    firebaseData?.longParams?.forEach { param ->
                        uriBuilder.appendQueryParameter(param.key, param.value.toString())
                    }
                    // No activity is started here; the built URL goes to showStatus with true, and
                    // this screen then finishes.
                    showStatus(uriBuilder.build().toString(), true)
                    finish()
                } else {
                    mPresenter.openInitialScreen()
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
                mPresenter.openInitialScreen()
            }
        } else {
            mPresenter.openInitialScreen()
        }

    }

    override fun hideProgress() {
        // Forwards pendingExtras so the authentication screen receives the same routing keys.
        startActivity(Intent(this, AuthActivity::class.java).putExtras(pendingExtras))
        finish()
    }

    override fun showEmptyState() {
        startActivity(Intent(this, OnBoardingActivity::class.java).putExtras(pendingExtras))
        finish()
    }

    override fun onRetry() {
        // Launcher-shortcut starts keep their action on the MainActivity intent so it can tell
        // them apart.
        if (intent.action == ACTION_SHORTCUT_CLICK) {
            startActivity(
                Intent(this, MainActivity::class.java)
                    .setAction(ACTION_SHORTCUT_CLICK)
                    .putExtras(pendingExtras)
            )
            finish()
        } else {
            logInfo("ir.mimelin.android.ui.base.view.BaseActivity , opening main activity. action is: ${intent.action}")
            when (intent.action) {
                ACTION_SHORTCUT_CLICK -> {
                    startActivity(
                        intentFor<MainActivity>()
                            .setAction(ACTION_SHORTCUT_CLICK)
                            .putExtras(pendingExtras)
                    )
                }
                // A view intent counts as a deep link only when both host and scheme match the
                // configured resources; anything else opens MainActivity in a fresh task.
                Intent.ACTION_VIEW -> {
                    val data = intent.data
                    if (getString(R.string.deep_link_host) == data?.host &&
                        getString(R.string.deep_link_scheme) == data.scheme
                    ) {
                        // Each recognised parameter maps to its own extra: id becomes
                        // transaction_id, norneLiaId becomes IDENTIFIER, and purchaseId becomes id
                        // with idType set to transaction_id.
                        data.getQueryParameter("id")?.let { id ->
                            startActivity(
                                intentFor<MainActivity>()
                                    .setFlags(
                                        Intent.FLAG_ACTIVITY_NEW_TASK or
                                                Intent.FLAG_ACTIVITY_CLEAR_TASK
                                    )
                                    .setAction(Intent.ACTION_VIEW)
                                    .putExtras(pendingExtras)
                                    .putExtra("transaction_id", id)
                            )
                        }
                        data.getQueryParameter("norneLiaId")?.let { id ->
                            startActivity(
                                intentFor<MainActivity>()
                                    .setFlags(
                                        Intent.FLAG_ACTIVITY_NEW_TASK or
                                                Intent.FLAG_ACTIVITY_CLEAR_TASK
                                    )
                                    .setAction(Intent.ACTION_VIEW)
                                    .putExtras(pendingExtras)
                                    .putExtra("IDENTIFIER", id)
                            )
                        }
                        data.getQueryParameter("purchaseId")?.let { id ->
                            startActivity(
                                Intent(
                                    this,
                                    MainActivity::class.java
                                ).setFlags(
                                    Intent.FLAG_ACTIVITY_NEW_TASK
                                            or
                                            Intent.FLAG_ACTIVITY_CLEAR_TASK
                                )
                                    .setAction(Intent.ACTION_VIEW)
                                    .putExtras(pendingExtras)
                                    .putExtra("idType", "transaction_id")
                                    .putExtra("id", id)
                            )
                        }
                    } else {
                        logInfo("ir.mimelin.android.ui.base.view.BaseActivity, error ")
                        startActivity(
                            Intent(this, MainActivity::class.java).setFlags(
                                Intent.FLAG_ACTIVITY_NEW_TASK
                                        or
                                        Intent.FLAG_ACTIVITY_CLEAR_TASK
                            ).putExtras(pendingExtras)
                        )
                    }
                }
                else -> {
                    startActivity(
                        Intent(this, MainActivity::class.java).putExtras(pendingExtras)
                    )
                }
            }
            // Runs after whichever branch above was taken, so the landing screen does not stay on
            // the back stack.
            finish()
        }
    }

    override fun onDestroy() {
        // Pairs with onAttach in onCreate.
        mPresenter.onDetach()
        super.onDestroy()
    }

    companion object {
        /**
         * Compared against the launch intent's action to detect shortcut starts, and set again on
         * the MainActivity intent.
         */
        private const val ACTION_SHORTCUT_CLICK = "action_shortcut_click"
    }
}
