/*
 * Shows cars from bimeActivity.cars whose type is exactly "car", using the shared
 * SelectFromListFragment screen. Choosing one stores it as carBrand, sets carType from its type,
 * and opens the car-model screen. Confirming opens that screen without storing anything.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.carbody

import androidx.navigation.fragment.findNavController
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.ValueName
import ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.thirdparty.SelectFromListFragment
import ir.mimelin.android.utils.toMutableArrayList
import navigation.CarBodyCarBrandFragmentDirections
import app.booking.Car

class CarBrandFragment : SelectFromListFragment<Car>() {

    override val titleRes: Int = 2131952870
    override val hintRes: Int = 2131953194
    override val dialogTitleRes: Int? = 2131952869
    override val labelRes: Int = 2131951834
    override val leadingIconRes: Int? = R.drawable.ic_search
    override var isDatePicker: Boolean = false
    override var dateInfo: SelectFromListFragment.DateInfo? = null
    override var onDateSelected: ((Int, Int, Int) -> Unit)? = null
    /**
     * Both the value and the name of carType come from the same type field of the chosen car.
     */
    override val onItemSelected: (Car) -> Unit = {
        bimeActivity.carBodyRequest.carBrand = it
        bimeActivity.carBodyRequest.carType = ValueName(it.type, it.type)
        navigate()
    }
    override val onConfirm: () -> Unit = {
        navigate()
    }
    /**
     * Recomputed on every read, so it always filters the current contents of bimeActivity.cars.
     */
    override val items: ArrayList<Car>
        get() = bimeActivity.cars
            .filter { it.type == "car" }.toMutableArrayList()

    fun navigate() {
        val action = CarBodyCarBrandFragmentDirections.actionCarBodyCarBrandFragmentToCarBodyCarModelFragment()
        this.findNavController().navigate(action)
    }
}
