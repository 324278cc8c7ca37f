/*
 * Lets the user enter or edit a favorite phone number with a nickname, pass it to the injected
 * presenter, and return the result to the caller. The intent drives setup. The "number_type" extra
 * picks a NumberType, which sets the title, hint and validation. The action ("action_edit" or
 * "action_add_recently") decides whether the fields are prefilled from the "param_object" and
 * "page" extras. The number can be typed or picked from contacts; picking first asks for
 * READ_CONTACTS under request 200, then opens the picker under request 105. onSubmit validates the
 * fields, builds a UserPhoneNumber, fills in a provider, and calls saveFavoriteNumber. onResult
 * ends the screen with RESULT_OK.
 */
package ir.mimelin.android.ui.profile.tabs.others.numbers.add.view

import app.favorite.mvp.FavoriteNumberView
import app.callback2.ResultCallback
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.ContactsContract
import android.view.View
import androidx.annotation.Keep
import androidx.annotation.StringRes
import com.google.gson.Gson
import dagger.hilt.android.AndroidEntryPoint
import ir.mimelin.android.R
import ir.mimelin.android.helper.MobileOperator
import ir.mimelin.android.widget.CustomEditText
import ir.mimelin.android.widget.CustomToolbar
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_add_number.*
import app.model.UserPhoneNumber
import app.sheets.OperatorPickerSheet
import app.util.AppHelper
import app.util.getPrimaryColor
import app.util.logInfo

/**
 * Registered as the presenter's ResultCallback view in onCreate and unregistered in onDestroy.
 */
@AndroidEntryPoint
class AddNumberActivity : Hilt_AddNumberActivity(), ResultCallback {

    @Inject
    lateinit var mPresenter: FavoriteNumberView<ResultCallback>
    /**
     * Set only when the action is edit or add-from-recent and a "page" extra was passed; used once
     * to prefill both fields.
     */
    private var selectedNumber: UserPhoneNumber? = null
    /**
     * Only ever cleared, when the phone field reports its number was removed.
     */
    private var selectedPhone: String? = null
    /**
     * -1 means the caller gave no row position. Any other value is the caller's row index, sent
     * back as "page" in onResult.
     */
    private var pageIndex = -1

    companion object

    /**
     * Each entry pairs the type string stored in request.clasz with a title resource and a hint
     * resource.
     */
    @Keep
    enum class NumberType constructor(
        val type: String,
        @field:StringRes @param:StringRes val titleStringRes: Int,
        var number: String = "",
        @param:StringRes val hint: Int
    ) {
        WIMAX("wimax", R.string.wimax_number, hint = R.string.hint_wimax_number),
        PHONE("phone", R.string.home_number, hint = R.string.hint_wimax_number),
        MOBILE("mobile", R.string.mobile_number, hint = R.string.hint_mobile_number); companion object {
            /**
             * Any string other than "wimax" or "phone" gives MOBILE, so a missing "number_type"
             * extra (read as "") also gives MOBILE.
             */
            fun fromType(type: String): NumberType {
                return when (type){
                    "wimax" -> WIMAX
                    "phone" -> PHONE
                    else -> MOBILE
                }
            }
        }
    }

