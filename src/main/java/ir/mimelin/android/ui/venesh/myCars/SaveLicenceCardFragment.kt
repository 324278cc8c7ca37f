/*
 * Shows a form for saving a driving-licence card. On save, it passes the layout's value to the
 * host activity's sendRequest and then pops the car navigation back stack.
 */
package ir.mimelin.android.ui.venesh.myCars

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import mycars.SaveLicenceCardFragmentHilt
import ir.mimelin.android.ui.venesh.view.CarServicesActivity
import ir.mimelin.android.widget.FragmentSaveLicenceCard

class SaveLicenceCardFragment : SaveLicenceCardFragmentHilt() {

    lateinit var layout: ir.mimelin.android.widget.FragmentSaveLicenceCard

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        this.layout = FragmentSaveLicenceCard(requireContext())
        return layout
    }

    override fun initViews(view: View) {
        setupSaveButton()
    }

    fun setupSaveButton() {
        // The pop happens as soon as sendRequest returns, and the host must be CarServicesActivity
        // or the cast throws.
        layout.setOnSaveBtnClickListener {
            (requireActivity() as CarServicesActivity).sendRequest(it)
            (requireActivity() as CarServicesActivity).carNavController.popBackStack()
        }
    }

}
