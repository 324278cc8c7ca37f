/*
 * Shows the user's identity-verification status and routes them to the verification flow.
 * initViews first reads any data passed in navigation arguments, attaches the presenter and asks
 * it for fresh status. The presenter answers through showVerification, which stores the data and
 * redraws through updateViews. The guide is cached in markupItems once loaded, so later taps show
 * the cached guide instead of loading it again. The buttons pass the current data to the next
 * screen, and onDestroyView detaches the presenter.
 */
package ir.mimelin.android.ui.profile.sections.identityVerification.verificationStatus.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.util.hide
import app.util.show
import app.authentication.AuthView
import app.profile.verificationstatus.VerificationStatusFragmentArgs
import app.profile.verificationstatus.VerificationStatusFragmentBase
import app.profile.verificationstatus.VerificationStatusFragmentDirections
import app.profile.verificationstatus.VerificationView
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.user.IdentityVerificationResponse
import ir.mimelin.android.ui.useful.MarkupBottomSheet
import kotlinx.android.synthetic.main.fragment_verification_status.*
import markup.MarkupResponse
import javax.inject.Inject

class VerificationStatusFragment : VerificationStatusFragmentBase(), VerificationView {
    /**
     * Navigation arguments are read lazily by the navArgs delegate, only when initViews first
     * touches them.
     */
    private val args: VerificationStatusFragmentArgs by navArgs()
    /**
     * Holds the latest status, from the arguments or from the presenter; every render and
     * navigation action reads it.
     */
    private var verificationData: IdentityVerificationResponse.Data? = null
    /**
     * Caches the guide list so it is fetched at most once while this fragment instance lives.
     */
    private var markupItems: ArrayList<MarkupResponse.MarkupItem> = arrayListOf()

