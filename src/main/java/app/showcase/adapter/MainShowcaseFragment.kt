/*
 * Builds the showcase home screen in code: a full-screen RecyclerView under a rounded card that
 * holds a faint logo, plus an icon and a wallet button above them. initViews creates the adapter
 * and, from several lifecycle coroutines, adds items to it as view-model flows emit. Each item
 * carries a float key (spacers, the service grid, banner, slider, shop entry), and removeByOrders
 * uses the same keys to remove items. Item clicks start service activities or open banner deep
 * links; a banner with a markup key first fetches markup data and shows a bottom sheet. Scrolling
 * reports the offset to the view model and shrinks or restores the wallet button while sliding the
 * card and logo, and each selection is logged through trackItemSelection.
 */
package app.showcase.adapter

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.card.MaterialCardView

import app.util.putParam
import app.util.DimenUtils
import app.elements.ElementsResponse
import intent.MainIntent
import app.scroll.ScrollTouchListener
import app.model.payment.IncreaseCreditItem
import app.util.AppHelper
import app.util.getBoldFont
import app.util.getLightFont
import app.util.setImageTint
import ui.layouts.ClickableButtonUi
import ui.layouts.clickableButton
import ir.mimelin.android.R
import ir.mimelin.android.ui.main.sections.showcase.main.ShowCaseItemModel
import ir.mimelin.android.ui.main.view.MainActivity
import ir.mimelin.android.ui.main.viewmodel.MainViewModel
import ir.mimelin.android.ui.useful.MarkupBottomSheet
import ir.mimelin.android.ui.venesh.view.CarServicesActivity
import ir.mimelin.android.ui.evrato.bill.BillActivity
import ir.mimelin.android.ui.evrato.cards.CardsListActivity
import ir.mimelin.android.ui.evrato.charities.view.CharitiesActivity
import ir.mimelin.android.ui.evrato.flight.self.PlaneTicketActivity
import ir.mimelin.android.ui.evrato.insurance.bime_bazaar.NorneLiaActivity
import ir.mimelin.android.ui.evrato.phone.MobileNetAndChargeActivity
import ir.mimelin.android.ui.wallet.credit.AddCreditBottomSheet
import ir.mimelin.android.ui.wallet.wallet.view.WalletActivity
import ir.mimelin.android.utils.dpToPxCeilInt
import ir.mimelin.android.utils.getColorCompat
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.collect
import splitties.dimensions.dip
import splitties.views.dsl.constraintlayout.bottomOfParent
import splitties.views.dsl.constraintlayout.constraintLayout
import splitties.views.dsl.constraintlayout.endOfParent
import splitties.views.dsl.constraintlayout.lParams
import splitties.views.dsl.constraintlayout.startOfParent
import splitties.views.dsl.constraintlayout.topOfParent
import splitties.views.dsl.core.add
import splitties.views.dsl.core.frameLayout
import splitties.views.dsl.core.imageView
import splitties.views.dsl.core.lParams
import splitties.views.dsl.core.matchParent
import splitties.views.dsl.core.view
import splitties.views.dsl.core.wrapContent
import splitties.views.dsl.recyclerview.recyclerView

/**
 * The fragment is its own item-touch listener, so every RecyclerView touch reaches the gesture
 * detector without the fragment consuming it.
 */
class MainShowcaseFragment : HiltFragment(), RecyclerView.OnItemTouchListener {

  /**
   * Set from the theme in onCreateView. The card height, card and logo offsets, wallet button
   * margins, first spacer and the wallet animation are all derived from it.
   */
  private var actionBarHeight: Int = 0

  private lateinit var recyclerView: RecyclerView
  private lateinit var gestureDetector: GestureDetector
  private lateinit var adapter: ShowcaseAdapter
  private lateinit var viewModel: MainViewModel
  private lateinit var tabBarCard: MaterialCardView
  private lateinit var logoView: ImageView
  private lateinit var walletItemUi: ClickableButtonUi

  /**
   * Holds the markup-state collector so onDestroyView can cancel it explicitly.
   */
  private var launchedJob: Job? = null
  /**
   * Reset to false in onResume, so the first onScrolled call after each resume is ignored.
   */
  private var scrollHandled = false
  /**
   * True while a wallet show/hide animation runs. animateWalletItem refuses to start a second
   * animation until this clears.
   */
  private var walletAnimating = false

