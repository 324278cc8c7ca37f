/*
 * Lets the user withdraw wallet credit to an IBAN, using a toolbar above a Sheba input view,
 * driven by an injected terms presenter. onCreate builds the layout, attaches the presenter,
 * clears its state and then wires the input callbacks in initUi; onDestroy detaches it. On submit,
 * the IBAN and amount become a WithdrawalRequest that is stored as pending and passed to the
 * payment dialog. Presenter callbacks mark the amount valid or invalid, fill the IBAN list and
 * update it from the profile.
 */
package ir.mimelin.android.ui.wallet.withdrawal.view

import ir.mimelin.android.ui.base.view.BaseActivity
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import app.model.account.UserInfoResponse
import app.phone.ui.createToolbar
import app.credit.ShebaInputView
import app.credit.ShebaInputContract
import dagger.hilt.android.AndroidEntryPoint
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.transaction.WithdrawalRequest
import ir.mimelin.android.ui.evrato.cards.myCards.add.view.AddShebaActivity
import javax.inject.Inject
import markup.MarkupResponse
import app.model.IbanInfo
import splitties.views.dsl.core.matchParent
import splitties.views.dsl.core.verticalLayout
import splitties.views.dsl.core.wrapContent
import terms.TermsScreen
import terms.TermsView

@AndroidEntryPoint
class WithdrawalActivity : Hilt_WithdrawalActivity(), TermsScreen {

    @Inject
    lateinit var mPresenter: TermsView<TermsScreen>

    lateinit var ui: ShebaInputContract

    /**
     * Asks for the terms first, then registers the editor action and submit callbacks, both of
     * which hide the view before doing anything else.
     */
    private fun initUi() {
        mPresenter.showTerms()

        ui.setOnEditorAction { hideView() }

        ui.setOnSubmitListener { iban, price ->
            hideView()
            val request = WithdrawalRequest().apply {
                account = iban
                // The entered amount is sent with a trailing zero appended
                this.amount = "${price}0"
            }
            // The presenter and the pending request are set just before the dialog is shown.
            presenter = mPresenter
            pendingRequest = request
            pendingRetry = true
            showPaymentDialog(request)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = ShebaInputView(this)

        setContentView(verticalLayout {
            addView(
                createToolbar(
                    R.string.name_137,
                    navigationClickListener = { finish() }).root,
                LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                    width = matchParent
                    height = wrapContent
                })

            addView(ui.getRoot(), LinearLayout.LayoutParams(matchParent, matchParent))
        })

        // Attached after the content view is set and before clearState and initUi, so the showTerms
        // call in initUi has a view.
        mPresenter.attachView(this)
        presenter = mPresenter
        mPresenter.clearState()
        initUi()
    }

    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }

    override fun showAmount(amount: Int) {
        // Amounts below 10000 mark the input invalid: 9999 is invalid and 10000 is valid. Each
        // branch passes a different resource value along with the text.
        if (amount < 10000) {
            ui.setValid(false)
            ui.setAmount(amount.toString(), 2131099816)
        } else {
            ui.setValid(true)
            ui.setAmount(amount.toString(), 2131099865)
        }
    }

    /**
     * The first callback hides the view; the second opens AddShebaActivity.
     */
    override fun showIbans(list: ArrayList<IbanInfo>) {
        ui.setItems(list, {
            hideView()
        }, {
            startActivity(Intent(this, AddShebaActivity::class.java))
        })
        hideProgress()
    }

    /**
     * A null response, or a missing user or IBAN list, updates the list with an empty one.
     */
    override fun showProfile(response: UserInfoResponse?) {
        super.showProfile(response)
        hideProgress()
        ui.updateItems(response?.user?.ibans ?: arrayListOf())
    }

    override fun showMarkups(markups: ArrayList<MarkupResponse.MarkupItem>) {
        // Markups are not shown on this screen
    }

    /**
     * Runs each time the screen comes back to the foreground, including when the user returns from
     * AddShebaActivity.
     */
    override fun onResume() {
        super.onResume()
        showProgress2()
        mPresenter.hideKeyboard()
    }
}
