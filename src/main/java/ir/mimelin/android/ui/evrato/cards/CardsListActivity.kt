/*
 * Hosts three tabs (debit cards, my items and bank select) in a tabbed base activity, and attaches
 * an injected presenter in onCreate. onCreate reads the title and the starting tab from intent
 * extras, and a "widget_click" action forces tab 0 and hands a card id to the cards fragment. A
 * menu of two mini FABs, which starts invisible, is anchored to the host's FAB; each button
 * toggles that FAB and then opens an add screen 200 ms later. Results come back by request code in
 * onActivityResult, which reloads or refreshes the cards fragment, and through
 * moneyTransferLauncher.
 */
package ir.mimelin.android.ui.evrato.cards

import ir.mimelin.android.ui.base.view.BaseTabedActivity
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.bank.select.BankSelectFragment
import debitcards.DebitCardsFragment
import com.google.android.material.floatingactionbutton.FloatingActionButton
import dagger.hilt.android.AndroidEntryPoint
import app.util.IntentUtils
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.transaction.Transaction
import ir.mimelin.android.ui.evrato.cards.cards.add.view.AddCardActivity
import ir.mimelin.android.ui.evrato.cards.myCards.add.view.AddShebaActivity
import ir.mimelin.android.ui.evrato.moneytransfer.view.MoneyTransferActivity
import ir.mimelin.android.ui.evrato.myItems.view.MyItemsFragment
import ir.mimelin.android.utils.EmitExpandableTransformationBehavior
import ir.mimelin.android.widget.MyItemsCardView
import javax.inject.Inject
import app.mvp.base2.BaseMvpView
import splitties.dimensions.dip
import splitties.views.dsl.core.horizontalLayout
import splitties.views.dsl.core.textView
import splitties.views.dsl.core.verticalLayout
import splitties.views.dsl.core.view
import splitties.views.padding
import app.phone.ui.TabHost
import app.fragment.TransactionView

@AndroidEntryPoint
class CardsListActivity : Hilt_CardsListActivity() {
    /**
     * Hilt fills this during super.onCreate, so it can be used only after that call.
     */
    @Inject
    lateinit var mPresenter: BaseMvpView<TransactionView>
    /**
     * Assigned in createFabMenu from onCreate; reading these fields earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var fabCard: FloatingActionButton
    lateinit var fabSheba: FloatingActionButton
    lateinit var fabMenu: LinearLayout

    /**
     * Created with the activity; tab indices follow the addTab order in onCreate: cards 0, my
     * items 1, bank select 2.
     */
    private val cardsFragment = DebitCardsFragment.newInstance()
    private val myItemsFragment: MyItemsFragment = MyItemsFragment.newInstance(MyItemsCardView.MyItem.MY_CARDS)
    private val transactionFragment = BankSelectFragment.create()


    /**
     * The base's tab action is fabToggler, and tab changes go to pageChangedListener.
     */
    override fun createTabActionCallback() = fabToggler
    override val tabSelectListener: ((Int) -> Unit)? get() = pageChangedListener


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The base receives the presenter before attachView binds this activity to it.
        presenter = mPresenter
        mPresenter.attachView(this)
        // Runs before the tabs are added, and requires mUi.root to be a CoordinatorLayout, or the
        // cast throws ClassCastException.
        createFabMenu()
        // tab titles are string resources
        mUi.addTab(cardsFragment, 2131952547, addToBackStack = true)
        mUi.addTab(myItemsFragment, 2131951981)
        mUi.addTab(transactionFragment, 2131952495)
        mUi.setTitle(getString(R.string.cards_list))

        intent?.let { intent ->
            try {
                // A missing "title" extra falls back to the cards_list title already set above.
                mUi.setTitle(intent.getStringExtra("title") ?: getString(R.string.cards_list))
            } catch (e: Exception) {
            }

            mUi.selectTab(
                    try {
                        // "page" is a string: "2" selects the bank select tab, "x" throws
                        // NumberFormatException and gives 0, and a missing extra gives 0.
                        intent.getStringExtra("page")?.toInt() ?: 0
                    } catch (e: Exception) {
                        0
                    }
            )
        }

