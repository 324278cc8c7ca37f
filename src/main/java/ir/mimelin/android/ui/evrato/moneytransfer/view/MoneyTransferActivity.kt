/*
 * Hosts the money-transfer flow in a navigation host, with an injected presenter attached in
 * onCreate and detached in onDestroy. initViews runs after the presenter is attached: it finds the
 * navigation controller, sets up the toolbar, clears the presenter's state and hands the presenter
 * to the inherited presenter property. openTransferScreen moves to the next screen using the
 * initiate data, and onRetry reruns the step of whichever fragment is showing.
 */
package ir.mimelin.android.ui.evrato.moneytransfer.view

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.findNavController
import app.view2.ContractView
import dagger.hilt.android.AndroidEntryPoint
import directions.DebitCardDirections
import ir.mimelin.android.R
import ir.mimelin.android.ui.evrato.moneytransfer.moneyTransferFinalize.view.MoneyTransferFinalizeFragment
import ir.mimelin.android.ui.evrato.moneytransfer.moneyTransferInitiate.view.MoneyTransferInitiateFragment
import ir.mimelin.android.ui.evrato.moneytransfer.navigateToBankPortal.NavigateToBankPortalFragment
import ir.mimelin.android.widget.CustomToolbar
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_card_to_card.*
import app.presenter.TransferContract
import app.model.payment.EmptyTitledItem
import app.util.getPrimaryColor
import app.util.logInfo

@AndroidEntryPoint
class MoneyTransferActivity : Hilt_MoneyTransferActivity(), ContractView {

    @Inject
    lateinit var mPresenter: TransferContract<ContractView>

    private lateinit var moneyTransferNavController: NavController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_card_to_card)

        mPresenter.attachView(this)

        initViews()
    }

    fun initViews() {
        // Must run before openTransferScreen, which uses this lateinit controller.
        moneyTransferNavController = findNavController(R.id.navHostMoneyTransfer)
        mToolbar.setIcon(R.drawable.ic_back)
        mToolbar.setTitle(getString(R.string.money_transferring))
        mToolbar.setBackgroundColor(getPrimaryColor())
        mToolbar.setOnActionIconClickListener(object : CustomToolbar.ActionIconClickListener{})
        pendingRequest = EmptyTitledItem()
        mPresenter.clearState()
        presenter = mPresenter
    }

    fun openTransferScreen(data: MoneyTransferInitiateFragment.Data) {
        // A non-empty identifier selects the action that also carries identifier and description;
        // with an empty one, both are dropped and only source card, amount and destination card go
        // along.
        val action = if (data.identifier.isNotEmpty())
            DebitCardDirections.actionWithIdentifier(
                data.sourcePan,
                data.amount,
                data.destinationPan,
                data.identifier,
                data.description
            )
        else
            DebitCardDirections.actionWithoutIdentifier(
                data.sourcePan,
                data.amount,
                data.destinationPan,
            )
        moneyTransferNavController.navigate(action)
    }

    /**
     * Closes the whole activity from any screen without popping the navigation back stack first.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun showAlert(error: String, code: String) {}

    override fun onRetry() {
        logInfo("")
        // Takes the first child of the nav host's fragment manager as the current screen. Any
        // other fragment type makes retry do nothing, and paymentInfo must be set whenever the
        // bank-portal screen is showing.
        when (val current = supportFragmentManager.findFragmentById(R.id.navHostMoneyTransfer)!!.childFragmentManager.fragments[0]) {
            is NavigateToBankPortalFragment -> mPresenter.showConfirmation(paymentInfo!!, mplRequest)
            is MoneyTransferFinalizeFragment -> current.submitTransfer()
        }
    }

    override fun onDestroy() {
        // Detaches before super.onDestroy, so the presenter drops its view before the activity
        // finishes tearing down.
        mPresenter.detachView()
        super.onDestroy()
    }

    companion object {
    }
}
