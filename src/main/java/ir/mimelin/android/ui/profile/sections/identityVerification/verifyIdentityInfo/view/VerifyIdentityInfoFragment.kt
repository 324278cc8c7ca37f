/*
 * Runs an SMS-code verification screen with a countdown that controls when a resend is offered.
 * initViews fills the explanation from the navigation argument, wires the two buttons, starts the
 * timer and clears presenter state. When the first countdown expires the resend button appears.
 * Resend calls presenter loadData, and the finishScreen callback shows a sent-again notice for
 * three seconds before hideSmsSentAgain restarts the timer. A later expiry hides the timer and the
 * resend button. A five-character code goes to presenter inquire, and showMessage navigates on
 * with the resulting message.
 */
package ir.mimelin.android.ui.profile.sections.identityVerification.verifyIdentityInfo.view

import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.transition.Slide
import androidx.transition.TransitionManager

import payment.PaymentView
import app.fragment.BaseFragment
import app.settings.SettingsView
import settings.VerifyIdentityInfoFragmentArgs
import settings.VerifyIdentityInfoFragmentDirections
import app.util.logInfo

import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.user.IdentityVerificationResponse

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_verify_identity_info.*
import kotlinx.android.synthetic.main.fragment_verify_identity_info.view.*

class VerifyIdentityInfoFragment : Hilt_VerifyIdentityInfoFragment(), SettingsView {

    private val navArgs: VerifyIdentityInfoFragmentArgs by navArgs()

    // Set in onDestroy and checked on every tick, so a countdown still running after destruction
    // cancels itself.
    private var isDestroyed = false
    // Marks that the first countdown has expired, so the next expiry takes the isFinish branch and
    // no resend button is offered again.
    private var isSecondTime = false
    private var isFinish = false
    // When false, the submit button reads continue and its clicks do nothing, and finishScreen
    // leaves the sent-again notice on screen without restarting the timer.
    private var isVerifyEnabled = true

    // 180000 ms is a three-minute countdown that ticks once per 1000 ms.
    private var timerDurationMillis = 180000L
    private var tickIntervalMillis = 1000L
    // Updated on each tick, and reset to the full duration when the first countdown expires.
    private var remainingMillis = 0L
    private var countDownTimer: CountDownTimer? = null

    @Inject
    lateinit var mPresenter: PaymentView<SettingsView>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_verify_identity_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mPresenter.attachView(this)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroy() {
        isDestroyed = true
        super.onDestroy()
    }

    // The timer is cancelled here because its callbacks touch this view's widgets, and the
    // presenter is detached with the view rather than the fragment.
    override fun onDestroyView() {
        countDownTimer?.cancel()
        countDownTimer = null
        mPresenter.detachView()
        super.onDestroyView()
    }

    override fun initViews(view: View) {
        // The phone-specific text is used only when the response data, its details and the phone
        // are all non-null; otherwise the generic text is shown.
        val user = navArgs.identityVerificationResponse.data
        if (user?.details?.phone != null) {
            tvExplains.setMainText(
                getString(R.string.verify_explain, user.details?.phone))
        } else {
            tvExplains.setMainText(
                getString(R.string.verify_simple_explain))
        }

        if (!isVerifyEnabled) {
            btnSubmit.setText(getString(R.string.string_str_continue))
        }

        setupClickListeners()

        startTimer()

        mPresenter.clearState()
    }

    private fun getTimerDuration(): Long {
        return timerDurationMillis
    }

    private fun getTickInterval(): Long {
        return tickIntervalMillis
    }

    private fun setupClickListeners() {
        btnSubmit.setOnClickListener { onSubmitClick(it) }
        btnResendSMS.setOnClickListener { onResendClick(it) }
    }

