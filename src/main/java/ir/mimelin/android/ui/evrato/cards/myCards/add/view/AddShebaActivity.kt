/*
 * Collects a sheba number and the holder's first and last names, and returns them to the calling
 * screen as an IbanInfo. While the number is typed, the bank name is looked up and shown once the
 * full length is reached. Pressing submit runs the checks in order and then hands the IbanInfo to
 * the presenter. The presenter replies through finishWithIban, which puts the result in the
 * returned Intent. When the intent's action is "action_edit", the form opens pre-filled from the
 * extras and the number field is locked.
 */
package ir.mimelin.android.ui.evrato.cards.myCards.add.view

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import ir.mimelin.android.R
import ir.mimelin.android.data.database.repository.debitcard.DebitCard
import ir.mimelin.android.widget.CustomToolbar
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_add_sheba.*
import app.model.IbanInfo
import sheba.presenter.ShebaView
import shebaview.ShebaViewContract
import app.util.AppHelper
import app.util.getPrimaryColor
import app.ui.inquiry.CardNumberWatcher

class AddShebaActivity : Hilt_AddShebaActivity(), ShebaViewContract {

    @Inject lateinit var mPresenter: ShebaView<ShebaViewContract>

    /**
     * Holds the bank name that bankNameFromSheba returned, not the number itself; an empty string
     * means no bank was recognised, and submit refuses to continue in that case.
     */
    private var iban: String? = ""
    private var ibanToEdit: IbanInfo? = null
    /**
     * Stays -1 when creating a new entry; in edit mode it takes the "page" extra, and
     * finishWithIban sends it back so the caller knows which entry changed.
     */
    private var position: Int = -1

    /**
     * Returns RESULT_CANCELED with no data, so the caller can tell a cancelled screen apart from a
     * submitted one.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        hideProgress()
        setResult(RESULT_CANCELED, null)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_sheba)

        mPresenter.attachView(this)
        setupViews()
    }

    private fun setupViews() {

        mToolbar.setIcon(R.drawable.ic_arrow_right_white_24dp)
        mToolbar.setTitle(getString(R.string.add_sheba))
        mToolbar.setBackgroundColor(getPrimaryColor(this))
        mToolbar.setOnActionIconClickListener(object : CustomToolbar.ActionIconClickListener {
            override fun onActionIconClickListener(view: View?) {
                onBackPressed()
            }
        })

        etNumber.setAmountUnit("IR")
        etNumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // the bank is looked up only once the whole number has been entered
                if (s != null && s.length == 24) {

                    iban = IbanInfo.bankNameFromSheba(etNumber.text.toString())
                    // If the name is not found among DebitCard.getAllCards(), iban keeps that name
                    // and the bank label keeps its previous text, so submit is still allowed.
                    if (iban != null) for (bank in DebitCard.getAllCards()) {
                        if (iban == bank.bankName) {
                            tvBankName.text = bank.persianName
                            break
                        }
                    }
                    else {
                        iban = ""
                        tvBankName.text = ""
                    }
                } else {
                    iban = ""
                    tvBankName.text = ""
                }
            }
        })
        // This second watcher runs on the same edits as the bank lookup above; both react to every
        // change.
        etNumber.addTextChangedListener(CardNumberWatcher(this, 8f))

        btnSubmit.setOnClickListener { view ->

            if (etFirstName.text.toString() == "") {
                this.showMessageRes(R.string.firstNameRequired)
                return@setOnClickListener
            }

            if (etLastName.text.toString() == "") {
                this.showMessageRes(R.string.lastNameRequired)
                return@setOnClickListener
            }

            // The number is checked only after the resource prefix is added through ir_value, so
            // the field itself holds only the part without the prefix.
            if (!AppHelper.isValidSheba(getString(R.string.ir_value, etNumber.text))) {
                this.showMessageRes(R.string.invalidSheba)
                return@setOnClickListener
            }

            if (iban == "") {
                this.showMessageRes(R.string.unregisteredBank)
                return@setOnClickListener
            }

            // The order of the checks matters: names first, then the number format, then the bank.
            // The first check that fails shows its message and stops the submit.
            val ibanInfo = IbanInfo(getString(R.string.ir_value, etNumber.text),
                    etFirstName.text.toString(), etLastName.text.toString(), iban ?: "")

            // The flag is true only when a "page" position was supplied, which marks the submit as
            // an edit.
            mPresenter.submitSheba(ibanInfo, position != -1)
        }

        // A "page" of -1 or a missing one skips reading "param_object", so the fields stay empty
        // even though the title and button switch to edit wording.
        if ("action_edit" == intent?.action) {
            position = intent.getIntExtra("page", -1)
            if (position != -1) {
                ibanToEdit = intent?.extras?.getSerializable("param_object") as IbanInfo?
            }

            ibanToEdit?.let {
                etFirstName.setText(ibanToEdit?.firstName ?: "")
                etLastName.setText(ibanToEdit?.lastName ?: "")
                etNumber.setText(ibanToEdit?.ibanWithoutPrefix ?: "")
                // The number is locked in edit mode, so only the holder names can change for an
                // existing entry.
                etNumber.isEnabled = false
            }
            btnSubmit.setText(R.string.btnSubmitEdit)
            mToolbar.setTitle(getString(R.string.edit_sheba))
        }

        btnHelp.setOnClickListener { view ->
            showStatus("https://payments.example/sheba", true)
        }
    }

    override fun finishWithIban(userIban: IbanInfo) {
        hideProgress()
        val data = Intent()

        // Both branches put the IbanInfo in the result; only the edit branch also adds "page".
        if (position == -1)
            data.putExtra("param_object", userIban) else {
            data.putExtra("param_object", userIban)
            data.putExtra("page", position)
        }

        setResult(RESULT_OK, data)
        finish()
    }

    override fun onDestroy() {
        // The view is detached before super.onDestroy so the presenter stops calling back into a
        // dead activity.
        mPresenter.detachView()
        super.onDestroy()
    }

    companion object
}
