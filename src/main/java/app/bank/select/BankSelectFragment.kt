/*
 * Builds a screen where the user picks a bank from a grid and then continues to a transfer flow.
 * onCreateView builds the whole view tree in code and stores rv, tvInfo and btnContinue. It must
 * run before initViews or showBanks, since both use those fields. initViews attaches this fragment
 * to the injected presenter and asks it to load banks, and the presenter answers through
 * showBanks, which swaps the placeholders for real entries and installs the tap handler. A tap
 * toggles a single selection and sets pendingBank, whose setter enables the continue button, and
 * the button routes by the pending bank's provider.
 */
package app.bank.select

import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import app.fragment.BaseFragment
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.payment.model.BankListResponse
import app.payment.model.BankListResponse.BankProvider
import app.phone.ui.createIconButton
import app.util.FontUtils
import app.util.hide
import app.util.setOnItemClickListener
import app.util.setVisibleOrHidden
import com.google.android.material.button.MaterialButton
import ir.mimelin.android.R
import ir.mimelin.android.ui.evrato.cards.CardsListActivity
import ir.mimelin.android.ui.evrato.moneytransfer.source_bank.BankListAdapter
import ir.mimelin.android.utils.toMutableArrayList
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.dip as ankoDip
import splitties.dimensions.dip
import splitties.views.dsl.constraintlayout.bottomOfParent
import splitties.views.dsl.constraintlayout.constraintLayout
import splitties.views.dsl.constraintlayout.endOfParent
import splitties.views.dsl.constraintlayout.lParams
import splitties.views.dsl.constraintlayout.matchConstraints
import splitties.views.dsl.constraintlayout.startOfParent
import splitties.views.dsl.constraintlayout.topOfParent
import splitties.views.dsl.core.add
import splitties.views.dsl.core.frameLayout
import splitties.views.dsl.core.horizontalMargin
import splitties.views.dsl.core.lParams
import splitties.views.dsl.core.matchParent
import splitties.views.dsl.core.textView
import splitties.views.dsl.core.verticalLayout
import splitties.views.dsl.core.wrapContent
import splitties.views.dsl.material.MaterialComponentsStyles
import splitties.views.dsl.recyclerview.recyclerView
import splitties.views.generateViewId
import splitties.views.padding
import splitties.views.textColorResource
import splitties.views.textResource

@AndroidEntryPoint
class BankSelectFragment : Hilt_BankSelectFragment(), BankListView {
    companion object Factory {
        /**
         * Returns a new fragment with no arguments.
         */
        fun create(): BankSelectFragment {
            return BankSelectFragment()
        }
    }

    /**
     * Number of grid columns. Both the GridLayoutManager and the adapter get this value, so the
     * two stay in step.
     */
    private val spanCount = 4

    // Placeholder entries shown until the real bank list arrives
    private val banks = ArrayList<BankListResponse.Bank>().apply {
        // Twenty placeholders fill five rows of four until showBanks replaces them.
        repeat(20) {
            add(BankListResponse.Bank(isLoading = true))
        }
    }
    private val adapter = BankListAdapter(banks, spanCount)
    private lateinit var rv: RecyclerView
    private var selectedBank: BankListResponse.Bank? = null

    /**
     * The bank that the continue button acts on, or null when no bank is selected.
     */
    private var pendingBank: BankListResponse.Bank? = null
        set(value) {
            // Keeps the button enabled exactly when a bank is pending. btnContinue must already
            // exist, so this may only be assigned after onCreateView.
            btnContinue.isEnabled = value != null
            field = value
        }

