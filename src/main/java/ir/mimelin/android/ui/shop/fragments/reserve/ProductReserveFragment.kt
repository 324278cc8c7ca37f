/*
 * Builds a reservation form for the product held in the shared ShopViewModel and checks it before
 * passing the filled fields to ShopActivity. Each emission of productsStream rebuilds a flat list
 * of Product.RequiredField rows and binds it to a new ShopFormAdapter. The rows are spacers,
 * headers, dividers, the product's own fields, a delivery-method radio group, and confirm and
 * cancel buttons. Row clicks send Province and City rows to ShopActivity, send cancel to
 * navigating up, and send confirm to validation, which also sets isCourier on the stream's value.
 * showProvinceCityPicker writes the picked name into the matching field's result and refreshes the
 * list.
 */
package ir.mimelin.android.ui.shop.fragments.reserve

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.fragment.BaseFragment
import app.util.formatPrice
import app.shop.adapter.ShopFormAdapter
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.shop.Product
import ir.mimelin.android.ui.shop.adapter.ItemType
import ir.mimelin.android.ui.shop.self.ShopActivity
import ir.mimelin.android.ui.shop.self.ShopViewModel
import ir.mimelin.android.ui.useful.SelectItemBottomSheet
import kotlinx.coroutines.flow.collectLatest
import app.booking.Province

class ProductReserveFragment : BaseFragment() {

    /**
     * Scoped to the host activity, so this fragment reads the same productsStream as the activity
     * and any other fragment using that activity's provider.
     */
    private lateinit var mViewModel: ShopViewModel

    /**
     * Assigned in onCreateView. initViews and both pickers read it, so any access before
     * onCreateView throws for an uninitialized lateinit.
     */
    lateinit var rv: RecyclerView

    override fun initViews(view: View) {
        mViewModel = ViewModelProvider(requireActivity()).get(ShopViewModel::class.java)
        rv.layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.VERTICAL, false)
        // Created once per initViews and reused: each emission clears and refills it, and each new
        // adapter receives this same list instance.
        val items = ArrayList<Product.RequiredField>()

        // Runs in the view's lifecycle scope, so collection stops when the view is destroyed.
        // collectLatest drops an unfinished rebuild when a newer product arrives.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            mViewModel.productsStream.collectLatest { product ->

                items.clear()
                items.add(Product.RequiredField(viewType = ItemType.Space.value, viewHeight = 8f))
                items.add(Product.RequiredField(viewType = ItemType.Space.value, viewHeight = 8f))

                // When the product has no required fields, the header, divider and per-field rows
                // are all skipped, leaving only the two top spacers before the next divider.
                if (product.requiredFields.isNotEmpty()) {
                    items.add(Product.RequiredField(viewType = ItemType.Header.value, title = "اطلاعات ارسال", helper = "لطفا اطلاعات خود را تکمیل کنید", drawableRes = null))
                    items.add(Product.RequiredField(viewType = ItemType.Space.value, viewHeight = 16f))
                    items.add(Product.RequiredField(viewType = ItemType.Divider.value))
                    items.add(Product.RequiredField(viewType = ItemType.Space.value, viewHeight = 8f))

                    // Each product field is added as the same object the product holds, not a
                    // copy, and a 16-unit spacer follows each one.
                    for (requiredField in product.requiredFields) {
                        items.add(requiredField)
                        items.add(Product.RequiredField(viewType = ItemType.Space.value, viewHeight = 16f))
                    }
                }

                items.add(Product.RequiredField(viewType = ItemType.Divider.value))

                val deliveryOptions = ArrayList<Product.ListItem>()

                // Courier is added before postal, so when both exist courier sits at index 0,
                // which the confirm branch relies on. The price becomes a Long and is
                // integer-divided by 10 before formatting, so 250000 shows as 25000, and a null
                // price shows as 0.
                if (product.hasCourierDelivery == true) {
                    deliveryOptions.add(ir.mimelin.android.data.model.api.shop.Product.ListItem(
                        String.format(
                            "%s\t\t(%s)",
                            "ارسال با پیک (مخصوص تهران)",
                            (product.courierDeliveryPrice?.toLong()?.div(10) ?: 0L).toString().formatPrice()
                        )
                    ))
                }