    /**
     * Injected before initViews runs, since initViews attaches the view and calls the presenter
     * right away.
     */
    @Inject
    lateinit var mPresenter: AuthView<VerificationView>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_verification_status, container, false)
    }

    override fun initViews(view: View) {
        // Runs before the arguments are read, so on first creation verificationData is still null
        // and the pre-verification layout shows until a later render.
        updateViews()
        view.run {
            mPresenter.attachView(this@VerificationStatusFragment)
            showProgress2()
            mPresenter.verifyIdentity()
            mPresenter.clearState()
            // Reading the generated arguments can throw, for example when none were supplied, and
            // then the screen starts with no data.
            try {
                this@VerificationStatusFragment.verificationData = args.identityVerificationResponse.data
            } catch (e: Exception) {
                this@VerificationStatusFragment.verificationData = null
            }
            btnContactSupport.setOnClickListener { onContactSupportClick(it) }
            btnEdit.setOnClickListener { onEditClick(it) }
            btnStart.setOnClickListener { onStartClick(it) }
            btnMoreInfo.setOnClickListener { onMoreInfoClick(it) }
            tvMoreInfo.setOnClickListener { onMoreInfoTextClick(it) }
        }
    }

    /**
     * A null list does nothing. A non-null list replaces the cache and is shown at once in a
     * bottom sheet.
     */
    override fun showItems(list: ArrayList<MarkupResponse.MarkupItem>?) {
        list?.let {
            markupItems = it
            MarkupBottomSheet(requireContext())
                .setTitle(getString(R.string.identity_verification_title))
                .setButtonTitle(getString(R.string.ok))
                .setDataList(list)
                .show()
        }

    }

    private fun onContactSupportClick(it: View) {
        showStatus("https://company.example/support", true)
    }

    private fun onEditClick(it: View) {
        // The current data, which may be null, is wrapped with a true flag so the form opens with
        // what is already known.
        val identityVerificationResponse = IdentityVerificationResponse(true, verificationData)
        findNavController().navigate(
            VerificationStatusFragmentDirections.actionVerificationStatusFragmentToIdentityVerificationFormFragment (
                identityVerificationResponse
            )
        )
    }

    private fun onStartClick(it: View) {
        // A successful status goes to the form screen. Any other status, including no data, goes
        // to the verification start screen.
        if (verificationData?.status?.isSuccess() == true) {
            val identityVerificationResponse = IdentityVerificationResponse(true, verificationData)
            findNavController().navigate(
                VerificationStatusFragmentDirections.actionVerificationStatusFragmentToIdentityVerificationFormFragment (
                    identityVerificationResponse
                )
            )
        } else {
            val identityVerificationResponse = IdentityVerificationResponse(true, verificationData)
            findNavController().navigate(
                VerificationStatusFragmentDirections.actionVerificationStatusFragmentToIdentityVerificationFragment (
                    identityVerificationResponse
                )
            )
        }
    }

    private fun onMoreInfoClick(it: View) {
        // Uses the cached guide when it has items. Otherwise it asks the presenter to load the
        // guide, and showItems caches whatever list comes back.
        if (markupItems.isNotEmpty()) showItems(markupItems) else mPresenter.loadAuthenticationGuide()
    }

    private fun onMoreInfoTextClick(it: View) {
        if (markupItems.isNotEmpty()) showItems(markupItems) else mPresenter.loadAuthenticationGuide()
    }

    override fun onDestroyView() {
        // Detaches before super.onDestroyView so the presenter no longer refers to this view once
        // its widgets are gone.
        mPresenter.detachView()
        super.onDestroyView()
    }

    private fun showStatus(
        @DrawableRes icon: Int,
        header: String,
        subTitle: String,
        @ColorRes color: Int
    ) {
        ivStatus.setImageResource(icon)
        tvStatusHeader.text = header
        tvStatusSubTitle.text = subTitle
        // Only the header is tinted. The subtitle keeps its layout colour.
        tvStatusHeader.setTextColor(ContextCompat.getColor(requireContext(), color))
    }

    override fun showVerification(response: IdentityVerificationResponse?) {
        // A null response clears the stored data, which redraws the screen as not yet verified.
        verificationData = response?.data
        updateViews()
    }

    private fun updateViews() {

        // Both layouts are hidden first, so each render starts from a blank state and at most one
        // of them ends up visible.
        hide(layoutVerificationStatus)
        hide(layoutPreVerification)

        if(verificationData?.status?.isSuccess() == true)
        {
            show(btnEdit)
        }

        // The state is lowercased before lookup, and a missing details or state becomes an empty
        // string. For example, "Verifying" is looked up as "verifying".
        when(IdentityVerificationResponse.VerificationState.fromString(verificationData?.details?.state?.lowercase() ?: ""))
        {
            // An unknown state is treated like an unverified one
            IdentityVerificationResponse.VerificationState.Unverified, null -> {
                show(layoutPreVerification)
            }
            IdentityVerificationResponse.VerificationState.Verifying ->  {
                show(layoutVerificationStatus)
                showStatus(
                    R.drawable.ic_verification_status_pending,
                    getString(R.string.label_verifying),
                    verificationData?.details?.message.orEmpty(),
                    R.color.orange
                )
            }
            IdentityVerificationResponse.VerificationState.Verified -> {
                show(layoutVerificationStatus)
                showStatus(
                    R.drawable.ic_verification_status_success,
                    getString(R.string.label_verified),
                    verificationData?.details?.message.orEmpty(),
                    R.color.green
                )
            }

            IdentityVerificationResponse.VerificationState.Rejected -> {
                show(layoutVerificationStatus)

                showStatus(
                    R.drawable.ic_verification_status_error,
                    getString(R.string.label_rejected),
                    verificationData?.details?.message.orEmpty(),
                    R.color.red
                )
                // Only a rejection offers the support button.
                show(btnContactSupport)
            }

            // Uses the rejected label and red tint, with its own icon, but shows no support
            // button.
            IdentityVerificationResponse.VerificationState.MissingDocuments -> {
                show(layoutVerificationStatus)

                showStatus(
                    R.drawable.ic_verification_status_manual,
                    getString(R.string.label_rejected),
                    verificationData?.details?.message.orEmpty(),
                    R.color.red
                )
            }
            else -> {}
        }
    }
}
