/*
 * Collects a user's first and last name, national id, phone, sheba number and a cropped document
 * picture, and enables the continue button only while the whole form passes validation. initViews
 * attaches the presenter, registers this fragment as the text watcher on all five fields, and
 * prefills them from the navigation argument's earlier response and then from any request saved on
 * this instance. Picture selection goes from selectImageFrame to the crop screen, then to
 * onActivityResult and updateImagePreview, which stores the chosen Uri that validation reads. On
 * submit, the form builds a response object locally and passes it as the navigation argument to
 * the result screen. The presenter is attached in initViews and detached in onDestroyView.
 */
package ir.mimelin.android.ui.profile.sections.identityVerification.verificationForm.view

import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import app.util.AppHelper
import app.util.loadImageNoPlaceholder
import app.util.loadImageUri

import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView

import app.identity.IdentityVerificationContract

import app.fragment.BaseFragment
import hf.IdentityVerificationFormFragmentArgs
import hf.IdentityVerificationFormFragmentDirections
import identityview.IdentityVerificationView

import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.user.IdentityVerificationRequest
import ir.mimelin.android.data.model.api.user.IdentityVerificationResponse
import ir.mimelin.android.ui.useful.MarkupBottomSheet

import kotlinx.android.synthetic.main.fragment_identity_verification_form.*

import markup.MarkupResponse.MarkupItem

@AndroidEntryPoint
class IdentityVerificationFormFragment : Hilt_IdentityVerificationFormFragment(), IdentityVerificationView, TextWatcher {

    @Inject
    lateinit var mPresenter: IdentityVerificationContract<IdentityVerificationView>
    /**
     * Set only by submitVerificationForm, so a view rebuilt on this same fragment instance can be
     * refilled with what the user last submitted.
     */
    private var request: IdentityVerificationRequest? = null
    /**
     * The cropped picture chosen in this form. Null means no new picture, and validation then
     * falls back to the earlier submission's status.
     */
    private var selectedImageUri: Uri? = null
    private val navArgs by navArgs<IdentityVerificationFormFragmentArgs>()
    /**
     * Cached guide items. An empty list means they are not loaded yet, so a span click asks the
     * presenter instead of showing the sheet.
     */
    private var pictures = arrayListOf<MarkupItem>()

    /**
     * A null response is ignored. A non-null one is cached so later span clicks reuse it without
     * loading again.
     */
    override fun showPictureGuide(response: ArrayList<MarkupItem>?) {
        if (response != null) {
            pictures = response
            MarkupBottomSheet(requireContext())
                    .setTitle(getString(R.string.picturing_guide))
                    .setButtonTitle(getString(R.string.ok))
                    .setDataList(response)
                    .show()
        }
    }

