/*
 * Shows the car-body offers held on bimeActivity in a list and lets the user refine them through
 * chips. Toggling any of four option chips, or picking a value in one of two cover dialogs, writes
 * into the shared bimeActivity.carBodyRequest and calls fetchCarBodyOffers with this fragment.
 * updateEmptyState then redraws the list and the empty-state panel. Tapping an offer stores it
 * through selectCarBodyOffer and opens the review screen. setupViews uses binding, so it must run
 * after onCreateView has inflated it.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.carbody

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager
import app.nornelia.NorneLiaFragment
import app.binding.CarBodyOfferItemBinding
import app.binding.ChipGroupBinding
import app.insurance.carbody2.CarBodyOfferResponse
import navigation.CarBodyOffersFragmentDirections
import navigation.ItemActions
import app.util.setTextStyle
import app.util.hide
import app.util.show
import app.util.toggleVisibility

class CarBodyOffersFragment : NorneLiaFragment(), ItemActions {

    private lateinit var binding: ChipGroupBinding
    /**
     * Holds whichever cover dialog was shown last: both the price-fluctuation and the parts-theft
     * pickers assign it, and each picker's callback dismisses it before reading the choice.
     */
    private lateinit var coverPriceFluctuationDialog: AlertDialog

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ChipGroupBinding.inflate(layoutInflater, viewGroup,false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    fun setupViews(){
        binding.recycler.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        // The adapter reads the list object it is given here, and updateEmptyState only notifies
        // it, so new offers appear only if this same list object changes.
        binding.recycler.adapter = OffersAdapter(bimeActivity.carBodyOffers)
        binding.chipFour.text = getString(2131952754, "")
        binding.chipFive.text = getString(2131951959, "")
        binding.chipFour.setOnClickListener(::onCoverClick)
        binding.chipFive.setOnClickListener(::onTheftCoverClick)
        if (bimeActivity.carBodyOffers.isEmpty()) {
            binding.llEmptyState.show()
            binding.tvDesc.setTextStyle(2131952616)
        } else {
            binding.llEmptyState.hide()
        }
        // Each toggle writes one flag into carBodyRequest and refetches the offers with the new
        // filters.
        binding.chipOne.setOnCheckedChangeListener(::onDiscountToggled)
        binding.chipTwo.setOnCheckedChangeListener(::onOptionBToggled)
        binding.chipThree.setOnCheckedChangeListener(::onOptionCToggled)
        binding.chipSix.setOnCheckedChangeListener(::onOptionDToggled)
    }

    private fun onDiscountToggled(button: CompoundButton, isChecked: Boolean){
        bimeActivity.carBodyRequest.discountSelected = isChecked
        bimeActivity.fetchCarBodyOffers(fragment = this)

    }

    private fun onOptionBToggled(button: CompoundButton, isChecked: Boolean){
        bimeActivity.carBodyRequest.optionBSelected = isChecked
        bimeActivity.fetchCarBodyOffers(fragment = this)
    }

    private fun onOptionCToggled(button: CompoundButton, isChecked: Boolean){
        bimeActivity.carBodyRequest.optionCSelected = isChecked
        bimeActivity.fetchCarBodyOffers(fragment = this)
    }

    private fun onOptionDToggled(button: CompoundButton, isChecked: Boolean){
        bimeActivity.carBodyRequest.optionDSelected = isChecked
        bimeActivity.fetchCarBodyOffers(fragment = this)
    }

    override fun onOfferClick(offer: CarBodyOfferResponse.Data) {
        bimeActivity.selectCarBodyOffer(offer)
        navigate()
    }

    fun navigate() {
        val action = CarBodyOffersFragmentDirections.actionCarBodyOffersFragmentToCarBodyOfferReviewFragment()
        this.findNavController().navigate(action)
    }

    private fun onCoverClick(view: View) {
        val dialogView = CoverItemListDialogView(requireContext()) {
            coverPriceFluctuationDialog.dismiss()
            // The callback gets the picked item or null. It refetches only when the value differs
            // from the stored one, so picking the current percentage again just closes the dialog.
            it?.value?.let { value ->
                if (value != bimeActivity.carBodyRequest.coverPriceFluctuation) {
                    bimeActivity.carBodyRequest.coverPriceFluctuation = value
                    bimeActivity.fetchCarBodyOffers(null, this)
                }
                // "0" is treated as no selection, so the chip is cleared and unchecked. Any other
                // value, for example "10", becomes the label argument "10 %" and checks the chip.
                if (value != "0") {
                    binding.chipFour.text = getString(2131952754, "$value %")
                    binding.chipFour.isChecked = true
                } else {
                    binding.chipFour.text = getString(2131952754, "")
                    binding.chipFour.isChecked = false
                }
            } ?: run {
                // With no pick, the chip is checked only when a non-null fluctuation value other
                // than "0" is already on the request.
                binding.chipFour.isChecked =
                        bimeActivity.carBodyRequest.coverPriceFluctuation != null && bimeActivity.carBodyRequest.coverPriceFluctuation != "0"
            }
        }
        // The dialog can't be cancelled, so the back button and outside taps don't close it. It
        // closes through the dismiss call in the callback.
        coverPriceFluctuationDialog = AlertDialog.Builder(requireContext())
                .setCancelable(false)
                .setView(dialogView)
                .show()

        dialogView.populateItems(bimeActivity.priceFluctuationCovers)
    }

    private fun onTheftCoverClick(view: View) {
        // Same flow as onCoverClick, but for coverTheftOfParts and chipFive, with its own title
        // texts and item list.
        val dialogView = CoverItemListDialogView(requireContext()) {
            coverPriceFluctuationDialog.dismiss()
            it?.value?.let { value ->
                if (value != bimeActivity.carBodyRequest.coverTheftOfParts) {
                    bimeActivity.carBodyRequest.coverTheftOfParts = value
                    bimeActivity.fetchCarBodyOffers(null, this)
                }
                if (value != "0") {
                    binding.chipFive.text = getString(2131951959, "$value %")
                    binding.chipFive.isChecked = true
                } else {
                    binding.chipFive.text = getString(2131951959, "")
                    binding.chipFive.isChecked = false
                }
            } ?: run {
                // Here the chip is unchecked only when the stored value is exactly "0", so a null
                // value leaves it checked.
                binding.chipFive.isChecked =
                        bimeActivity.carBodyRequest.coverTheftOfParts != "0"
            }
        }.apply {
            tvTitle.text = "سرقت درجا قطعات"
            tvSubTitle.text =
                    "پوشش جهت جبران خسارت ناشی از سرقت لوازم خودرو"
        }
        coverPriceFluctuationDialog = AlertDialog.Builder(requireContext())
                .setCancelable(false)
                .setView(dialogView)
                .show()

        dialogView.populateItems(bimeActivity.partsTheftCovers)
    }

    /**
     * Redraws every row from the adapter's list, then shows the empty panel only when no offers
     * remain.
     */
    fun updateEmptyState() {
        binding.recycler.adapter?.notifyDataSetChanged()

        if (bimeActivity.carBodyOffers.isEmpty()) {
            binding.llEmptyState.show()
            binding.tvDesc.setTextStyle(2131952616)
        } else {
            binding.llEmptyState.hide()
        }
    }

    inner class OffersAdapter(
            val offers: List<CarBodyOfferResponse.Data>
    ) : RecyclerView.Adapter<OffersAdapter.OfferViewHolder>() {

        inner class OfferViewHolder(val binding: CarBodyOfferItemBinding) :
                RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OfferViewHolder {
            val inflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
                    as LayoutInflater
            return OfferViewHolder(CarBodyOfferItemBinding.inflate(inflater, parent, false))
        }

        override fun onBindViewHolder(holder: OfferViewHolder, position: Int) {
            holder.binding.apply {
                item = offers[position]
                status = bimeActivity.carBodyRequest
                // Discount views are hidden first because a recycled row may still show them from
                // an earlier offer. They are shown again only for offers with a total discount.
                tvDiscount.hide()
                tvDiscountTitle.hide()
                tvDiscountValue.hide()

                // Example: tariff 900 and totalDiscountValue 100 give 100 * 100 / (900 + 100) =
                // 10, shown as "10 %". A missing tariff counts as 1 and a missing discount as 0.
                if (item?.hasTotalDiscount() == true) {
                    tvDiscount.show()
                    tvDiscountTitle.show()
                    tvDiscountValue.show()

                    // Discount as a percentage of the price before discount
                    tvDiscount.text = ((offers[position].totalDiscountValue
                            ?: 0) * 100 / ((offers[position].tariff
                            ?: 1) + (offers[position].totalDiscountValue ?: 0))).toString() + " %"
                }

                // itemActions points back at this fragment so row clicks reach onOfferClick.
                // executePendingBindings applies the bound values at once, before the expand state
                // is reset below.
                itemActions = this@CarBodyOffersFragment
                executePendingBindings()

                // Each bind collapses the row and resets the arrow, so a recycled row never keeps
                // another offer's expanded state. Each tap turns the arrow a further 180 degrees.
                linear.hide()
                arrow.rotation = 0F
                arrow.setOnClickListener {
                    TransitionManager.beginDelayedTransition(binding.recycler)
                    arrow.rotation += 180F
                    linear.toggleVisibility()
                }
            }
        }

        override fun getItemCount(): Int {
            return offers.size
        }
    }
}
