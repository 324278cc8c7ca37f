/*
 * Lets the user pick a model of the brand already stored on the shared third-party request. It
 * stores the pick on that request and opens the production year screen. Confirming also moves on,
 * without storing anything.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.thirdparty

import androidx.navigation.fragment.findNavController
import nornelia.CarModelFragmentDirections
import ir.mimelin.android.R
import app.booking.CarModel

class CarModelFragment : SelectFromListFragment<CarModel>() {

    override val dialogTitleRes: Int? = R.string.nornelia_car_model_title
    override val titleRes: Int = R.string.choose_car_model
    override val labelRes: Int = R.string.car_model
    override val hintRes: Int = R.string.choose_car_model
    override val leadingIconRes: Int? = R.drawable.ic_car_model
    override val isDatePicker: Boolean = false
    override val dateInfo: SelectFromListFragment.DateInfo? = null
    override val onDateSelected: ((Int, Int, Int) -> Unit)? = null
    /**
     * Models are looked up by the stored brand's English name on every read. When no brand is
     * stored, the activity receives null.
     */
    override val items: ArrayList<CarModel> get() {
        return bimeActivity.getCarModels(bimeActivity.thirdPartyRequest.carBrand?.nameEn)
    }

    override val onItemSelected: (CarModel) -> Unit = {
        bimeActivity.thirdPartyRequest.carModel = it
        navigate()
    }

    override val onConfirm: () -> Unit = {
        navigate()
    }

    fun navigate() {
        CarModelFragmentDirections.toProductionYear()
                .run {
                    findNavController().navigate(this)
                }
    }
}
