/*
 * Builds the tab's layout in code and binds it to the activity's MainViewModel. Four collectors,
 * active while the view is started, update the profit text, the role line, the latest-profit list
 * and the cached minimum credit. When started, the fragment sends role, today's profit and
 * minimum-credit requests through the view model's event channel. The withdraw and details buttons
 * start their activities. The convert button opens a bottom sheet whose pay action hands a
 * PROFITTOCREDIT withdrawal request to the host BaseActivity.
 */
package ir.mimelin.android.ui.income.tabs.earn_income.self.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.util.AppHelper
import app.util.FontUtils
import com.google.android.material.button.MaterialButton
import intent.MainIntent
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.transaction.WithdrawalRequest
import ir.mimelin.android.ui.base.view.BaseActivity
import ir.mimelin.android.ui.income.tabs.earn_income.userIncomeInfo.UserIncomeInfoActivity
import ir.mimelin.android.ui.main.viewmodel.MainViewModel
import ir.mimelin.android.ui.wallet.withdrawal.view.WithdrawalActivity
import ir.mimelin.android.utils.dpToPxCeilInt
import ir.mimelin.android.widget.ConvertToCreditBottomSheet
import kotlinx.coroutines.flow.collectLatest

/**
 * The "earn income" tab: today's profit, the user's role and score, the latest profits, and the
 * ways to use the income (withdraw it, turn it into wallet credit, or see it day by day).
 */
class EarnIncomeFragment : androidx.fragment.app.Fragment() {

    /** The user roles, lowest first; a higher order is an upgrade. */
    enum class RoleState(val order: Int) {
        /**
         * order ranks the roles, e.g. ACTIVE(1) is below BUSINESS(3).
         */
        NORMAL(0), ACTIVE(1), PROFESSIONAL(2), BUSINESS(3);

        /**
         * Matching ignores case, so "professional" gives PROFESSIONAL; a null name equals no
         * constant and falls back to NORMAL.
         */
        companion object {
            /** The role of a server role name; an unknown name is NORMAL. */
            fun fromName(name: String?): RoleState = values().firstOrNull { it.name.equals(name, true) } ?: NORMAL
        }
    }

    /**
     * Taken from the activity in onViewCreated, so convertToCredit, reached only from a button in
     * this view, runs after it is set.
     */
    private lateinit var viewModel: MainViewModel
    private lateinit var profitView: TextView
    private lateinit var roleView: TextView
    private lateinit var latestList: LinearLayout
    /**
     * Last emitted profit, 0 when the state holds null.
     */
    private var todayProfit = 0
    /**
     * Last minimum credit in rials, 0 when the server value is missing, not a number or too large
     * for an Int.
     */
    private var minCreditRial = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        // Local builder for text views: the given size with the bold or regular app font.
        fun label(textSize: Float, bold: Boolean = false) = TextView(context).apply {
            this.textSize = textSize
            typeface = if (bold) FontUtils.getBoldFont(context) else FontUtils.getRegularFont(context)
        }
        fun button(text: Int, onClick: () -> Unit) = MaterialButton(context).apply {
            setText(text)
            setOnClickListener { onClick() }
        }
        // Assigned here so the collectors started in onViewCreated can update these views.
        profitView = label(20f, true)
        roleView = label(14f)
        latestList = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val column = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(16.dpToPxCeilInt(), 16.dpToPxCeilInt(), 16.dpToPxCeilInt(), 16.dpToPxCeilInt())
            addView(label(14f).apply { setText(R.string.income_account_daily_income) })
            addView(profitView)
            addView(roleView)
            addView(button(R.string.withdraw_income) { startActivity(Intent(context, WithdrawalActivity::class.java)) })
            addView(button(R.string.convert_to_credit_title) { convertToCredit() })
            addView(button(R.string.details) { startActivity(Intent(context, UserIncomeInfoActivity::class.java)) })
            addView(label(14f, true).apply { setText(R.string.income_recently_income) })
            addView(latestList)
        }
        return NestedScrollView(context).apply { addView(column) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the activity, so this tab shares one MainViewModel instance with the activity
        // and any other fragment that asks the same way.
        viewModel = ViewModelProvider(requireActivity()).get(MainViewModel::class.java)
        // Runs on the view's lifecycle: collection pauses while stopped and is cancelled when the
        // view is destroyed, so it never updates views of a destroyed layout.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.getTodayProfitState().collectLatest { profit ->
                todayProfit = profit ?: 0
                // Shows the grouped amount followed by the rial label; a null profit is shown as
                // 0.
                profitView.text = "${AppHelper.formatWithGrouping(todayProfit.toLong())} ${getString(R.string.rial)}"
            }
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.getRoleState().collectLatest { role ->
                val dynamic = role?.dynamic
                // The line is empty when the role or its dynamic part is null; a missing role name
                // leaves only the score part.
                roleView.text = dynamic?.let { "${it.userRole?.persian.orEmpty()} - ${getString(R.string.score)}: ${it.score}" }.orEmpty()
            }
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.getLatestProfitState().collectLatest { items ->
                latestList.removeAllViews()
                items.orEmpty().forEach { item ->
                    latestList.addView(TextView(requireContext()).apply {
                        text = "${item.info?.title.orEmpty()}  ${AppHelper.formatWithGrouping((item.info?.amountRial ?: 0).toLong())}  ${item.formattedIssuedAt}"
                        setPadding(0, 8.dpToPxCeilInt(), 0, 8.dpToPxCeilInt())
                    })
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // For example "50000" gives 50000, while null, "abc" or a value beyond the Int range
            // gives 0.
            viewModel.getMinCreditState().collectLatest { minCreditRial = it?.toIntOrNull() ?: 0 }
        }
        // Uses the fragment's scope, not the view's, and sends the three requests in order once
        // the fragment is started; each send may suspend until the channel accepts it.
        lifecycleScope.launchWhenStarted {
            viewModel.getEventChannel().send(MainIntent.GetRole)
            viewModel.getEventChannel().send(MainIntent.GetTodayUserProfit)
            viewModel.getEventChannel().send(MainIntent.GetMinCreditTransfer)
        }
    }

    /** Offers the profit (all of it, as the withdrawal screen does) from the server's minimum up for conversion into wallet credit; the host's presenter converts it. */
    private fun convertToCredit() {
        // The sheet gets the cached minimum and the profile's profited credit as current credit,
        // with 0 when no profile is loaded yet.
        ConvertToCreditBottomSheet(requireContext()).apply {
            minCredit = minCreditRial
            setCurrentCredit((viewModel.getUserProfile().value?.credit?.profitedCredit ?: 0).toString())
            setOnPayClickListener { amount ->
                val request = WithdrawalRequest().apply {
                    this.amount = amount
                    withdrawalType = WithdrawalRequest.WithdrawalType.PROFITTOCREDIT
                }
                (activity as? BaseActivity)?.let {
                    // The request is stored on the host before the presenter shows the receipt. If
                    // the host is not a BaseActivity, nothing is sent, but the sheet is still
                    // dismissed.
                    it.pendingRequest = request
                    it.presenter?.showTransactionReceipt(request)
                }
                dismissSheet()
            }
            showSheet()
        }
    }

    companion object {
        /**
         * Takes no arguments; all data comes from the shared view model.
         */
        fun newInstance() = EarnIncomeFragment()
    }
}