        // A widget click opens the cards tab, which holds both the own and the destination cards,
        // at the card of "extra_id" once the cards are listed; cartId may be null.
        if ("widget_click" == intent.action) {
            val cartId = intent.getStringExtra("extra_id")

            mUi.selectTab(0)
            cardsFragment.scrollToCardId = cartId
        }
    }

    private fun createFabMenu() {
        val root = mUi.root as CoordinatorLayout
        fabMenu = root.verticalLayout {
            padding = dip(8)
            visibility = View.INVISIBLE

            fabCard = view<FloatingActionButton> {
                // Zeroing the compat elevation and the Lollipop+ elevation and translationZ
                // removes the mini FAB's shadow.
                compatElevation = 0F
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    translationZ = 0F
                    elevation = 0F
                }
                setImageResource(R.drawable.ic_add_credit_card)
                size = FloatingActionButton.SIZE_MINI
            }

            fabSheba = view<FloatingActionButton> {
                compatElevation = 0F
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    translationZ = 0F
                    elevation = 0F
                }
                setImageResource(R.drawable.ic_add_sheba)
                size = FloatingActionButton.SIZE_MINI
            }

            // Toggles the host FAB and mirrors the state into isActivated. 200 ms later it starts
            // AddCardActivity with owns_the_card=true under request code 12385, which
            // onActivityResult answers with reloadCards.
            fabCard.setOnClickListener {
                mUi.fab.setExpanded(!mUi.fab.isExpanded)
                mUi.fab.isActivated = mUi.fab.isExpanded
                mUi.fab.postDelayed({
                    this@CardsListActivity.startActivityForResult(IntentUtils.createIntent(this@CardsListActivity, AddCardActivity::class.java, arrayOf())
                            .putExtra("owns_the_card", true), 12385)
                }, 200)
            }

            // The same toggle, then AddShebaActivity under request code 12486, which
            // onActivityResult answers with refreshCards.
            fabSheba.setOnClickListener {
                mUi.fab.setExpanded(!mUi.fab.isExpanded)
                mUi.fab.isActivated = mUi.fab.isExpanded
                mUi.fab.postDelayed({
                    this@CardsListActivity.startActivityForResult(IntentUtils.createIntent(this@CardsListActivity, AddShebaActivity::class.java, arrayOf()), 12486)
                }, 200)
            }

            // Each row holds a FAB and its label, both centered vertically.
            addView(horizontalLayout {
                addView(fabCard, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                    gravity = Gravity.CENTER_VERTICAL
                })
                addView(textView {
                    setText(R.string.addCardTitle)
                }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                    gravity = Gravity.CENTER_VERTICAL
                })
            }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))

            addView(horizontalLayout {
                addView(fabSheba, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                    gravity = Gravity.CENTER_VERTICAL
                })
                addView(textView {
                    setText(R.string.addShebaTitle)
                }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                    gravity = Gravity.CENTER_VERTICAL
                })
            }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        }
        root.addView(fabMenu, CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.WRAP_CONTENT, CoordinatorLayout.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.NO_GRAVITY
            // Anchoring to the host FAB's top-right corner keeps the menu placed relative to it;
            // NO_GRAVITY leaves the position to the anchor and the margins.
            anchorId = mUi.fab.id
            anchorGravity = Gravity.TOP or Gravity.RIGHT
            behavior = EmitExpandableTransformationBehavior(root.context)

            // These margins read tabFab's size and position after its first layout, not after
            // later layouts.
            mUi.fab.post {
                // With a fab height of 56 px and dip(80) = 160 px at density 2, bottomMargin is
                // 216. With right = 1000 and width = 56, leftMargin is 1028. requestLayout applies
                // these margins.
                bottomMargin = mUi.fab.height + root.dip(80)
                leftMargin = mUi.fab.right + mUi.fab.width / 2
                fabMenu.requestLayout()
            }
        })
    }

    /**
     * Flips the given FAB's expanded state and copies it into isActivated, the same two steps the
     * menu buttons run on mUi.fab.
     */
    private val fabToggler: (FloatingActionButton, Int) -> Unit = { fab, position ->
        fab.setExpanded(!fab.isExpanded)
        fab.isActivated = fab.isExpanded
    }

    /**
     * Every tab change passes the new page index to the bank select fragment, whichever tab is
     * selected.
     */
    private val pageChangedListener: (Int) -> Unit = { page ->
        transactionFragment.updateContinueButtonMargin(page)
    }

    /**
     * Registered as a property initializer, so registration happens before the activity starts, as
     * the Activity Result API requires. Only RESULT_OK is handled; the as? cast gives null when
     * the extra is missing or not a Transaction, and that null is passed on.
     */
    private val moneyTransferLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()){
        if (it.resultCode == Activity.RESULT_OK) {
            val transaction = (it.data?.getSerializableExtra("EXTRA_TRANSACTION") as? Transaction)
            selectCardsTab()
            showDestinationCardDetails(transaction)
        }
    }

    private fun selectCardsTab() {
        // Index 1 is myItemsFragment in the addTab order, and its list is reloaded after the
        // switch.
        mUi.pager.currentItem = 1
        myItemsFragment.loadItems()
    }

    fun openMoneyTransfer() {
        val intent = Intent(this, MoneyTransferActivity::class.java)
        // Results from this launch arrive in moneyTransferLauncher, not in onActivityResult.
        moneyTransferLauncher.launch(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Canceled results and unlisted request codes are ignored: 12385 and 48696 reload the
        // cards, and 12486 and 48654 refresh them.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                12385 -> {
                    cardsFragment.reloadCards()
                }
                12486, 48654 -> {
                    cardsFragment.refreshCards()
                }
                48696 -> {
                    cardsFragment.reloadCards()
                }
            }
        }

    }

    companion object
}