    override fun showUserPhone(userPhone: String) {
        edtPhoneNumber.setText(userPhone)
        edtPhoneNumber.refreshText()
    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

    /**
     * All five fields share this watcher, so any edit re-runs the full validation and can both
     * enable and disable the button.
     */
    override fun afterTextChanged(p0: Editable?) {
        // Activate submit button if form is valid
        btnContinue.isEnabled = isFormValid()
    }

    /**
     * Checks run in order and the first failure returns false. The national id must be exactly 10
     * characters, and the sheba field holds only the part after the country prefix, so "IR" is
     * prepended before checking it.
     */
    private fun isFormValid(): Boolean {
        // Validate name
        if (edtName.text.length <= 0) {
            return false
        }

        // Validate last name
        if (edtLastName.text.length <= 0) {
            return false
        }

        // Validate national code
        if (edtNationalId.text.length <= 0 || edtNationalId.text.length != 10) {
            return false
        }

        // Validate phone
        if (!AppHelper.isMobilePhone(edtPhoneNumber.text)) {
            return false
        }

        // Validate sheba
        if (!AppHelper.isValidSheba("IR" + edtShebaNumber.text)) {
            return false
        }

        // Validate selected and previously submitted image
        if (selectedImageUri == null) {
            // Comparing with false makes a null data or status count like a pending one. For
            // example, status null gives null == false, which is false, so the form stays invalid
            // until a picture is chosen.
            if (navArgs.identityVerificationResponse.data?.status?.isPending == false) {
                return true
            }

            return false
        }

        return true
    }

    private fun setImageUri(uri: Uri?) {
        selectedImageUri = uri
    }

    private fun getImageUri(): Uri? {
        return selectedImageUri
    }

    /**
     * Starting with this fragment routes the crop result back to its onActivityResult under
     * CropImage's request code. Output is a square PNG with guidelines shown.
     */
    fun launchCropImage(view: View) {
        CropImage.activity()
                .setGuidelines(CropImageView.Guidelines.ON)
                .setOutputCompressFormat(Bitmap.CompressFormat.PNG)
                .setAspectRatio(1, 1)
                .setCropShape(CropImageView.CropShape.RECTANGLE)
                .start(requireContext(), this)
    }

    fun submitVerificationForm(view: View) {
        val imageUri = getImageUri()
        val name = edtName.text
        val lastName = edtLastName.text
        val nationalCode = edtNationalId.text
        val iban = edtShebaNumber.text
        val userPhone = edtPhoneNumber.text
        // Null when no new picture was cropped. The response then keeps only the earlier picture
        // URL.
        val pictureUri = if (imageUri != null) {
            imageUri.toString()
        } else {
            null
        }
        // The request keeps the sheba text without its prefix, while the response below re-adds
        // "IR". This matches initViews, which strips two characters when reading the response
        // back. The response is built here with success set to true and the earlier picture URL,
        // or "" when there is none.
        request = IdentityVerificationRequest(
                firstName = name,
                lastName = lastName,
                nationalId = nationalCode,
                phone = userPhone,
                iban = iban,
                pictureUri = pictureUri
        )

        // Create response object
        val response = IdentityVerificationResponse(
                success = true,
                data = IdentityVerificationResponse.Data(
                        details = IdentityVerificationResponse.Details(
                                account = IdentityVerificationResponse.BankAccount(
                                        iban = "IR$iban"
                                ),
                                picture = navArgs.identityVerificationResponse.data?.details?.picture ?: "",
                                nationalCode = nationalCode,
                                phone = userPhone,
                                firstName = name,
                                lastName = lastName,
                                pictureUri = pictureUri
                        )
                )
        )

        // The result screen receives only this locally built response, not the request.
        findNavController()
                .navigate(IdentityVerificationFormFragmentDirections.actionToResult(response))
    }

    override fun initViews(view: View) {
        mPresenter.attachView(this)

        // Add text change listener
        edtName.addTextChangedListener(this)
        edtLastName.addTextChangedListener(this)
        edtNationalId.addTextChangedListener(this)
        edtPhoneNumber.addTextChangedListener(this)
        edtShebaNumber.addTextChangedListener(this)

        // The earlier server data is applied first. The request block below runs afterwards, so
        // values from an earlier submit on this instance override it.
        navArgs.identityVerificationResponse.data?.details?.let { userData ->
            // Show the user's previous data into form
            edtName.text = userData.firstName
            edtLastName.text = userData.lastName
            edtNationalId.text = userData.nationalCode
            edtPhoneNumber.text = userData.phone
            // Drop the two-letter country prefix of the stored IBAN
            edtShebaNumber.text = try {
                // removeRange throws when the stored IBAN is shorter than two characters, and the
                // catch turns that into an empty field. For example, "IR12" becomes "12".
                userData.account?.iban?.removeRange(0, 2) ?: ""
            } catch (e: Exception) {
                ""
            }
            updateImagePreview(imageUrl = userData.picture)
        }


        request?.let { request ->
            // Prefill text views by our request object
            edtName.text = request.firstName
            edtLastName.text = request.lastName
            edtNationalId.text = request.nationalId
            edtPhoneNumber.text = request.phone
            edtShebaNumber.text = request.iban
            // Try to update picture preview
            request.pictureUri?.let {
                // Re-parsing the saved string and passing it as a Uri makes updateImagePreview
                // store it in selectedImageUri again, so validation sees the picture.
                val uri = Uri.parse(it)
                uri?.let {
                    updateImagePreview(imageUri = it)
                }
            }
        }

        selectImageFrame.setOnClickListener {
            launchCropImage(it)
        }

        imageDescription.setOnSpanClickListener {
            if (pictures.isEmpty()) {
                // Loaded lazily on the first click. showPictureGuide fills the cache when the
                // presenter returns the items.
                mPresenter.loadPicGuide()
            } else
                showPictureGuide(pictures)
        }

        // Setup button click
        btnContinue.setOnClickListener {
            submitVerificationForm(it)
        }

        // Set bottom text for national id text box
        context?.getString(R.string.national_id_disclaimer)?.let {
            edtNationalId.setBottomTextViewText(it)
        }

        context?.getString(R.string.iban_disclaimer)?.let {
            edtShebaNumber.setBottomTextViewText(it)
        }

        mPresenter.showProfile()
    }

    /**
     * A given Uri takes precedence over a URL. When the earlier submission is not pending, the
     * stored Uri is cleared first, so only a call carrying a Uri leaves a picture selected.
     */
    private fun updateImagePreview(imageUri: Uri? = null, imageUrl: String? = null) {
        // Set pencil icon
        if (imageUri != null || (imageUrl != null && imageUrl.isNotEmpty()))
            // The edit icon appears once any picture, either a new Uri or a non-empty URL, is
            // shown.
            ivEditPicture.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_edit))

