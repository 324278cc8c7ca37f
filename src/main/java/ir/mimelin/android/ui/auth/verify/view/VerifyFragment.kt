/*
 * Runs the phone verification screen: the user types a code, it is checked for length and passed
 * with the phone number from the navigation arguments to the injected presenter, while a countdown
 * decides which resend options are visible. The presenter is attached in onViewCreated and
 * detached in onDestroyView. Each countdown lasts three minutes; its first expiry reveals the
 * resend button, and its second reveals the manual SMS option. The timer callbacks and the view
 * methods share isSecondTime, isDestroyed and remainingMillis, and every visibility change inside
 * llTimerContainer is animated with a bottom slide.
 */
package ir.mimelin.android.ui.auth.verify.view

import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.navigation.NavArgsLazy
import androidx.navigation.fragment.findNavController
import androidx.transition.Slide
import androidx.transition.TransitionManager
import com.google.android.material.button.MaterialButton
import ir.mimelin.android.R
import ir.mimelin.android.ui.auth.self.view.AuthActivity
import ir.mimelin.android.widget.SpannableTextView
import ir.mimelin.android.widget.VerifyCodeEditText
import navigation.Navigator
import app.ui.phoneverify.PhoneVerificationView
import app.view.ActionView
import app.fragment.BaseFragment
import app.view.VerifyFragmentArgs
import app.util.hide
import app.util.logInfo

@AndroidEntryPoint
class VerifyFragment : Hilt_VerifyFragment(), ActionView {

    /**
     * Set in onDestroy and checked on every tick, because a CountDownTimer is not tied to the
     * fragment lifecycle and would otherwise keep ticking after the fragment is gone.
     */
    private var isDestroyed = false

    /**
     * Read lazily from the arguments bundle on first access and throws if the fragment has no
     * arguments; it supplies the phone number for the explanation text, verification and resend.
     */
    val args: VerifyFragmentArgs by NavArgsLazy(VerifyFragmentArgs::class) {
        arguments ?: throw IllegalStateException("Fragment $this has null arguments")
    }

    companion object

    /**
     * Set only when the timer expires for the second time.
     */
    private var timerFinished = false
    /**
     * False until the first expiry; it decides which branch onFinish takes.
     */
    private var isSecondTime = false
    /**
     * Holds the time left from the latest tick, and is reset to the full duration on the first
     * expiry.
     */
    private var remainingMillis: Long = 0

