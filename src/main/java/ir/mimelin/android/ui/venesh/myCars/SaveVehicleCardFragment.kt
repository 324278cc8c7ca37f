/*
 * Hosts the form for saving a vehicle card; tapping save hands the layout's value to the host
 * activity's sendRequest and then leaves the screen by popping the car navigation back stack.
 */
package ir.mimelin.android.ui.venesh.myCars

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import mycars.SaveVehicleCardFragmentHilt
import ir.mimelin.android.ui.venesh.view.CarServicesActivity
import ir.mimelin.android.widget.FragmentSaveVehicleCard

class SaveVehicleCardFragment : SaveVehicleCardFragmentHilt() {

    private lateinit var layout: ir.mimelin.android.widget.FragmentSaveVehicleCard

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        this.layout = FragmentSaveVehicleCard(requireContext())
        return layout
    }


    override fun initViews(view: View) {
        setupSaveButton()
    }

    fun setupSaveButton() {
        // it is whatever value the layout passes to the listener; the screen closes right after
        // sendRequest returns, and a host other than CarServicesActivity makes the cast throw.
        layout.setOnSaveBtnClickListener {
            (requireActivity() as CarServicesActivity).sendRequest(it)
            (requireActivity() as CarServicesActivity).carNavController.popBackStack()
        }
    }

}
