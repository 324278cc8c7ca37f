/*
 * Delivery-address step of the insurance flow. Whether the address block appears depends on the
 * transaction's insurance delivery value, parsed by DeliveryType.fromValue; for Required or
 * Optional the fragment also registers itself with bimeActivity. The province and city pickers
 * write into bimeActivity.finalizeRequest, and each picker or text change re-runs
 * updateNextButtonState. The pickers draw on the provinces list, which only setProvinces fills.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.thirdparty

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import app.nornelia.NorneLiaFragment
import nornelia.DeliveryOptionsFragmentDirections
import app.binding.PaymentFormBinding
import app.booking.Province
import ir.mimelin.android.R
import ir.mimelin.android.ui.useful.SelectItemBottomSheet
import app.util.hide
import app.util.show

class DeliveryOptionsFragment : NorneLiaFragment() {
    private lateinit var binding: PaymentFormBinding
    /**
     * The province picker indexes this by position, and the city picker searches it by name.
     */
    private val provinces = arrayListOf<Province>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): NestedScrollView {
        binding = PaymentFormBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupFields()
    }

    private fun setupFields() {
        // With no transaction, details, insurance or delivery value, neither branch runs and the
        // submit button keeps its layout state.
        bimeActivity.transaction?.details?.insurance?.delivery?.let {
            when(DeliveryType.fromValue(it)) {
                DeliveryType.NoDelivery -> {
                    binding.apply {
                        llAdress.hide()
                        // Enabled straight away in both branches; updateNextButtonState takes over
                        // only once a picker or text field changes.
                        submitButton.isEnabled = true
                    }
                }
                DeliveryType.Required, DeliveryType.Optional -> {
                    binding.apply {
                        llAdress.show()
                        submitButton.isEnabled = true
                        // Registration happens only when the address block is shown.
                        bimeActivity.registerDeliveryFragment(this@DeliveryOptionsFragment)
                    }
                }
            }
        }
        bimeActivity.transaction?.details?.insurance?.delivery?.let {
            when(DeliveryType.fromValue(it)) {
                DeliveryType.NoDelivery -> {
                    binding.apply {
                        llAdress.hide()
                        submitButton.isEnabled = true
                    }
                }
                DeliveryType.Required, DeliveryType.Optional -> {
                    binding.apply {
                        llAdress.show()
                        submitButton.isEnabled = true
                        bimeActivity.registerDeliveryFragment(this@DeliveryOptionsFragment)
                    }
                }
            }
        }

        binding.submitButton.setOnClickListener { navigate() }

        // secondFrame opens the province picker, and fourthField shows the choice.
        binding.secondFrame.setOnClickListener {
            SelectItemBottomSheet(requireActivity(), -1)
                .setTitle(getString(R.string.select_province))
                .setSelectedId(bimeActivity.finalizeRequest.province)
                .setOnItemClickListener(object : SelectItemBottomSheet.OnItemClickListener {
                    override fun onItemClick(position: Int, id: Int) {
                        // position indexes provinces directly, so the sheet must list items in the
                        // same order as setItems(provinces).
                        val province = provinces[position]
                        // Saves the province's name key while the field shows nameFa.
                        bimeActivity.finalizeRequest.province = province.name
                        binding.fourthField.setText(province.nameFa)
                        updateNextButtonState()
                    }
                })
                .setItems(provinces)
                .show()
        }
        // firstFrame opens the city picker, which depends on the province chosen through
        // secondFrame.
        binding.firstFrame.setOnClickListener {
            // Does nothing until a province is chosen, and only opens if that province has a
            // cities list.
            provinces.find {
                it.name == bimeActivity.finalizeRequest.province
            }?.let { province ->
                province.cities?.let { cities ->
                    SelectItemBottomSheet(requireActivity(), -1)
                        .setTitle(getString(R.string.select_car_model))
                        .setSelectedId(bimeActivity.finalizeRequest.city)
                        .setOnItemClickListener(object : SelectItemBottomSheet.OnItemClickListener {
                            override fun onItemClick(position: Int, id: Int) {
                                // The chosen city goes to cityToDeliver, while the sheet's
                                // selected id is read from finalizeRequest.city.
                                bimeActivity.finalizeRequest.cityToDeliver =
                                    cities[position].name
                                binding.secondField.setText(cities[position].nameFa)
                                updateNextButtonState()
                            }
                        })
                        .setItems(cities)
                        .show()
                }
            }
        }

        binding.fieldPostalCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                updateNextButtonState()
                // At exactly 10 characters, focus jumps to the address field.
                if (binding.fieldPostalCode.text?.length == 10) {
                    binding.fieldPostalCode.clearFocus()
                    binding.fieldAddress.requestFocus()
                }
            }
        })

        binding.fieldAddress.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                updateNextButtonState()
            }
        })
    }

    private fun updateNextButtonState() {
        // All four must hold: a 10-character postal code, a non-empty address, a saved delivery
        // city and a province shown in fourthField; for example, a 9-digit code keeps the button
        // disabled.
        binding.submitButton.isEnabled = binding.fieldPostalCode.text?.length == 10 &&
                binding.fieldAddress.text?.isNotEmpty() == true &&
                bimeActivity.finalizeRequest.cityToDeliver?.isNotEmpty() == true &&
                binding.fourthField.text?.isNotEmpty() == true
    }

    fun setProvinces(data: ArrayList<Province>) {
        // Replaces rather than appends, so repeated calls don't duplicate provinces.
        provinces.clear()
        provinces.addAll(data)
    }

    /**
     * For NoDelivery this does nothing. Any other type saves the typed address and goes to the
     * delivery time screen. Only the first source with a delivery value triggers that.
     */
    fun navigate() {
        bimeActivity.transaction?.details?.insurance?.delivery?.let {
            when(DeliveryType.fromValue(it)) {
                DeliveryType.NoDelivery -> {}
                else -> {
                    val finalizeRequest = bimeActivity.finalizeRequest
                    finalizeRequest.addressToDeliver = binding.fieldAddress.text.toString()
                    val directions = DeliveryOptionsFragmentDirections.actionDeliveryOptionsFragmentToDeliveryTimeFragment()
                    // Uses navigateTo, not navigateToNext as the other steps do.
                    bimeActivity.navigateTo(directions)
                    return
                }
            }
        }
        bimeActivity.transaction?.details?.insurance?.delivery?.let {
            when(DeliveryType.fromValue(it)) {
                DeliveryType.NoDelivery -> {}
                else -> {
                    val finalizeRequest = bimeActivity.finalizeRequest
                    finalizeRequest.addressToDeliver = binding.fieldAddress.text.toString()
                    val directions = DeliveryOptionsFragmentDirections.actionDeliveryOptionsFragmentToDeliveryTimeFragment()
                    bimeActivity.navigateTo(directions)
                }
            }
        }
    }

    /**
     * Maps the delivery strings from the transaction onto the three display cases.
     */
    enum class DeliveryType(val value: String) {
        Required("required"),
        Optional("optional"),
        NoDelivery("no_delivery");

        companion object {
            /**
             * Only "required" and "no_delivery" are matched exactly; "optional", any other text or
             * a different casing all map to Optional, which shows the address block.
             */
            fun fromValue(value: String): DeliveryType {
                return when(value) {
                    "required" -> Required
                    "no_delivery" -> NoDelivery
                    else -> Optional
                }
            }
        }
    }
}