    // Shows the timer and hides both resend controls with a slide transition. The countdown is
    // posted to the current thread's looper, so it begins only after the current callback returns.
    fun startTimer() {
        TransitionManager.beginDelayedTransition(llTimerContainer, Slide(Gravity.BOTTOM))

        tvTimer.visibility = View.VISIBLE
        tvSMSSentAgain.visibility = View.GONE
        btnResendSMS.visibility = View.GONE

        Handler().post { startCountDown() }
    }

    private fun startCountDown() {
        val timerDuration = getTimerDuration()
        val tickInterval = getTickInterval()

        countDownTimer = object : CountDownTimer(timerDuration, tickInterval) {

            override fun onTick(millisUntilFinished: Long) {
                if (isDestroyed) {
                    cancel()
                    return
                }

                // Stops updating if the view has been destroyed while the timer is still alive.
                val timerTxt = view?.tvTimer ?: return

                // Example: 125000 ms left gives 125 s, which is 2 minutes and 5 seconds and is
                // shown as "02" and "05".
                val secondsRemaining = (millisUntilFinished / 1000).toInt()

                val seconds = secondsRemaining % 60
                val minutes = (secondsRemaining / 60)

                val timeTxt = getString(R.string.s_sms_recent_time,
                    minutes.let { mins -> if (mins < 10) "0$mins" else "$mins" },
                    seconds.let { sec -> if (sec < 10) "0$sec" else "$sec" })

                timerTxt.text = timeTxt

                remainingMillis = millisUntilFinished
            }

            override fun onFinish() {
                if (view == null) return

                logInfo("BaseFragment, onFinish. isSecondTime=$isSecondTime, isFinish=$isFinish")

                // First expiry: the countdown is swapped for the resend button.
                if (!isSecondTime) {
                    isSecondTime = true

                    remainingMillis = getTimerDuration()

                    TransitionManager.beginDelayedTransition(llTimerContainer, Slide(Gravity.BOTTOM))

                    btnResendSMS.visibility = View.VISIBLE
                    tvTimer.visibility = View.GONE
                    tvSMSSentAgain.visibility = View.GONE

                } else {
                    isFinish = true
                    showResendButton()
                }
            }

        }.start()
    }

    private fun onSubmitClick(it: View) {
        if (!isVerifyEnabled) {
            return
        }
        // The code must be exactly five characters; anything else shows an error and nothing is
        // sent.
        if (etCode.getText().length != 5) {
            showErrorMessage(R.string.string_message_invalid_verify_code)
            return
        }
        mPresenter.inquire(etCode.getText())
    }

    private fun onResendClick(it: View) {
        mPresenter.loadData()
    }

    override fun showMessage(message: String?) {
        // A null message becomes an empty string in the response passed to the next destination.
        findNavController().navigate(VerifyIdentityInfoFragmentDirections.actionVerifyIdentityInfo(
            IdentityVerificationResponse(
                true,
                null,
                message.orEmpty()
            )
        ))
    }

    override fun finishScreen() {
        // Shows the sent-again notice in place of the resend button.
        TransitionManager.beginDelayedTransition(llTimerContainer, Slide(Gravity.BOTTOM))
        tvSMSSentAgain.visibility = View.VISIBLE
        btnResendSMS.visibility = View.GONE

        if (isVerifyEnabled) {
            // After 3000 ms the notice is hidden and a fresh countdown starts.
            Handler().postDelayed({
                hideSmsSentAgain()
            }, 3000)
        }
    }

    private fun hideSmsSentAgain() {
        // The view may already be gone when this delayed call runs
        if (view == null) return
        TransitionManager.beginDelayedTransition(llTimerContainer, Slide(Gravity.BOTTOM))
        tvSMSSentAgain.visibility = View.GONE
        startTimer()
    }

    // Hides both the resend button and the timer, leaving neither a countdown nor a resend option
    // on screen.
    fun showResendButton() {
        TransitionManager.beginDelayedTransition(llTimerContainer, Slide(Gravity.BOTTOM))

        btnResendSMS.visibility = View.GONE
        tvTimer.visibility = View.GONE
    }
}