                if (product.hasPostalDelivery == true) {
                    deliveryOptions.add(Product.ListItem(
                        String.format(
                            "%s\t\t(%s)",
                            "پست پیشتاز",
                            (product.postalDeliveryPrice?.toLong()?.div(10) ?: 0L).toString().formatPrice()
                        )
                    ))
                }

                val deliveryMethodRequiredField = Product.RequiredField(
                    viewType = ItemType.RadioGroup.value,
                    title = "روش ارسال",
                    listItems = deliveryOptions
                )

                // The delivery header and radio group appear only if at least one method is
                // offered. Otherwise deliveryOptions stays empty and the confirm branch also
                // leaves this field out of validation.
                if (product.hasPostalDelivery == true || product.hasCourierDelivery == true) {
                    items.add(Product.RequiredField(viewType = ItemType.Header.value, title = "شیوه ارسال محصول", helper = "لطفا یکی از روش\u200cهای زیر را انتخاب کنید", drawableRes = R.drawable.ic_delivery_box))
                    items.add(deliveryMethodRequiredField)
                    items.add(Product.RequiredField(viewType = ItemType.Space.value, viewHeight = 8f))

                    items.add(Product.RequiredField(viewType = ItemType.Divider.value))
                }

                items.add(Product.RequiredField(viewType = ItemType.Space.value, viewHeight = 16f))
                items.add(Product.RequiredField(viewType = ItemType.ConfirmButton.value))
                items.add(Product.RequiredField(viewType = ItemType.CancelButton.value))
                items.add(Product.RequiredField(viewType = ItemType.Space.value))