  /**
   * The first element of the last tapped charity list. The markup collector compares its markupKey
   * with the emitted version name and opens it after the sheet is confirmed.
   */
  private var selectedBanner: ElementsResponse.Element? = null

  companion object {}
  /**
   * Builds the whole hierarchy with Splitties. The lateinit views assigned here (recyclerView,
   * tabBarCard, logoView, walletItemUi) must exist before initViews and the scroll code touch
   * them.
   */
  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
  ) = requireContext().frameLayout {
    add(constraintLayout {
      layoutDirection = View.LAYOUT_DIRECTION_RTL
      recyclerView = recyclerView {
        layoutManager = LinearLayoutManager(null, RecyclerView.VERTICAL, false)
        isVerticalScrollBarEnabled = false
      }
      add(recyclerView, lParams {
        startOfParent()
        endOfParent()
        topOfParent()
        bottomOfParent()
      })

      // Resolve the action bar height from the theme
      with(requireActivity().theme.obtainStyledAttributes(intArrayOf(android.R.attr.actionBarSize))) {
        // Falls back to -1 if the attribute cannot be resolved, and that value then flows into
        // every size and margin below.
        actionBarHeight = getDimensionPixelSize(0, -1)
        // The TypedArray from obtainStyledAttributes has to be recycled once the value is read.
        recycle()
      }

      tabBarCard = view<MaterialCardView> {
        setCardBackgroundColor(Color.parseColor("#FFFFFF"))
        radius = dip(48f)
        cardElevation = 0f
        isClickable = true
        isFocusable = true
        logoView = imageView {
          setImageResource(R.drawable.ic_evrato_logo_mini)
          setImageTint(R.color.darkBlue)
          alpha = 0.1f
        }
        // The card extends FrameLayout, so the logo gets FrameLayout params.
        // onWalletAnimationUpdate casts to that type when it moves the top margin.
        add(logoView, lParams(dip(143), dip(144)) {
          topMargin = actionBarHeight
        })
      }

      // With actionBarHeight = 56 px the card is 168 px tall and starts 84 px above the top, so
      // only its lower half shows.
      add(tabBarCard, lParams(height = actionBarHeight * 3) {
        startOfParent()
        endOfParent()
        // The card starts half hidden above the top edge
        topOfParent(-(actionBarHeight * 1.5f).toInt())
      })

      val activeEvrato = imageView {
        setImageResource(R.drawable.ic_active_evrato)
        setImageTint(R.color.darkBlue)
      }

      add(activeEvrato, lParams(wrapContent, wrapContent) {
        startOfParent()
        endOfParent()
        topOfParent(dip(16))
      })

      // walletItemUi is captured here so the profile collector can later set its label and click
      // listeners. The button is 59 dp tall and inset by one action-bar height on the top and both
      // sides.
      add(clickableButton {
        walletItemUi = this
      }.root, lParams(matchParent, dip(59)) {
        topOfParent(actionBarHeight)
        startOfParent(actionBarHeight)
        endOfParent(actionBarHeight)
      })
    }, lParams(matchParent, matchParent))
  }

  /**
   * bundle and params are shared objects, so both are cleared first. Without that, keys left over
   * from an earlier selection would go out with this event. Each event then carries only item_name
   * and item_type.
   */
  private fun trackItemSelection(itemName: String) {
    bundle.apply {
      clear()
    }
    params.apply {
      clear()
    }
    bundle.apply {
      putParam("item_name", itemName)
      putParam("item_type", "evrato")
    }
    params.apply {
      put("item_name", itemName)
      put("item_type", "evrato")
    }
    // Sent to Firebase Analytics as the standard select_item event, with the same pair also passed
    // to the second tracker.
    mFirebaseAnalytics.logEvent("select_item", bundle)
    ir.dorravo.EventTracking.trackEvent("", params)
  }

  override fun initViews(view: View) {
    val hostActivity = requireActivity()
    // The view model is scoped to the host activity, so this fragment shares its state with the
    // activity and its other screens.
    viewModel = ViewModelProvider(hostActivity).get(MainViewModel::class.java)
    val ctx = requireContext()
    // The detector sees touches through onInterceptTouchEvent, which only starts after
    // recyclerView.addOnItemTouchListener below.
    gestureDetector = GestureDetector(ctx, ScrollTouchListener(recyclerView, recyclerView, 0))

    lifecycleScope.launchWhenCreated {
      // Asks the view model to load the slider. The result comes back through getSliderListState,
      // which is collected further down.
      viewModel.getEventChannel().send(MainIntent.GetShowcaseSlider)
    }

    // Every emission hides the progress shown when a marked-up banner is tapped. The sheet only
    // appears when the emitted version matches the selected banner's markupKey and there are
    // filter items; otherwise nothing else happens.
    launchedJob = lifecycleScope.launchWhenCreated {
      viewModel.getMarkUpState().collect { (versionName, filterItems) ->
        hideLoading()
        if (versionName == selectedBanner?.markupKey && filterItems.isNotEmpty()) {
          MarkupBottomSheet(requireContext())
            .setTitle(selectedBanner?.title.orEmpty())
            .setButtonTitle(selectedBanner?.buttonText ?: getString(R.string.ok))
            .setOnConfirmListener {
              viewModel.clearMarkupFlow()
              // Confirming the sheet is the only way a marked-up banner gets opened.
              openBanner(selectedBanner)
            }
            .setOnDismissListener {
              viewModel.clearMarkupFlow()
            }
            .setDataList(filterItems)
            .show()
        }
      }
    }

    lifecycleScope.launchWhenResumed {
      // Only the first banner element is shown, and only if it has a picture. Its image URL
      // becomes the text of a banner item keyed 3f.
      viewModel.getShowcaseBannerState().collect {
        if (it != null && it.elements.isNotEmpty()) {
          val channel = it.elements.first()
          channel.picture?.let { img ->
            adapter.addItem(
              ListItem.BannerItem(
                3f,
                text = img.url,
                charity = channel
              )
            )
          }
        }
      }
    }

    lifecycleScope.launchWhenCreated {
      // The adapter is created inside a coroutine, and the click handler below routes each item
      // type to its action.
      adapter = ShowcaseAdapter(
        onScrollPageUp = {},
        onItemClickListener = {
          when (it) {
            is ListItem.BannerItem -> it.charity?.let { charity ->
              openBanner(charity)
            }
            is ListItem.EmptyItem -> {}
            is ListItem.ShowcaseListItem -> {
              if (it.mList.isNotEmpty()) {
                // Dispatch uses the titleRes of the list's first entry. An empty list, or a title
                // not matched here, does nothing.
                when (it.mList.first().titleRes) {
                  R.string.car -> {
                    val intent = Intent(activity, CarServicesActivity::class.java)
                    startActivity(intent)
                    trackItemSelection(getString(R.string.car))
                  }
                  R.string.card_to_card -> {
                    val intent = Intent(activity, CardsListActivity::class.java).apply {
                      putExtra("title", getString(R.string.string_demo))
                    }.putExtra("page", "2")
                    trackItemSelection(getString(R.string.card_to_card))

                    startActivity(intent)
                  }
                  // Charge and internet open the same activity, with page "2" for charge and "1"
                  // for internet.
                  R.string.charge -> {
                    val intent = Intent(activity, MobileNetAndChargeActivity::class.java).apply {
                      putExtra("page", "2")
                    }
                    trackItemSelection(getString(R.string.charge))
                    startActivity(intent)
                  }
                  R.string.charity -> {
                    val intent = Intent(activity, CharitiesActivity::class.java).apply {
                      putExtra("0", "2")
                    }
                    trackItemSelection(getString(R.string.charity))
                    startActivity(intent)
                  }
                  // Bills and pay-by-id share BillActivity: inquiry uses page "2", pay-by-id uses
                  // page "1".
                  R.string.inquiry_bills -> {
                    val intent = Intent(activity, BillActivity::class.java)
                    intent.putExtra("page", "2")
                    trackItemSelection(getString(R.string.inquiry_bills))
                    startActivity(intent)
                  }
                  R.string.insurance -> {
                    val intent = Intent(activity, NorneLiaActivity::class.java)
                    startActivity(intent)
                    trackItemSelection(getString(R.string.insurance))
                  }
                  R.string.internet -> {
                    val intent = Intent(activity, MobileNetAndChargeActivity::class.java).apply {
                      putExtra("page", "1")
                    }
                    trackItemSelection(getString(R.string.internet))
                    startActivity(intent)
                  }
                  R.string.pay_with_id -> {
                    val intent = Intent(activity, BillActivity::class.java)
                    intent.putExtra("page", "1")
                    trackItemSelection(getString(R.string.pay_with_id))
                    startActivity(intent)
                  }
                  R.string.trip -> {
                    val intent = Intent(activity, PlaneTicketActivity::class.java)
                    startActivity(intent)
                    trackItemSelection(getString(R.string.trip))
                  }
                }
              }
            }
            is ListItem.SpacerItem -> {}
            is ListItem.TitleItem -> {}
            is ListItem.HeaderItem -> {}
            is ListItem.CharityItem -> {}
            is ListItem.CharityListItem -> {
              // Only the first element of the list is used. selectedBanner is overwritten even
              // when the list is empty, which makes it null.
              val charity = if (it.list.isEmpty()) null else it.list[0]
              selectedBanner = charity
              charity?.let {
                charity.markupKey.let {
                  // A non-empty markupKey defers opening: progress is shown and GetMarkUp is sent,
                  // and the collector above opens the banner after confirmation. Without a key the
                  // banner opens at once.
                  if (charity.markupKey.orEmpty().isNotEmpty()) {
                    showProgress2()
                    lifecycleScope.launchWhenCreated {
                      viewModel.getEventChannel().send(MainIntent.GetMarkUp(charity.markupKey))
                    }
                  } else {
                    openBanner(charity)
                  }
                }
              }
              // Uses the element's title for tracking, or the generic banner string when there is
              // no element.
              val title = charity?.let {
                charity.title
              } ?: getString(R.string.banner)
              trackItemSelection(title)
            }
            is ListItem.IconTextItem -> {
              (requireActivity() as MainActivity).selectTabAt(2, 1)
              trackItemSelection(getString(R.string.shop_))
            }
            else -> {}
          }
        }
      )
      recyclerView.adapter = adapter
      recyclerView.addOnItemTouchListener(this@MainShowcaseFragment)

      // The first spacer is 2 × actionBarHeight tall, so list content starts below the visible
      // half of the card.
      adapter.addItem(ListItem.SpacerItem(-0.5f, actionBarHeight * 2))
      adapter.addItem(
        ListItem.SpacerItem(
          amount = 2f,
          height = DimenUtils.dpToPx(requireActivity(), 16)
        )
      )

      lifecycleScope.launchWhenCreated {
        // Nine service tiles keyed 4f, followed by an 8 dp spacer keyed 5f. The click handler
        // above dispatches on these titleRes values.
        adapter.addItem(
          ListItem.ShowcaseListItem(
            4f,
            mList = listOf(
              ShowCaseItemModel(
                R.drawable.evrato_cell,
                R.string.charge
              ),
              ShowCaseItemModel(
                R.drawable.evrato_internet,
                R.string.internet
              ),
              ShowCaseItemModel(
                R.drawable.evrato_insurance,
                R.string.card_to_card
              ),
              ShowCaseItemModel(
                R.drawable.evrato_bills,
                R.string.inquiry_bills
              ),
              ShowCaseItemModel(
                R.drawable.evrato_water_bill,
                R.string.pay_with_id
              ),
              ShowCaseItemModel(
                R.drawable.evrato_mechanic,
                R.string.car
              ),
              ShowCaseItemModel(
                R.drawable.evrato_ticket_airplane,
                R.string.trip
              ),
              ShowCaseItemModel(
                R.drawable.evrato_quarantee,
                R.string.insurance
              ),
              ShowCaseItemModel(
                R.drawable.evrato_heart,
                R.string.charity
              )
            )
          )
        )
        adapter.addItem(
          ListItem.SpacerItem(
            5f,
            DimenUtils.dpToPx(requireActivity(), 8)
          )
        )
      }
      lifecycleScope.launchWhenResumed {
        viewModel.getSliderListState().collect {
          if (it != null) {
            // A title (9f), spacer (10f) and the slider item itself are added only for a non-empty
            // list. The trailing 16 dp spacer (20f) is added for any non-null state.
            val shouldShowTitle = it.list.isNotEmpty()
            if (shouldShowTitle) {
              adapter.addItem(
                ListItem.TitleItem(
                  9f,
                  R.string.txt_special_features
                )
              )
              adapter.addItem(
                ListItem.SpacerItem(
                  10f,
                  DimenUtils.dpToPx(requireActivity(), 8)
                )
              )
              adapter.addItem(it)
            }
            adapter.addItem(
              ListItem.SpacerItem(
                amount = 20f,
                height = dpToPxCeilInt(16)
              )
            )
          }
        }
      }
      lifecycleScope.launchWhenCreated {
        viewModel.getUserProfile().collect { details ->
          if (details != null) {
            if (details.isShopAvailable) {
              // The any check keeps repeated profile emissions from adding a second shop entry and
              // spacer (keys 7f and 8f).
              if (!adapter.items.any { it is ListItem.IconTextItem }) {
                adapter.addItem(
                  ListItem.IconTextItem(
                    7f,
                    R.drawable.ic_shop, "مرکز خرید"
                  )
                )
                adapter.addItem(
                  ListItem.SpacerItem(
                    8f,
                    DimenUtils.dpToPx(requireActivity(), 24)
                  )
                )
              }
            } else {
              // Without shop access the shop entry and its spacer are removed, together with items
              // keyed 21f and 22f.
              adapter.removeByOrders(7f, 8f, 21f, 22f)
            }

            // Re-set on every profile emission, so the handler always reads the latest profile
            // value when clicked.
            walletItemUi.setOnClickListener2 {
              AddCreditBottomSheet(requireContext()).apply {
                // Credit is divided by 10 before display, e.g. 125000 becomes "12500", the same
                // scaled value the label pairs with the toman string.
                setCurrentCredit(
                  ((viewModel.getUserProfile().value?.credit?.current ?: 0) / 10).toString()
                )
                setActionDoneListener {
                  this@MainShowcaseFragment.hideView()
                }
                setOnPayClickListener {
                  (requireActivity() as MainActivity).also { mainActivity ->
                    val request = IncreaseCreditItem().also { item -> item.value = getText() }
                    // The request is kept on MainActivity as pendingRequest before the presenter
                    // is called, then the sheet is dismissed.
                    mainActivity.pendingRequest = request
                    mainActivity.presenter?.showPaymentError(request)
                  }
                  dismissDialog()
                }
                showDialog()
              }
            }

            // Tapping the button root opens the wallet screen and logs the selection.
            walletItemUi.root.setOnClickListener { onWalletClick(it) }

            // Integer division happens before toLong, so a remainder is dropped: 1234 becomes 123.
            val credit = ((viewModel.getUserProfile().value?.credit?.current ?: 0) / 10).toLong()
            // Builds white text with a bold 16-size grouped amount followed by a light 10-size
            // currency label.
            walletItemUi.label.text = AppHelper.buildSpannedJoined(
              AppHelper.formatWithGrouping(credit) + " ",
              getString(R.string.toman),
              startColor = getColorCompat(requireActivity(), R.color.white),
              endColor = getColorCompat(requireActivity(), R.color.white),
              startTypeface = requireContext().getBoldFont(),
              endTypeface = requireContext().getLightFont(),
              startFontSize = 16f,
              endFontSize = 10f
            )
          }
        }
      }
    }
  }

  override fun onDestroyView() {
    // Cancels the markup collector and then every other child coroutine of the fragment's
    // lifecycleScope when the view goes away.
    launchedJob?.cancel()
    lifecycleScope.coroutineContext.cancelChildren()
    super.onDestroyView()
  }

  override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
    // The event is only observed. Returning false lets the RecyclerView and its children handle it
    // as usual.
    gestureDetector.onTouchEvent(e)
    return false
  }

  override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
  }

  override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
  }

  override fun onResume() {
    scrollHandled = false
    // The scroll listener is attached 100 ms after resume rather than right away.
    recyclerView.postDelayed({
      setupScrollListener()
    }, 100)
    super.onResume()
  }


  /**
   * Besides the listener, it syncs the wallet button once with the current offset. Offsets of 16
   * px or less count as "at top" and show the button.
   */
  private fun setupScrollListener() {
    recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
      override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (!scrollHandled) {
          // The first scroll callback after resume is skipped
          scrollHandled = true
          return
        } else {
          // The view model receives the raw vertical scroll offset on each scroll after the
          // skipped first callback.
          viewModel.onPageSelected(this@MainShowcaseFragment.recyclerView.computeVerticalScrollOffset())
          animateWalletItem(this@MainShowcaseFragment.recyclerView.computeVerticalScrollOffset() <= 16)
        }
      }
    })
    animateWalletItem(recyclerView.computeVerticalScrollOffset() <= 16)
  }

  @SuppressLint("Recycle")
  private fun animateWalletItem(visible: Boolean) {
    // Skips the call while an animation runs or when the button is already at the target scale (1
    // for shown, 0 for hidden).
    if (walletAnimating) return
    if (walletItemUi.root.scaleX == 1f && visible) return
    if (walletItemUi.root.scaleX == 0f && !visible) return
    // Runs from 0 to 1 when showing and from 1 to 0 when hiding, over 200 ms. Each frame is
    // applied by onWalletAnimationUpdate.
    ValueAnimator.ofFloat(if (visible) 0f else 1f, if (visible) 1f else 0f).apply {
      duration = 200
      addListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
          walletAnimating = true
        }

        override fun onAnimationEnd(animation: Animator) {
          walletAnimating = false
        }

        override fun onAnimationCancel(animation: Animator) {
          walletAnimating = false
        }

        override fun onAnimationRepeat(animation: Animator) {}
      })
      addUpdateListener(::onWalletAnimationUpdate)
    }.run(ValueAnimator::start)
  }

  // Scales the wallet item and slides the tab bar card and logo with the same fraction
  private fun onWalletAnimationUpdate(ani: ValueAnimator){
    val value = ani.animatedValue as Float
    walletItemUi.root.setScaleX(value)
    walletItemUi.root.setScaleY(value)
    walletItemUi.root.alpha = value
    with(tabBarCard.layoutParams as ConstraintLayout.LayoutParams) {
      // With actionBarHeight = 56 and value 0 the card top becomes -84 - 28 = -112, so the card
      // rises 28 px. The logo margin grows from 56 to 84, moving it down by the same amount inside
      // the card.
      topMargin = -(actionBarHeight * 1.5f).toInt() - (actionBarHeight / 2 * (1 - value)).toInt()
      // Assigning the params back is what makes the new margin take effect and relayout the view.
      tabBarCard.layoutParams = this
    }
    with(logoView.layoutParams as FrameLayout.LayoutParams) {
      topMargin = actionBarHeight + (actionBarHeight / 2 * (1 - value)).toInt()
      logoView.layoutParams = this
    }
  }

  private fun openBanner(charity: ElementsResponse.Element?) {
    (charity?.action?.uri == "main").also { shouldJumpToLocalTab ->
      Intent(Intent.ACTION_VIEW).apply {
        data = Uri.parse(
          (charity?.action?.uri?.let { type ->
            "app://app.example/$type"
          } ?: charity?.action?.url.orEmpty()).trim()
        )
        charity?.action?.params?.forEach { param -> putExtra(param.key, param.value) }
        launchIntent(shouldJumpToLocalTab, this)
      }
    }
  }

  private fun launchIntent(shouldJumpToLocalTab: Boolean, intent: Intent) {
    // Any exception from startActivity, such as no activity handling the URI, is printed and
    // swallowed.
    if (!shouldJumpToLocalTab) {
      try {
        startActivity(intent)
      } catch (ex: Exception) {
        ex.printStackTrace()
      }
    } else {
      val navigationIndex =
        try {
          // A missing or non-numeric "position" extra gives -1, and then no tab switch happens.
          intent.getStringExtra("position")?.toInt() ?: -1
        } catch (ex: Exception) {
          -1
        }
      val pageIndex =
        try {
          // "page" is parsed the same way but still passed through as -1 when missing. For
          // example, position "2" and page "1" call selectTabAt(2, 1).
          intent.getStringExtra("page")?.toInt() ?: -1
        } catch (ex: Exception) {
          -1
        }
      if (navigationIndex != -1) (requireActivity() as MainActivity).selectTabAt(
        navigationIndex,
        pageIndex
      )
    }
  }

  /**
   * Logs the wallet selection before opening WalletActivity.
   */
  private fun onWalletClick(view: View) {
    val title = getString(R.string.wallet_)
    trackItemSelection(title)
    val intent = Intent(activity, WalletActivity::class.java)
    startActivity(intent)
  }

}
