/*
 * Lets the user pick a car brand from the activity's vehicle list, limited to entries whose type
 * is "car". It stores the pick on the shared third-party request and then opens the car model
 * screen. Confirming without a pick opens that screen as well.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.thirdparty

import androidx.navigation.fragment.findNavController
import nornelia.CarBrandFragmentDirections
import ir.mimelin.android.R
import ir.mimelin.android.utils.toMutableArrayList
import app.booking.Car

class CarBrandFragment : SelectFromListFragment<Car>() {

    override val dialogTitleRes: Int? = R.string.nornelia_car_brand_title
    override val titleRes: Int = R.string.choose_car_brand
    override val labelRes: Int = R.string.car_brand
    override val hintRes: Int = R.string.search_car_brand
    override val leadingIconRes: Int? = R.drawable.ic_car_logo
    override val isDatePicker: Boolean = false
    override val dateInfo: SelectFromListFragment.DateInfo? = null
    override val onDateSelected: ((Int, Int, Int) -> Unit)? = null
    /**
     * The list is rebuilt on every read, so it reflects the activity's current car list. The type
     * match is exact and case-sensitive.
     */
    override val items: ArrayList<Car> get() {
        return bimeActivity.cars.filter { it.type == "car" }.toMutableArrayList()
    }

    override val onItemSelected: (Car) -> Unit = {
        bimeActivity.thirdPartyRequest.carBrand = it
        navigate()
    }

    override val onConfirm: () -> Unit = {
        navigate()
    }

    fun navigate() {
        CarBrandFragmentDirections.toCarModel()
                .run {
                    findNavController().navigate(this)
                }
    }
}
