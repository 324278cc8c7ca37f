/*
 * Shows a three-tab charity screen: the user's charity items, recurrent payments, and the full
 * charity list. The injected presenter is attached with this activity as its BanksView, then
 * loadData is called. Results come back through showBanks into the charity list fragment. The
 * intent extra "0" can choose the opening tab, and the tab button starts AddRecurrentActivity in
 * create mode. The presenter is attached in onCreate and detached in onDestroy.
 */
package ir.mimelin.android.ui.evrato.charities.view

import ir.mimelin.android.ui.base.view.BaseTabedActivity
import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import app.ui.CharityListFragment
import com.google.android.material.floatingactionbutton.FloatingActionButton
import app.bank.view.BanksView
import dagger.hilt.android.AndroidEntryPoint
import app.util.IntentUtils
import ir.mimelin.android.R
import ir.mimelin.android.ui.evrato.charities.recurrent.addRecurrent.view.AddRecurrentActivity
import ir.mimelin.android.ui.evrato.myItems.view.MyItemsFragment
import ir.mimelin.android.widget.MyItemsCardView
import app.presenter.main.Presenter
import app.charity.recurrent.RecurrentCharitiesFragment
import charity.CharityShowCaseAllResponse
import javax.inject.Inject

/**
 * Activity to show charities list
 *
 */
@AndroidEntryPoint
class CharitiesActivity: Hilt_CharitiesActivity(), BanksView {

    /**
     * Hilt fills this during super.onCreate, so it can only be used after that call.
     */
    @Inject
    lateinit var mPresenter: Presenter<BanksView>

    /**
     * The fragments are built when the activity is constructed, so showBanks can reach
     * charitiesFragment at any point after that.
     */
    val recurrentFragment = RecurrentCharitiesFragment.newInstance()

    val charitiesFragment: CharityListFragment = CharityListFragment.create()

    val myItemsFragment: MyItemsFragment = MyItemsFragment.newInstance(MyItemsCardView.MyItem.MY_CHARITIES)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Attaching comes before loadData so that results from the load have a view to reach.
        mPresenter.attachView(this)
        presenter = mPresenter

        // The order in which tabs are added sets the pager indices: 0 is my items, 1 is recurrent,
        // 2 is charities.
        mUi.addTab(myItemsFragment, getString(R.string.my_charity), iconRes = R.drawable.ic_tickets)
        mUi.addTab(recurrentFragment, getString(R.string.recurrent_payment), true, R.drawable.ic_icon_recurrent)
        mUi.addTab(charitiesFragment, R.string.charities, iconRes = R.drawable.ic_icon_donate)

        mUi.titleBar.setTitle(getString(R.string.charity))
        mPresenter.loadData()

        mUi.pager.addOnPageChangeListener(PageChangeListener())
        try {
            // A string extra such as "2" opens the charities tab. A non-numeric value throws
            // NumberFormatException, which is caught below, and the pager stays on its default
            // page.
            val tabCharity = intent?.getStringExtra("0")?.toInt()
            if (tabCharity != null) {
                mUi.pager.setCurrentItem(tabCharity)
            }
        } catch (e: Exception) {

        }
    }

    private class PageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {
        }

        override fun onPageScrollStateChanged(state: Int) {
        }

    }

    /**
     * Both arguments are ignored, so the button opens the create screen the same way from every
     * tab, with request code 4001.
     */
    val fabClickHandler = { fab: FloatingActionButton, currPosition: Int  ->
        startActivityForResult(
            IntentUtils.createIntent(this, AddRecurrentActivity::class.java, arrayOf())
                .putExtra("ACTION", AddRecurrentActivity.Action.Create()),
            4001
        )
    }

    override fun createTabActionCallback(): (FloatingActionButton, Int) -> Unit = fabClickHandler

    override fun onDestroy() {
        // The presenter is detached before super.onDestroy so it holds no view past this point.
        mPresenter.detachView()
        super.onDestroy()
    }

    override fun showBanks(banks: List<CharityShowCaseAllResponse.Data>?) {
        // A null list is dropped, and any list that arrives goes only to the charity list
        // fragment.
        banks?.let { charitiesFragment.renderItems(it) }
    }

    companion object
}