    @Inject
    lateinit var presenter: PhoneVerificationView<ActionView>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.fragment_auth_verify, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The presenter is attached before super.onViewCreated runs, so anything that runs inside
        // that call can already reach it.
        presenter.attachView(this)
        super.onViewCreated(view, savedInstanceState)

    }

    private var isFirstTime = true

    override fun onDestroy() {
        isDestroyed = true
        super.onDestroy()
    }


    override fun onDestroyView() {
        // Paired with attachView so the presenter does not keep a view whose layout has been
        // destroyed.
        presenter.detachView()
        super.onDestroyView()
    }

    /**
     * Wired to btnSendSMS in initListeners, which becomes visible after the second timer expiry.
     */
    fun onSendSmsClick(view: View) {
        Navigator.sendSms(this, "", "")
    }

    /**
     * One tick per second; a duration of 180000 ms is three minutes.
     */
    val tickIntervalMillis: Long = 1000
    val timerDurationMillis: Long = 180000

    private fun startTimer() {
        // A new timer is built on each call and not stored, so it can only stop itself through the
        // isDestroyed check in onTick.
        object : CountDownTimer(timerDurationMillis, tickIntervalMillis) {
            override fun onFinish() {
                // onFinish can fire after the layout is destroyed; it returns early instead of
                // touching missing views.
                if (view == null) return
                logInfo("BaseFragment, onFinish. isSecondTime=$isSecondTime, isFinish=$timerFinished")
                // The first expiry offers a resend, the second one offers sending the SMS manually.
                if (!isSecondTime) {
                    // The next expiry will take the else branch and show the manual SMS option.
                    isSecondTime = true
                    remainingMillis = timerDurationMillis
                    TransitionManager.beginDelayedTransition(requireView().findViewById(R.id.llTimerContainer), Slide(Gravity.BOTTOM))
                    requireView().findViewById<MaterialButton>(R.id.btnResendSMS).visibility = View.VISIBLE
                    requireView().findViewById<MaterialButton>(R.id.btnTimer).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tvSMSSentAgain).visibility = View.GONE
                    requireView().findViewById<SpannableTextView>(R.id.tvDontReceiveSMS).visibility = View.GONE
                    requireView().findViewById<MaterialButton>(R.id.btnSendSMS).visibility = View.GONE
                } else {
                    timerFinished = true
                    showSendSmsButton()
                }
            }

            override fun onTick(millisUntilFinished: Long) {
                // Stops this timer so no further ticks arrive after onDestroy.
                if (isDestroyed) {
                    cancel()
                    return
                }
                // Skips the update when the view or the timer button is gone.
                if (view?.findViewById<MaterialButton>(R.id.btnTimer) == null) return
                // Integer division truncates, e.g. 125000 ms gives 125 s, so 2 minutes and 5
                // seconds, shown as "02" and "05"; below 1000 ms it shows 00:00.
                var seconds = (millisUntilFinished / 1000).toInt()
                val minutes = seconds / 60
                seconds %= 60
                requireView().findViewById<MaterialButton>(R.id.btnTimer).text = getString(R.string.auth_verify_remaning_time,
                        if (minutes < 10) "0$minutes" else "" + minutes,
                        if (seconds < 10) "0$seconds" else "" + seconds
                )
                remainingMillis = millisUntilFinished
            }
        }.start()

    }

    /**
     * Casts the host activity to AuthActivity, which throws if the fragment is hosted by any other
     * activity.
     */
    override fun refresh() {
        (baseActivity as AuthActivity).onAction()
    }

    /**
     * Shows the sent-again hint in place of the resend button; when isFirstTime is true, the hint
     * is hidden after three seconds and the timer restarts.
     */
    override fun dismiss() {
        TransitionManager.beginDelayedTransition(requireView().findViewById(R.id.llTimerContainer), Slide(Gravity.BOTTOM))
        requireView().findViewById<TextView>(R.id.tvSMSSentAgain).visibility = View.VISIBLE
        requireView().findViewById<MaterialButton>(R.id.btnResendSMS).visibility = View.GONE
        if (isFirstTime)
            // The delayed runnable checks the view because it may run after the layout is
            // destroyed; Handler() uses the looper of the calling thread.
            Handler().postDelayed({ if (view != null) hideSentAgainHint() }, 3_000)
    }

    /**
     * Hides the hint and hands over to showTimer, which starts a new countdown.
     */
    private fun hideSentAgainHint() {
        TransitionManager.beginDelayedTransition(requireView().findViewById(R.id.llTimerContainer), Slide(Gravity.BOTTOM))
        requireView().findViewById<TextView>(R.id.tvSMSSentAgain).visibility = View.GONE
        showTimer()
    }

    fun initListeners() {
        // Once the code field reports completion, submit is enabled and clicked, so a complete
        // code is sent without a tap.
        requireView().findViewById<VerifyCodeEditText>(R.id.etCode).setOnCompleteListener {
            hideView()
            requireView().findViewById<MaterialButton>(R.id.btnSubmit).isEnabled = true
            requireView().findViewById<MaterialButton>(R.id.btnSubmit).requestFocus()
            requireView().findViewById<MaterialButton>(R.id.btnSubmit).performClick()
        }
        requireView().findViewById<MaterialButton>(R.id.btnSubmit).setOnClickListener(this::onSubmitClick)
        requireView().findViewById<MaterialButton>(R.id.btnResendSMS).setOnClickListener(this::onResendClick)
        requireView().findViewById<MaterialButton>(R.id.btnSendSMS).setOnClickListener(this::onSendSmsClick)
    }

    /**
     * Final state after the second expiry: resend and timer are hidden, and the no-SMS text and
     * manual send button are shown.
     */
    fun showSendSmsButton() {
        TransitionManager.beginDelayedTransition(requireView().findViewById(R.id.llTimerContainer), Slide(Gravity.BOTTOM))
        requireView().findViewById<MaterialButton>(R.id.btnResendSMS).visibility = View.GONE
        requireView().findViewById<MaterialButton>(R.id.btnTimer).visibility = View.GONE
        requireView().findViewById<SpannableTextView>(R.id.tvDontReceiveSMS).visibility = View.VISIBLE
        requireView().findViewById<MaterialButton>(R.id.btnSendSMS).visibility = View.VISIBLE
    }

    override fun initViews(view: View) {
        if (!isFirstTime)
            requireView().findViewById<MaterialButton>(R.id.btnSubmit).setText(R.string.end_of_activation)
        initListeners()
        // Starts the first countdown as soon as the views are set up.
        showTimer()
        presenter.clearState()
        requireView().findViewById<SpannableTextView>(R.id.tvExplains).setMainText(getString(R.string.verify_explain, args.phoneNumber))
        requireView().findViewById<VerifyCodeEditText>(R.id.etCode).setOnClickListener(this::onPhoneImageClick)
        requireView().findViewById<TextView>(R.id.tvChangePhone).setOnClickListener(this::onChangePhoneClick)

        // The back button is built in code and placed in flIconBack rather than inflated from the
        // layout.
        val layout = requireView().findViewById<FrameLayout>(R.id.flIconBack)
        val actionButton = MaterialButton(layout.context, null, R.attr.materialButtonStyle).apply {
            stateListAnimator = null
            setCornerRadiusResource(R.dimen.feature_icon_corner_radius)
            backgroundTintList = ContextCompat.getColorStateList(context, R.color.main_indigo)
            setRippleColorResource(R.color.white_opacity_02)

            // Zero insets let the button background fill the whole 32 dp square.
            insetTop = 0
            insetBottom = 0
            insetTop = 0
            insetBottom = 0
            iconPadding = 0

            iconGravity = MaterialButton.ICON_GRAVITY_TEXT_END
            setText("")
            setIconResource(R.drawable.ic_left_arrow_bold)
            setIconTintResource(R.color.white)

            setOnClickListener(this@VerifyFragment::onBackClick)
        }
        // Converts 32 dp to pixels with the screen density, e.g. a density of 2.0 gives a 64 by 64
        // px button.
        layout.addView(actionButton, FrameLayout.LayoutParams((32 * layout.context.resources.displayMetrics.density).toInt(), (32 * layout.context.resources.displayMetrics.density).toInt()).apply {
            gravity = FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY
            gravity = Gravity.END or Gravity.CENTER_VERTICAL
        })
    }

    fun onPhoneImageClick(view: View) {
        requireView().findViewById<View>(R.id.imgPhone).hide()
    }

    fun onChangePhoneClick(view: View) {
        // Pops back to the id_change_phone_auth destination and leaves it on the stack, because
        // inclusive is false.
        findNavController().popBackStack(R.id.id_change_phone_auth, false)
    }

    fun onSubmitClick(view: View) {
        // Only a code of exactly five characters reaches the presenter; any other length shows a
        // message and stops.
        if (requireView().findViewById<VerifyCodeEditText>(R.id.etCode).getText().length != 5) {
            showMessageRes(R.string.auth_verify_invalid_code_length)
            return
        }

        val phoneNumber = args.phoneNumber
        presenter.verifyCode(phoneNumber, requireView().findViewById<VerifyCodeEditText>(R.id.etCode).getText())
    }

    fun onBackClick(view: View) {
        findNavController().popBackStack()
    }

    fun onResendClick(view: View) {
        // Submit is enabled again before a new code is requested, so the next code can be sent.
        requireView().findViewById<MaterialButton>(R.id.btnSubmit).isEnabled = true
        var phoneNumber = args.phoneNumber
        presenter.requestVerificationCode(phoneNumber)
    }

    /**
     * Resets the timer area to show only the countdown button, then starts a countdown.
     */
    fun showTimer() {
        TransitionManager.beginDelayedTransition(requireView().findViewById(R.id.llTimerContainer), Slide(Gravity.BOTTOM))
        requireView().findViewById<MaterialButton>(R.id.btnTimer).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvSMSSentAgain).visibility = View.GONE
        requireView().findViewById<MaterialButton>(R.id.btnResendSMS).visibility = View.GONE
        requireView().findViewById<SpannableTextView>(R.id.tvDontReceiveSMS).visibility = View.GONE
        requireView().findViewById<MaterialButton>(R.id.btnSendSMS).visibility = View.GONE
        // Posted rather than called directly, so startTimer runs after the current call has
        // returned.
        Handler().post { startTimer() }
    }
}
