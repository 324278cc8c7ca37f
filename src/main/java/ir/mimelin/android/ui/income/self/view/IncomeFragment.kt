/*
 * Shows an income screen as three tabs (identifiers, invitees and earnings) inside a TabUiImp
 * host, with the earnings tab selected first. onCreateView builds the host that initViews fills,
 * so initViews must not run before it. The injected presenter is attached in initViews and onStart
 * and detached in onStop and onDestroyView. The tab list is emptied when the view is destroyed.
 */
package ir.mimelin.android.ui.income.self.view

import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import app.fragment.TransactionView
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.fragment.BaseFragment
import app.guide.view.MyIdsFragment
import ir.mimelin.android.R
import ir.mimelin.android.ui.income.tabs.earn_income.self.view.EarnIncomeFragment
import ir.mimelin.android.ui.income.tabs.invitees.view.InviteesFragment
import ir.mimelin.android.widget.splitties.TabUiImp
import app.presenter2.PresenterContract
import app.phone.ui.NoOpFabListener
import app.phone.ui.TabHost

@AndroidEntryPoint
class IncomeFragment : Hilt_IncomeFragment() {

    @Inject
    lateinit var mPresenter: PresenterContract<TransactionView>
    private lateinit var ui: TabHost

    override fun initViews(view: View) {
        mPresenter.attachView(this)
        ui.addTab(MyIdsFragment.create(), R.string.title_my_ids)
        // The invitees fragment receives a callback that removes every tab from the host.
        ui.addTab(InviteesFragment.create {
            ui.clearTabs()
        }, R.string.title_invite_friends)
        ui.addTab(EarnIncomeFragment.newInstance(), R.string.title_earn_income)
        // Index 2 is the third tab added, the earnings tab.
        ui.selectTab(2)
        ui.setTitle(requireContext().getString(TOOLBAR_TITLE))
        mPresenter.clearState()
    }

    /**
     * Posting to the root view's queue defers the selection until work already queued on the UI
     * thread, such as the first layout, has run.
     */
    fun selectTabWhenReady(index: Int) {
        ui.root.post { ui.selectTab(index) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The host gets a no-op FAB listener and no tab-selection callback, and the back icon on
        // its title bar is hidden.
        ui = TabUiImp(requireContext(), true, childFragmentManager, NoOpFabListener, null).apply {
            titleBar.hideBackIcon()
        }
        return ui.root
    }

    override fun onStart() {
        super.onStart()
        mPresenter.attachView(this)
    }

    override fun onStop() {
        mPresenter.detachView()
        super.onStop()
    }

    override fun onDestroyView() {
        ui.clearTabs()
        mPresenter.detachView()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {
        private const val TOOLBAR_TITLE = R.string.settings
    }
}