        if (navArgs.identityVerificationResponse.data?.status?.isPending == false)
            setImageUri(null)
        var imageUrlFetch: Any?

        if (imageUri != null)
            imageUrlFetch = imageUri
        else
            imageUrlFetch = imageUrl

        imageUrlFetch?.let {
            if (it is String && it.isNotEmpty()) {
                ivDocumnet.loadImageNoPlaceholder(requireContext(), it)
            }

            if (it is Uri) {
                setImageUri(it)
                ivDocumnet.loadImageUri(requireContext(), it)
            }
        }

        // Only enables the button. Disabling is left to afterTextChanged and onActivityResult,
        // which assign the full validation result.
        if (isFormValid())
            btnContinue.isEnabled = true
    }

    /**
     * Only crop results are handled here. Any other request code falls through without effect.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE -> {
                val result = CropImage.getActivityResult(data)

                when (resultCode) {
                    Activity.RESULT_OK -> {
                        // Set before the preview so that the same Uri is passed on and stored
                        // again inside updateImagePreview.
                        selectedImageUri = result.uri
                        updateImagePreview(imageUri = selectedImageUri)

                        // Activate button if form is valid
                        btnContinue.isEnabled = isFormValid()
                    }
                    CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE -> {
                        result.error
                    }
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_identity_verification_form, container, false)
    }

    /**
     * Detaching before the view goes away mirrors the attach in initViews, so presenter callbacks
     * do not reach views that no longer exist.
     */
    override fun onDestroyView() {
        mPresenter.detachView()
        super.onDestroyView()
    }

    /**
     * Starts capture when hasPermission allows it, and otherwise requests the camera permission
     * using the same request code.
     */
    private fun openCamera() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (this@IdentityVerificationFormFragment.hasPermission(Manifest.permission.CAMERA)) {
            startActivityForResult(takePictureIntent, CAMERA_REQUEST_CODE)
        } else {
            this@IdentityVerificationFormFragment.requestPermissionsCompat(
                    arrayOf(Manifest.permission.CAMERA),
                    CAMERA_REQUEST_CODE
            )
        }
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<out String>,
            grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The permission result is matched to the camera request by code. openCamera repeats its
        // own permission check, so grantResults are not read here.
        if (requestCode == CAMERA_REQUEST_CODE) {
            if (permissions.isNotEmpty()) {
                if (permissions[0] == Manifest.permission.CAMERA) {
                    openCamera()
                }
            }
        }
    }

    companion object {
        /**
         * Shared by the capture intent and the permission request so their results can be told
         * apart from the crop screen's code.
         */
        private val CAMERA_REQUEST_CODE = 10002
    }
}
