/*
 * Shows the user's phone numbers in two lists: saved numbers, headed by the user's own number
 * labelled "me", and recently used numbers, each backed by a HomeAdapter. onCreate attaches the
 * presenter, builds the adapters, then calls loadNumbers; updateList rebuilds both lists from
 * scratch. savedNumbers and recentlyUsedNumbers mirror the adapter rows by position, so every
 * change is applied to a list and its adapter together. A row's onItemRemoved callback opens a
 * CharitySheet menu that either starts AddNumberActivity or asks the presenter to delete. Returned
 * numbers are merged by request code: 21534 add, 48654 edit, 12486 add from recent.
 */
package ir.mimelin.android.ui.profile.tabs.others.numbers.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dagger.hilt.android.AndroidEntryPoint
import app.util.IntentUtils
import ir.mimelin.android.R
import ir.mimelin.android.helper.MobileOperator
import ir.mimelin.android.ui.base.view.BaseActivity
import ir.mimelin.android.ui.profile.tabs.others.numbers.add.view.AddNumberActivity
import ir.mimelin.android.utils.getColorCompat
import app.bottomsheet.ListItemModel
import app.bottomsheet.MenuBottomSheetModel
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_numbers.*
import app.model.UserPhoneNumber
import numberspresenter.NumbersPresenter
import app.home.adapter.HomeAdapter
import app.home.adapter.ListActions
import app.sheets.CharitySheet

/**
 * Acts as the presenter's ListActions view; updateList, onItemDeleted and onItemSelected are its
 * callbacks.
 */
