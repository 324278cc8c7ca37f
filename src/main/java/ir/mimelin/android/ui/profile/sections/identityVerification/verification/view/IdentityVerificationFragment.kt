/*
 * Shows the user's details, passed in through navigation arguments, for confirmation and sends
 * them for verification. initViews attaches the presenter, wires the buttons, the terms checkbox
 * and the terms link, then fills in the name, national code, IBAN, phone and picture. Submit
 * builds a request from the same arguments. The presenter reports back through onIdentityVerified,
 * which moves to the info screen with the response. The presenter is detached in onDestroyView.
 */
package ir.mimelin.android.ui.profile.sections.identityVerification.verification.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.button.MaterialButton
import app.verification.IdentityVerificationPresenterContract
import dagger.hilt.android.AndroidEntryPoint
import com.bumptech.glide.Glide
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.user.IdentityVerificationRequest
import ir.mimelin.android.data.model.api.user.IdentityVerificationResponse
import ir.mimelin.android.widget.SpannableTextView
import javax.inject.Inject
import app.callback.IdentityVerificationArgs
import app.callback.IdentityVerificationCallback
import app.callback.IdentityVerificationDirections
import app.fragment.BaseFragment

@AndroidEntryPoint
class IdentityVerificationFragment() : Hilt_IdentityVerificationFragment(),
    IdentityVerificationCallback {
    @Inject
    lateinit var mPresenter: IdentityVerificationPresenterContract<IdentityVerificationCallback>

    /**
     * The result object carries the details used both for display and for the request, so both
     * read the same source.
     */
    private val args by navArgs<IdentityVerificationArgs>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.layout_fragment_verification, container, false)
    }

    /**
     * Every lookup goes through requireView, so this must run only while the fragment's view
     * exists.
     */
    override fun initViews(view: View) {
        mPresenter.attachView(this)
        requireView().findViewById<MaterialButton>(R.id.btnSubmit).setOnClickListener {
            onSubmitClick(
                it
            )
        }
        requireView().findViewById<MaterialButton>(R.id.btnEdit).setOnClickListener {
            onEditClick(
                it
            )
        }
        // The submit button's enabled state follows this checkbox; until it changes, the state
        // comes from the layout.
        requireView().findViewById<AppCompatCheckBox>(R.id.cbTerms).setOnCheckedChangeListener { button, isChecked ->
            onTermsCheckedChanged(button, isChecked)
        }
        // Tapping a span in the terms text calls showStatus with a fixed terms address and true.
        requireView().findViewById<SpannableTextView>(R.id.tvTerms).setOnSpanClickListener {
            showStatus("https://company.example/terms", true)
        }
        // With no data or no details, none of the fields, the terms text or the picture are
        // filled, and the views keep their layout content.
        args.result.data?.details?.let { details ->
            requireView().findViewById<TextView>(R.id.txtName).text =
                "${details.firstName} ${details.lastName}"
            requireView().findViewById<TextView>(R.id.txtNationalId).text = details.nationalCode
            requireView().findViewById<TextView>(R.id.txtSheba).text = details.account?.iban
            requireView().findViewById<TextView>(R.id.txtPhone).text = details.phone
            // The terms text is set only while the fragment has a context.
            context?.getString(R.string.text_terms)?.let { terms ->
                requireView().findViewById<SpannableTextView>(R.id.tvTerms).mainText =
                    terms
            }
            details.pictureUri?.let {
                Glide.with(requireContext())
                    .load(it)
                    .placeholder(R.drawable.user_avatar_alt)
                    .into(requireView().findViewById<ImageView>(R.id.imgPicture))
            }
            // This loads into the same ImageView as pictureUri and is requested second, so a
            // non-empty picture takes it over.
            details.picture.takeIf {
                it.isNotEmpty()
            }?.let {
                Glide.with(requireContext())
                    .load(it)
                    .placeholder(R.drawable.user_avatar_alt)
                    .into(requireView().findViewById<ImageView>(R.id.imgPicture))
            }
        }
    }

    fun onSubmitClick(view: View) {
        // Missing values go out as empty strings, but pictureUri is passed through and may be
        // null.
        val details = args.result.data?.details
        // The arguments are in this order: first name, last name, national code, phone, IBAN,
        // birth date, picture URI. Birth date is sent even though this screen does not show it.
        mPresenter.verifyIdentity(
            verificationRequest = IdentityVerificationRequest(
                details?.firstName ?: "",
                details?.lastName ?: "",
                details?.nationalCode ?: "",
                details?.phone ?: "",
                details?.account?.iban ?: "",
                details?.birthDate ?: "",
                details?.pictureUri
            )
        )
    }

    fun onEditClick(view: View) {
        // Leaves without submitting by popping this destination off the back stack.
        findNavController().popBackStack()
    }

    fun onTermsCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        requireView().findViewById<MaterialButton>(R.id.btnSubmit).isEnabled =
            isChecked
    }

    override fun onDestroyView() {
        mPresenter.detachView()
        super.onDestroyView()
    }

    /**
     * A null response does nothing, so the user stays on this screen.
     */
    override fun onIdentityVerified(response: IdentityVerificationResponse?) {
        response?.let {
            findNavController().navigate(
                IdentityVerificationDirections.actionIdentityVerificationFragmentToIdentityInfoFragment(
                    response
                )
            )
        }
    }

    companion object {
    }
}