    @Inject
    lateinit var mPresenter: BankListPresenter<BankListView>
    private lateinit var btnContinue: MaterialButton
    private lateinit var tvInfo: TextView
    private lateinit var mActivity: CardsListActivity

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): LinearLayout = requireContext().verticalLayout {
        // The host must be CardsListActivity, or this cast throws. The reference is used later to
        // open the INTERNAL transfer.
        mActivity = requireActivity() as CardsListActivity
        // With right-to-left direction, start means the right edge for the start and end
        // constraints below.
        layoutDirection = View.LAYOUT_DIRECTION_RTL

        add(textView {
            textResource = 2131952902
            textSize = 14f
            typeface = FontUtils.getMediumFont(context)
        }, lParams {
            horizontalMargin = dip(16)
            topMargin = dip(8)
            bottomMargin = dip(2)
        })

        add(constraintLayout(R.id.cl_destination) {
            // The info box stays hidden until showBanks receives non-empty info text.
            hide()
            layoutDirection = View.LAYOUT_DIRECTION_RTL
            background = ResourcesCompat.getDrawable(context.resources, R.drawable.background_contact_us, null)

            val iconButton = createIconButton(context, R.drawable.announcement_black_24, 2131099888, dip(20), 2131099865, generateViewId())

            val infoView = textView(generateViewId()) {
                // Stored so that showBanks can set the text and reach this box through the view's
                // parent.
                tvInfo = this
                textSize = 10f
                if (Build.VERSION.SDK_INT >= 21) {
                    letterSpacing = -0.01f
                }
                textAlignment = View.TEXT_ALIGNMENT_VIEW_START
                textColorResource = 2131099777
                textSize = 12.0f
                typeface = FontUtils.getRegularFont(context)
            }
            padding = dip(8)

            add(frameLayout {
                setBackgroundResource(R.drawable.background_contact_us_btn)
                add(iconButton, lParams(dip(40), dip(40)) {
                    gravity = Gravity.CENTER
                })
            }, lParams(dip(50), dip(50)) {
                // Pinning the 50 by 50 icon frame to both top and bottom centres it vertically on
                // the start side.
                startOfParent()
                topOfParent()
                bottomOfParent()
            })

            add(infoView, lParams(matchConstraints, wrapContent) {
                topOfParent()
                // The 58dp start margin clears the 50dp icon frame plus an 8dp gap. With
                // matchConstraints, the text fills the width up to 8dp from the end.
                startOfParent(dip(58))
                endOfParent(dip(8))
            })
        }, lParams(width = matchParent, height = wrapContent) {
            horizontalMargin = dip(8)
            topMargin = dip(8)
            bottomMargin = dip(16)
        })

        add(recyclerView {
            rv = this
            layoutManager = GridLayoutManager(context, spanCount)
        }, lParams(width = matchParent, height = 0) {
            // Zero height with weight 1 lets the grid take all the height left between the info
            // box and the button bar.
            weight = 1f
        })

        add(frameLayout {
            padding = dip(16)
            backgroundColorResource = 2131099774
            add(MaterialComponentsStyles(context).button.filledWithoutElevation {
                // Stored so that the pendingBank setter and updateContinueButtonMargin can change
                // the button later.
                btnContinue = this
                id = View.NO_ID
                setIconTintResource(2131099865)
                typeface = ResourcesCompat.getFont(context, 2131296263)
                textSize = 14f
                textResource = 2131951945

                textColorResource = 2131099888
                insetBottom = 0
                insetTop = 0
                setRippleColorResource(2131099866)
                cornerRadius = context.resources.getDimension(2131165281).toInt()
                setHeight(context.resources.getDimension(2131165281).toInt())
                // The first colour applies while the button is enabled and the second while
                // disabled, so its look follows pendingBank.
                backgroundTintList = ColorStateList(
                    arrayOf(intArrayOf(android.R.attr.state_enabled), intArrayOf(-android.R.attr.state_enabled)),
                    intArrayOf(ContextCompat.getColor(context, 2131099865), ContextCompat.getColor(context, 2131099807))
                )
                // Starts disabled because no bank is pending yet.
                isEnabled = false
            }, lParams(width = matchParent, height = wrapContent))
        }, lParams(width = matchParent, height = wrapContent))
    }

    // Raises the continue button by the given offset on top of its base bottom margin
    fun updateContinueButtonMargin(offset: Int) {
        // Does nothing if called before onCreateView has built the button.
        if (this::btnContinue.isInitialized) {
            val params = btnContinue.layoutParams as FrameLayout.LayoutParams
            // Subtracting offset times minus one adds it. For example, offset 30 gives 56dp in
            // pixels plus 30. The offset itself is used as-is, not converted from dp.
            params.bottomMargin = requireActivity().ankoDip(56) - offset * -1
            btnContinue.layoutParams = params
        }
    }

    override fun initViews(view: View) {

        // Attaching first lets the presenter's load callback reach this view.
        mPresenter.attachView(this)
        mPresenter.loadBanks()

        // At this point the adapter holds the placeholder list.
        rv.adapter = adapter

        btnContinue.setOnClickListener {
            // Taps do nothing while no bank is pending.
            pendingBank?.let {
                // INTERNAL opens the activity's transfer screen. PARSIANMPG and IRANKISHMPG go
                // through the presenter, the latter with the device id and the bank's English
                // name. Any other result does nothing.
                when (BankProvider.fromName(it.provider)) {
                    BankProvider.INTERNAL ->
                        mActivity.openMoneyTransfer()
                    BankProvider.PARSIANMPG ->
                        mPresenter.initMplParsianMoneyTransfer()
                    BankProvider.IRANKISHMPG ->
                        mPresenter.saveDestination(
                                getDeviceId(),
                                it.bankNameEn
                        )
                    else -> {
                    }
                }
            }
        }
    }

    override fun showBanks(banks: List<BankListResponse.Bank>, info: String?) {
        val bankList = banks.toMutableArrayList()
        // An empty list returns early, leaving the placeholders and info box as they were.
        if (bankList.isNullOrEmpty()) return

        adapter.setBanks(bankList)

        (tvInfo.parent as ViewGroup).setVisibleOrHidden(!info.isNullOrEmpty())
        // A null or empty info hides the box and keeps its old text. Otherwise the box is shown
        // with the new text.
        if (!info.isNullOrEmpty())
            tvInfo.text = info

        // Each call installs a handler bound to that call's bankList, so positions index that
        // list.
        rv.setOnItemClickListener { _, position ->
            val bank = bankList[position]
            selectedBank = bank
            // Banks marked soon or temporarily disabled are still recorded in selectedBank but are
            // never toggled.
            if (bank.isSoon != true && !bank.isTemporarilyDisabled) {
                // Clears any other selected bank, matched by English name, and redraws its cell,
                // so at most one bank stays selected.
                bankList
                        .withIndex()
                        .firstOrNull { it.value.isSelected && it.value.bankNameEn != bank.bankNameEn }
                        ?.let {
                            it.value.isSelected = false
                            rv.adapter?.notifyItemChanged(it.index)
                        }
                // Tapping the same bank twice toggles it: the first tap makes it pending and
                // enables the button, the second clears pendingBank and disables it. Example: tap
                // A then B, and A is cleared at its index while B becomes pending.
                bank.isSelected = !bank.isSelected
                pendingBank = if (bank.isSelected) bank else null
                rv.adapter?.notifyItemChanged(position)
            }
        }
    }
}
