/*
 * Lets the user pick a car model for the brand already stored in carBodyRequest, using the shared
 * SelectFromListFragment screen. The list comes from getCarModels called with the brand's nameEn,
 * which is null when no brand is set. Picking a model stores it as carModel and opens the
 * car-usage screen. Confirming opens that screen without storing anything.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.carbody

import androidx.navigation.fragment.findNavController
import ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.thirdparty.SelectFromListFragment
import navigation.CarBodyCarModelFragmentDirections
import app.booking.CarModel

class CarModelFragment : SelectFromListFragment<CarModel>() {

    override val titleRes: Int = 2131952873
    override val hintRes: Int = 2131951841
    override val labelRes: Int = 2131952872
    override val dialogTitleRes: Int? = 2131952872
    override val leadingIconRes: Int? = R.drawable.ic_arrow_down_18
    override var isDatePicker: Boolean = false
    override var dateInfo: SelectFromListFragment.DateInfo? = null
    override var onDateSelected: ((Int, Int, Int) -> Unit)? = null
    override val onItemSelected: (CarModel) -> Unit = {
        bimeActivity.carBodyRequest.carModel = it
        navigate()
    }
    override val onConfirm: () -> Unit = {
        navigate()
    }
    /**
     * Re-queried on each read, using whatever brand the request holds at that moment.
     */
    override val items: ArrayList<CarModel>
        get() = bimeActivity.getCarModels(bimeActivity.carBodyRequest.carBrand?.nameEn)

    fun navigate() {
        val action = CarBodyCarModelFragmentDirections.actionCarBodyCarModelFragmentToCarBodyCarUsageFragment()
        this.findNavController().navigate(action)
    }
}
