/*
 * Builds the offer list screen in code: a RecyclerView, an empty-state picture with a message laid
 * over it, and a floating filter button. The offers come from bimeActivity, and each one is shown
 * in a DetailHeaderBinding row together with the activity's thirdPartyRequest. The activity's
 * list-change callback refreshes the adapter. The button opens the filter sheet, and onSelected
 * saves the chosen offer in the activity and moves on to the review screen. Each row has a details
 * section that collapses and expands, and a discount percentage worked out from the offer's
 * amounts.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.thirdparty

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager
import app.nornelia.NorneLiaFragment
import nornelia.ThirdPartyOfferListFragmentDirections
import app.nornelia.ValueSelectionListener
import app.binding.DetailHeaderBinding
import com.google.android.material.floatingactionbutton.FloatingActionButton
import app.util.FontUtils
import app.util.hide
import app.util.setTintColorRes
import app.util.show
import app.util.toggleVisibility
import app.ui.inquiry.LayoutParamsHelper
import insurance.model.OfferData
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.layoutInflater
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * Fragment displaying a list of third-party insurance offers
 */
class ThirdPartyOfferListFragment : NorneLiaFragment(), ValueSelectionListener {
    private lateinit var recyclerView: RecyclerView
    private lateinit var fab: FloatingActionButton
    private lateinit var emptyStateLayout: LinearLayout
    private lateinit var descriptionView: TextView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): FrameLayout {
        // The inner frame holds the list and the empty state on top of each other; the button is
        // added last to the outer frame, so it is drawn above both.
        val layout = FrameLayout(requireContext()).apply {
            layoutParams = LayoutParamsHelper.frameParams(LayoutParamsHelper.MATCH_PARENT, LayoutParamsHelper.MATCH_PARENT)
            frameLayout {
                addView(RecyclerView(requireContext()).apply {
                    recyclerView = this
                }, ViewGroup.LayoutParams(matchParent, matchParent))

                verticalLayout {
                    emptyStateLayout = this


                    frameLayout {
                        imageView {
                            setImageResource(R.drawable.illus_my_insurance)

                        }
                    }.lparams {
                        gravity = Gravity.CENTER_HORIZONTAL
                    }

                    // spacer between the image and the description
                    view().lparams(wrapContent, dip(16))
                    // This first text is replaced in onViewCreated when there are no offers.
                    descriptionView = textView {
                        textSize = 16f
                        textColorResource = 2131099779
                        typeface = FontUtils.getBoldFont(context)
                        gravity = Gravity.CENTER_HORIZONTAL
                        setText(2131952739)
                    }
                }.lparams(matchParent, matchParent) {
                    topMargin = dip(40)
                }
            }
            fab = FloatingActionButton(requireContext()).apply {
                backgroundTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(requireContext(), 2131099776))
                setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_filter_24))
                setTintColorRes(2131099888)
            }
            // The button sits in the bottom-left corner with a 24 margin on the start and bottom
            // edges.
            addView(
                fab, LayoutParamsHelper.createFrame(
                    LayoutParamsHelper.WRAP_CONTENT,
                    LayoutParamsHelper.WRAP_CONTENT,
                    Gravity.BOTTOM or Gravity.LEFT,
                    24F,
                    bottomMargin = 24F
                )
            )
            // The callback does nothing until onViewCreated has set the adapter. The adapter keeps
            // the list it was given, so a refresh shows only what that list now holds.
            bimeActivity.onListChanged {
                recyclerView.adapter?.notifyDataSetChanged()
            }
        }

        return layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        val offers = bimeActivity.offers
        // The empty state starts visible, so it is hidden explicitly when there are offers.
        if (offers.isEmpty()) {
            emptyStateLayout.show()
            descriptionView.textResource = 2131952616
        } else {
            emptyStateLayout.hide()
        }

        recyclerView.adapter = OfferAdapter(offers)
        fab.setOnClickListener { openFilterSheet(it) }


    }


    private fun openFilterSheet(it: View) {
        try {
            findNavController().navigate(ThirdPartyOfferListFragmentDirections.actionInsuranceOfferListFragmentToThirdPartyOfferFilterBottomSheet())
        } catch (e: Exception) {
            // navigation may fail if the destination is not reachable from the current one
        }
    }


    private fun onExpandClick(binding: DetailHeaderBinding, it: View) {
        // The transition has to start before the visibility changes so that the change is animated
        // across the list.
        TransitionManager.beginDelayedTransition(recyclerView)
        // Adding 180 each time turns the arrow over on every click: 0, then 180, then 360, which
        // looks the same as the start.
        binding.iconEnd.rotation += 180
        binding.linear.toggleVisibility()
    }

    /**
     * The offer is stored in the activity before navigating, so the review screen can read it from
     * there.
     */
    override fun onSelected(offer: OfferData) {
        bimeActivity.selectOffer(offer)
        findNavController().navigate(ThirdPartyOfferListFragmentDirections.actionInsuranceOfferListFragmentToFragmentOfferReview())
    }

    inner class OfferAdapter(private val items: List<OfferData>) :
        RecyclerView.Adapter<OfferAdapter.OfferViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OfferViewHolder {
            val binding = DetailHeaderBinding.inflate(
                parent.context.layoutInflater,
                parent, false
            )
            return OfferViewHolder(binding)
        }

        override fun onBindViewHolder(holder: OfferViewHolder, position: Int) {
            val binding = holder.binding
            binding.apply {
                account = items[position]
                card = bimeActivity.thirdPartyRequest




                // Rows are reused, so both discount views are hidden first; otherwise a row could
                // keep the discount of an earlier offer.
                tvDiscount.hide()
                tvDiscountValue.hide()
                if (account?.hasTotalDiscount == true) {


                    tvDiscount.show()
                    tvDiscountValue.show()
                    val item = items[position]
                    // The percentage is discount × 100 / (tariff + discount), using integer
                    // division. For a tariff of 900 and a discount of 100, that is 10000 / 1000 =
                    // 10. A missing discount counts as 0 and a missing tariff as 1.
                    val discount = ((item.totalDiscountValue?.toInt() ?: 0) * 100) / ((item.tariff?.toInt() ?: 1) + (item.totalDiscountValue?.toInt() ?: 0))
                    tvDiscount.text = "${discount} %"
                }

                // executePendingBindings applies the bound variables now rather than on the next
                // frame, so the visibility and rotation set below come after them.
                transaction = this@ThirdPartyOfferListFragment
                executePendingBindings()

                // Every bound row starts collapsed with the arrow reset, so a reused row never
                // shows an expanded state left over from another offer.
                linear.hide()
                iconEnd.rotation = 0f
                iconEnd.setOnClickListener { onExpandClick(this@apply, it) }

            }
        }

        override fun getItemCount(): Int {
            return items.size
        }

        inner class OfferViewHolder(val binding: DetailHeaderBinding) :
            RecyclerView.ViewHolder(binding.root)


    }




}