@AndroidEntryPoint
class NumbersActivity : Hilt_NumbersActivity(), ListActions {
    @Inject
    lateinit var mPresenter: NumbersPresenter<ListActions>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_numbers)
        mPresenter.attachView(this)
        setupListeners()
    }

    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }

    private fun setupListeners() {
        ivBack.setOnClickListener { onBackPressed() }
        // Starts a plain add with action "action_add" under request 21534. AddNumberActivity then
        // prefills nothing and returns no "page".
        fab.setOnClickListener {
            startActivityForResult(
                IntentUtils.createIntent(this, AddNumberActivity::class.java, arrayOf()).setAction("action_add"),
                21534
            )
        }
        setupRecyclerViews()
        // Called after setupRecyclerViews, because updateList fills the adapters through null-safe
        // calls and would silently skip them if they were not yet created.
        mPresenter.loadNumbers()
    }

    private var savedAdapter: HomeAdapter? = null
    private var recentAdapter: HomeAdapter? = null
    /**
     * Index 0 holds the user's own number, so each index here equals the saved adapter's row
     * position, including the "me" row.
     */
    private var savedNumbers: ArrayList<UserPhoneNumber> = arrayListOf()
    private var recentlyUsedNumbers: ArrayList<UserPhoneNumber> = arrayListOf()

    private fun setupRecyclerViews() {
        rvSaved.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        savedAdapter = HomeAdapter(arrayListOf(), this)
        rvSaved.adapter = savedAdapter

        rvRecently.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recentAdapter = HomeAdapter(arrayListOf(), this)
        rvRecently.adapter = recentAdapter

        // Set listener for saved adapter
        savedAdapter?.listener = object : HomeAdapter.ItemRemovedListener {
            override fun onItemRemoved(position: Int) {
                showSavedItemMenu(savedNumbers[position], position)
            }
        }

        // Set listener for recent adapter
        recentAdapter?.listener = object : HomeAdapter.ItemRemovedListener {
            override fun onItemRemoved(position: Int) {
                showRecentItemMenu(recentlyUsedNumbers[position], position)
            }
        }
    }

    /**
     * Removes the saved row at position from both the list and the adapter so they stay aligned.
     */
    override fun onItemDeleted(position: Int) {
        savedNumbers.removeAt(position)
        savedAdapter?.removeItem(position)
    }

    /**
     * Removes the recent row at position from both the list and the adapter so they stay aligned.
     */
    override fun onItemSelected(position: Int) {
        recentlyUsedNumbers.removeAt(position)
        recentAdapter?.removeItem(position)
    }

    /**
     * Replaces everything. For example, two saved numbers produce three saved rows: "me" at 0,
     * then saved[0] at position 1 and saved[1] at 2. The recent card is hidden when there are no
     * recent numbers; otherwise it gets one row per entry.
     */
    override fun updateList(saved: ArrayList<UserPhoneNumber>, recently: ArrayList<UserPhoneNumber>, userPhone: String) {
        savedAdapter?.clearItems()
        recentAdapter?.clearItems()
        savedNumbers.clear()
        recentlyUsedNumbers.clear()
        val u = UserPhoneNumber(phoneNumber = userPhone, nickname = getString(R.string.me));
        savedNumbers.add(u)
        savedNumbers.addAll(saved)
        recentlyUsedNumbers.addAll(recently)
        val savedList = java.util.ArrayList<ListItemModel>()
        val recentList = java.util.ArrayList<ListItemModel>()
        var logo = MobileOperator.getIconRes(MobileOperator.fromPhoneNumber(userPhone))
        // An icon resource of 0 means no operator matched, so the app logo is shown instead.
        if(logo==0) logo = R.drawable.bg_logo
        savedList.add(ListItemModel(rightIconRes = logo, title = userPhone,
            subTitle=getString(R.string.me), titleColorResId = R.color.black,
            textItemType = 2, leftItemType = 1, iconStyle = 1, subTitleStyle = 2))


        for ( i in saved){
            savedList.add(toListItem(i))
        }
        savedAdapter?.addItems(savedList)
        if (recentlyUsedNumbers.size == 0) cvRecently.visibility = View.GONE
        else {
            for ( i in recently){
                recentList.add(toListItem(i))
            }
            recentAdapter?.addItems(recentList)
        }
    }

    // Operator logo from the number, else from the stored provider, else the app logo
    private fun toListItem(u: UserPhoneNumber): ListItemModel {
        var logo = MobileOperator.getIconRes(MobileOperator.fromPhoneNumber(u.phoneNumber))
        if (logo == 0) {
            logo = MobileOperator.getIconRes(MobileOperator.fromValue(u.provider ?: ""))
            if (logo == 0) logo = R.drawable.bg_logo
        }
        val item = ListItemModel(rightIconRes = logo, leftIconRes = R.drawable.ic_more,
            leftIconColor = getColorCompat(this, R.color.gray), title = u.phoneNumber,
            titleColorResId = R.color.black, textItemType = 2, leftItemType = 2, iconStyle = 1)
        // Only an exact empty nickname gives itemType 1 with no subtitle. Any other value, null
        // included, shows a subtitle row.
        if (u.nickname != "") {
            item.itemType = 2
            item.subTitle = u.nickname
            item.showSubTitle = true
        } else {
            item.itemType = 1
        }
        return item
    }

    companion object

    /**
     * The values compared are the itemIds given to addModel below. 13025 reopens the number as
     * "action_add_recently" with its row as "page" under request 12486; 10110 asks the presenter
     * to delete the recent entry.
     */
    private fun showRecentItemMenu(number: UserPhoneNumber, pageIndex: Int) {
        CharitySheet(this).setListener(object : CharitySheet.PositionListener {
            override fun onPositionSelected(position: Int) {
                when (position) {
                    10110 -> mPresenter.deleteRecentNumber(number, pageIndex)
                    13025 -> startActivityForResult(
                        IntentUtils.createIntent(this@NumbersActivity, AddNumberActivity::class.java, arrayOf())
                            .putExtra("page", pageIndex)
                            .putExtra("param_object", number)
                            .setAction("action_add_recently"),
                        12486
                    )
                }
            }
        })
            .addModel(MenuBottomSheetModel(iconColorRes = R.color.color_accent, iconRes = R.drawable.ic_add_small, titleRes = R.string.add_to_favorites, itemId = 13025))
            .addModel(MenuBottomSheetModel(R.color.color_delete, R.color.color_delete, R.drawable.ic_delete, R.string.remove, 10110))
            .show()
    }

    /**
     * 10100 opens AddNumberActivity in edit mode with the row as "page" under request 48654; 10110
     * asks the presenter to delete the saved entry at that row.
     */
    private fun showSavedItemMenu(number: UserPhoneNumber, pageIndex: Int) {
        CharitySheet(this).setListener(object : CharitySheet.PositionListener {
            override fun onPositionSelected(position: Int) {
                when (position) {
                    10100 -> startActivityForResult(
                        IntentUtils.createIntent(this@NumbersActivity, AddNumberActivity::class.java, arrayOf())
                            .putExtra("page", pageIndex)
                            .putExtra("param_object", number)
                            .setAction("action_edit"),
                        48654
                    )
                    10110 -> mPresenter.deleteSavedNumber(number, pageIndex)
                }
            }
        })
            .addModel(MenuBottomSheetModel(iconColorRes = R.color.color_accent, iconRes = R.drawable.ic_edit, titleRes = R.string.edit, itemId = 10100))
            .addModel(MenuBottomSheetModel(R.color.color_delete, R.color.color_delete, R.drawable.ic_delete, R.string.remove, 10110))
            .show()
    }


    /**
     * Only RESULT_OK is handled, so a cancelled add or edit changes nothing. An OK result without
     * extras shows an error message instead.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            Activity.RESULT_OK -> {
                if (data != null && data.extras != null) {
                    when (requestCode) {
                        // Replaces the edited row in place. For example, editing row 2 returns
                        // page 2, so savedNumbers[2] and adapter row 2 both get the new entry.
                        48654 -> {
                            val u = data.getSerializableExtra("param_object") as UserPhoneNumber?
                            val pageIndex = data.getIntExtra("page", -1)
                            if (pageIndex != -1 && u != null) {
                                savedNumbers[pageIndex] = u
                                savedAdapter?.replaceItem(toListItem(u), pageIndex)
                            }
                        }

                        // A new favorite is appended at the end of both the list and the adapter,
                        // since no row position is returned.
                        21534 -> {
                            val u = data.getSerializableExtra("param_object") as UserPhoneNumber?
                            u?.let {
                                savedNumbers.add(it)
                                savedAdapter?.addItem(toListItem(it))
                            }
                        }

                        // The new favorite is always appended to the saved list. The recent entry
                        // at page is deleted only if its phone number still matches. That field
                        // stays editable in this mode, so changing the number keeps the recent
                        // entry.
                        12486 -> {
                            val fn = data.getSerializableExtra("param_object") as UserPhoneNumber?
                            val pageIndex = data.getIntExtra("page", -1)
                            fn?.let {
                                if (pageIndex != -1) {
                                    if (fn.phoneNumber == recentlyUsedNumbers[pageIndex].phoneNumber)
                                        mPresenter.deleteRecentNumber(fn, pageIndex)
                                }
                                savedNumbers.add(it)
                                savedAdapter?.addItem(toListItem(it))
                            }
                        }
                    }
                } else {
                    showMessageRes(R.string.something_went_wrong)
                }
            }
        }
    }
}