                // A new adapter is created on every emission. The first lambda handles editor
                // actions and the trailing lambda handles row clicks.
                rv.adapter =
                    ShopFormAdapter(items, onEditorAction = { select, position ->
                        when (select) {

                            // An editor action value of 5 moves the selection from the row at
                            // position to the row after it. Other values are ignored.
                            5 -> {
                                (rv.adapter as? ShopFormAdapter)?.deselectRow(position)
                                (rv.adapter as? ShopFormAdapter)?.selectRow(position + 1)
                            }
                        }
                    }) { item ->
                        when (val itemType = item.viewType?.let { ItemType.fromValue(it) }) {
                            // The cast throws ClassCastException if the host activity is not
                            // ShopActivity.
                            ItemType.City, ItemType.Province ->
                                (requireActivity() as ShopActivity)
                                    .showReserveProducts(emptyList(), this@ProductReserveFragment, itemType)

                            ItemType.CancelButton -> {
                                findNavController().navigateUp()
                            }

                            ItemType.ConfirmButton -> {
                                val allFields = ArrayList<Product.RequiredField>()

                                // The delivery field is checked first, and only when it has
                                // options, so a missing delivery choice is reported before any
                                // product field.
                                if (deliveryMethodRequiredField.listItems.isNotEmpty()) {
                                    allFields.add(deliveryMethodRequiredField)
                                }

                                allFields.addAll(product.requiredFields)

                                // first field that is still empty
                                val emptyFiew = allFields.firstOrNull { field -> field.result.isEmpty() || field.result[0].isEmpty() }
                                // A field counts as empty when result has no entries or its first
                                // entry is an empty string. For example, result [""] fails and
                                // ["x"] passes. Only the first empty field's title is shown.
                                if (emptyFiew != null) {
                                    showMessage3(String.format("لطفا اطلاعات مربوط به %s را تکمیل نماید", emptyFiew.title))
                                } else {
                                    val finalStep = product.requiredFields.all { it.result.isNotEmpty() }
                                    if (finalStep) {

                                        // With two options, the selected index decides the method,
                                        // and index 0 means courier. If no entry is selected,
                                        // isCourier is left unchanged.
                                        if (deliveryMethodRequiredField.listItems.size == 2) {
                                            deliveryMethodRequiredField.listItems.withIndex().firstOrNull { entry -> entry.value.selected }?.let { pair ->
                                                mViewModel.productsStream.value.isCourier = pair.index == 0
                                            }
                                        }

                                        // With a single option only one flag can be true, since
                                        // both together would have produced two options, so
                                        // exactly one of these two branches applies.
                                        if (deliveryMethodRequiredField.listItems.size == 1 && product.hasCourierDelivery == true) {
                                            mViewModel.productsStream.value.isCourier = true
                                        }

                                        if (deliveryMethodRequiredField.listItems.size == 1 && product.hasPostalDelivery == true) {
                                            mViewModel.productsStream.value.isCourier = false
                                        }

                                        (requireActivity() as ShopActivity).updateProductOptions(product.requiredFields)
                                    }
                                }
                            }
                            else -> {
                                // do nothing
                            }
                        }
                    }

            }
        }
    }


    /**
     * For Province, the picked nameFa replaces the Province field's result. For City, a Province
     * result must exist first. The sheet then lists the cities of the province whose nameFa equals
     * that result's first entry. If no province matches or its cities are null, no sheet is shown.
     */
    fun showProvinceCityPicker(mProvinceList: ArrayList<Province>, viewType: ItemType) {
        if (viewType == ItemType.Province) {
            SelectItemBottomSheet(requireContext(), 1, true)
                .setItems(mProvinceList)
                .setTitle(requireContext().getString(R.string.select_province))
                .setOnItemClickListener(object : SelectItemBottomSheet.OnItemClickListener {
                    override fun onItemClick(position: Int, itemId: Int) {
                        // Finds the field by view type in the stream's current value and clears it
                        // first, so a new pick replaces the old one instead of appending. The list
                        // is refreshed only when the name is non-null.
                        mViewModel.productsStream.value.requiredFields.firstOrNull { it.viewType == viewType.value }?.apply {
                            result.clear()
                            mProvinceList[position].nameFa?.let { provinceName ->
                                result.add(provinceName)
                                rv.adapter?.notifyDataSetChanged()
                            }
                        }
                    }


                }).show()
        }
        if (viewType == ItemType.City) {
            val selectedProvince = mViewModel.productsStream.value.requiredFields.firstOrNull {
                it.viewType == ItemType.Province.value
            }

            // A missing Province field and an empty Province result are handled the same way: a
            // toast is shown and no city sheet opens.
            if (selectedProvince == null || selectedProvince.result.isEmpty()) {
                showToastRes(R.string.select_province_first)
                return
            }

            mProvinceList.firstOrNull { it.nameFa == selectedProvince.result[0] }?.cities?.let { cities ->
                SelectItemBottomSheet(requireContext(), 1, true)
                    .setItems(cities)
                    .setTitle(requireContext().getString(R.string.select_province))
                    .setOnItemClickListener(object : SelectItemBottomSheet.OnItemClickListener {
                        override fun onItemClick(position: Int, itemId: Int) {
                            mViewModel.productsStream.value.requiredFields.firstOrNull { it.viewType == ItemType.City.value }?.apply {
                                // Unlike the province branch, the list is refreshed even when the
                                // city name is null, which leaves result empty.
                                result.clear()
                                cities[position].nameFa?.let { cityName ->
                                    result.add(cityName)
                                }
                                rv.adapter?.notifyDataSetChanged()
                            }
                        }


                    }).show()
            }
        }


    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): RecyclerView {
        // The view is built in code with no layout file and stored in rv before it is returned,
        // because initViews reads rv directly.
        return RecyclerView(requireContext()).apply {
            background = ContextCompat.getDrawable(context, 2131099774)
        }.also {
            rv = it
        }
    }

}