    /**
     * With permission, opens the system phone-number picker under request 105. Without it,
     * requests READ_CONTACTS under 200, and onRequestPermissionsResult repeats the launch once the
     * permission is granted.
     */
    private fun launchContactPicker() {
        if (hasPermission(android.Manifest.permission.READ_CONTACTS)) {
            val intent = Intent(
                Intent.ACTION_PICK,
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI
            )
            // Checking resolveActivity first avoids ActivityNotFoundException on devices with no
            // contact picker; the user gets a message instead.
            if (intent.resolveActivity(packageManager) != null) {
                startActivityForResult(intent, 105)
            } else {
                showMessageRes(R.string.contact_picker_not_available)
            }
        } else {
            requestPermissionsIfNeeded(
                arrayOf(android.Manifest.permission.READ_CONTACTS),
                200
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request 200 is handled. A denial, or an empty result array from a cancelled dialog,
        // leaves the screen unchanged with no message.
        if (requestCode == 200) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                val intent = Intent(
                    Intent.ACTION_PICK,
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI
                )
                if (intent.resolveActivity(packageManager) != null) {
                    startActivityForResult(intent, 105)
                } else {
                    showMessageRes(R.string.contact_picker_not_available)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_number)
        // The presenter is attached before setupViews wires the submit button, so any save goes to
        // an attached presenter; onDestroy detaches it.
        mPresenter.attachView(this)
        setupViews()
    }

    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        hideView();
        setResult(RESULT_CANCELED, null);
        finish()
    }

    private fun setupViews() {
        val type = NumberType.fromType(intent?.getStringExtra("number_type") ?: "")
        mToolbar.setIcon(R.drawable.ic_back)
        mToolbar.setTitle(getString(type.titleStringRes))
        mToolbar.setBackgroundColor(getPrimaryColor(this))
        mToolbar.setOnActionIconClickListener(object : CustomToolbar.ActionIconClickListener {
        })
        etPhone.hint  = getString(type.hint)

        if (type == NumberType.PHONE) {
            etPhone.setTitle(applicationContext.getString(R.string.land_phone_number))
        }

        btnSubmit.setOnClickListener { v -> onSubmit(type, v) }


        // Both actions prefill from "param_object", but only when a "page" extra other than -1 is
        // present. Without it, selectedNumber stays null and the fields stay empty.
        if (intent?.action == "action_edit" || intent?.action == "action_add_recently") {
            pageIndex = intent?.getIntExtra("page", -1) ?: -1
            if (pageIndex != -1) selectedNumber = intent?.extras?.getSerializable(
                "param_object") as? UserPhoneNumber
            if (selectedNumber != null) {
                etPhone.text = selectedNumber!!.phoneNumber ?: ""
                etName.text = selectedNumber!!.nickname ?: ""
            }
        }

        // Editing locks the phone field, so only the nickname can change. The button and title
        // switch to the save/edit wording, overriding the type title set above.
        if (intent?.action == "action_edit") {
            etPhone.disableInput()
            btnSubmit.setText(R.string.save)
            mToolbar.setTitle(getString(R.string.edit_favorite_number))
        }

        etPhone.setMListener(object : CustomEditText.CustomEditTextListener{
            override fun onPhoneSelected(u: UserPhoneNumber?) {
            }

            override fun onContactPickClick(v: View) {
                launchContactPicker()
            }

            override fun onClearClick(v: View) {
            }
        })

        etPhone.setMTextChangeListener(object :
            CustomEditText.CustomEditTextChangeListener {
            override fun onPhoneTextChanged(s: String?) {
            }
            // Clears the remembered selection when the user removes the number from the phone
            // field.
            override fun onRemovePhoneNumber() {
                logInfo("AddNumberActivity onRemovePhoneNumber")
                selectedPhone = null
            }
        })
    }

    /**
     * Checks run in order and stop at the first failure, marking the offending field. The order
     * is: empty phone, format for the type, then empty name. PHONE must pass isLandline and MOBILE
     * must pass isMobilePhone; WIMAX has no format check. For example, a MOBILE entry holding
     * landline digits gets invalid_form on etPhone and nothing is saved.
     */
    private fun onSubmit(type: NumberType, v: View) {
        when (etPhone.text) {
            "" -> {
                etPhone.setError(R.string.can_not_be_empty)
                return
            }
        }
        when (type) {
            NumberType.PHONE -> {
                if (!AppHelper.isLandline(etPhone.text)) {
                    etPhone.setError(R.string.invalid_form)
                    return
                }
            }
            NumberType.MOBILE -> {
                if (!AppHelper.isMobilePhone(etPhone.text)) {
                    etPhone.setError(R.string.invalid_form)
                    return
                }
            }
            else -> {}
        }
        if (etName.text == "") {
            etName.setError(R.string.name_can_not_be_empty)
            return
        }

        val request = UserPhoneNumber()
        request.nickname = etName.text
        request.clasz = type.type
        request.phoneNumber = etPhone.text
        // The provider comes from the operator matched to the number; an unmatched number gives
        // "".
        request.provider = MobileOperator.fromPhoneNumber(request.phoneNumber)?.value ?: ""

        // With no provider, the save happens only inside the operator sheet's selection callback,
        // after the chosen operator's value is stored on the request.
        if (request.provider == null ||request.provider == "") {
            val provider = OperatorPickerSheet(this)
            provider.setOnButtonClick(object : OperatorPickerSheet.OperatorListener{
                override fun onOperatorSelected(operator: MobileOperator) {
                    request.provider = operator.value
                    // The second argument tells the presenter whether this submit edits an
                    // existing entry rather than adding one.
                    mPresenter.saveFavoriteNumber(request, intent?.action == "action_edit")
                }
            })
            provider.show()
        }else{
            mPresenter.saveFavoriteNumber(request, intent?.action == "action_edit")
        }
        logInfo("AddNumberActivity request=" + Gson().toJson(request))
    }

    /**
     * Only a successful request-105 result with data is used. The contact must be read and pass
     * isValidPhone before it fills the phone and name fields; otherwise a snackbar reports the bad
     * selection.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 105 && resultCode == Activity.RESULT_OK && data != null) {
            val phone = readContactFromIntent(data)
            if (phone != null && AppHelper.isValidPhone(phone.phoneNumber)) {
                etPhone.setPhoneText(phone)
                etName.text = phone.nickname
            } else
                showSnackbar(getString(R.string.incorrect_selected_number))
        }
    }

    /**
     * "param_object" is always returned. "page" is added only when pageIndex is not -1, so the
     * caller's getIntExtra("page", -1) sees -1 for plain adds.
     */
    override fun onResult(userPhoneNumber: UserPhoneNumber) {
        hideView()
        val returnIntent = Intent()
        if (pageIndex == -1) returnIntent.putExtra("param_object", userPhoneNumber)
        else {
            returnIntent.putExtra("param_object", userPhoneNumber)
            returnIntent.putExtra("page", pageIndex)
        }
        setResult(RESULT_OK, returnIntent)
        finish()
    }

}
