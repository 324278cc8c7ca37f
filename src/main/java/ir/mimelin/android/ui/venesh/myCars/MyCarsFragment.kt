/*
 * Shows the user's saved cards and routes each tap to a screen in the activity's car navigation
 * graph. initViews first asks the host activity to refresh its data. It then builds one invitation
 * sheet whose two options open the save-card screens; the layout's own item buttons share those
 * options, and the layout's add button shows the sheet. setLicenceCards and setVehicleCards hand
 * card lists to the layout with a callback that maps a card's billType to a destination, and both
 * need onCreateView to have run first, since the layout is lateinit. Every navigation casts the
 * host to CarServicesActivity and uses its carNavController.
 */
package ir.mimelin.android.ui.venesh.myCars

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import bill.model.SavedBill
import mycars.MyCarsFragmentDirections
import mycars.MyCarsFragmentHilt
import ir.mimelin.android.R
import ir.mimelin.android.helper.BillType
import ir.mimelin.android.ui.venesh.view.CarServicesActivity
import ir.mimelin.android.widget.DialogFragmentInvitation
import ir.mimelin.android.widget.FragmentMyCars

class MyCarsFragment : MyCarsFragmentHilt() {

    /**
     * Set in onCreateView; calling setLicenceCards or setVehicleCards before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var layout: ir.mimelin.android.widget.FragmentMyCars
    /**
     * Created anew on each initViews call and kept in a field so both save handlers can dismiss it
     * before they navigate.
     */
    lateinit var bottomSheet: DialogFragmentInvitation

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        this.layout = FragmentMyCars(requireContext())
        return layout
    }

    override fun initViews(view: View) {
        // Asks the activity to refresh its data each time the views are initialized, before any
        // listener is wired.
        exitCarServices()

        bottomSheet = DialogFragmentInvitation(requireContext())

        // The first handler opens the save-vehicle-card screen, the second the save-licence-card
        // screen. Both the sheet and the layout's own item buttons use them.
        val saveVehicleCard = {
            bottomSheet.dismiss()
            (requireActivity() as CarServicesActivity).carNavController
                .navigate(MyCarsFragmentDirections.actionToSaveVehicleCard())
        }
        val saveLicenceCard = {
            bottomSheet.dismiss()
            (requireActivity() as CarServicesActivity).carNavController.navigate(MyCarsFragmentDirections.actionToSaveLicenceCard())
        }
        bottomSheet.setOnItemClickListener(saveVehicleCard, saveLicenceCard)
        layout.setOnItemClickListener(saveVehicleCard, saveLicenceCard)

        // The sheet is configured once here, so it is ready before the add button can show it.
        bottomSheet.setData(
            2131951671, 2131951675,
            2131951672, 2131951676,
            R.drawable.widget_background_com2,
            R.drawable.widget_background_com3
        )

        layout.setOnAddBtnClickListener {
            bottomSheet.show()
        }
    }

    fun setLicenceCards(licenceCardList: ArrayList<SavedBill>) {
        // A billType that matches neither value falls through the when, and the tap does nothing;
        // for a driving licence the callback's vinNumber is sent on as the licence number.
        layout.setLicenceCardsInfo(licenceCardList) { billType, vinNumber ->
            when (billType) {
                BillType.VEHICLE.value -> {
                    val action = MyCarsFragmentDirections.actionToTechnicalVisit()
                    action.setVinNumber(vinNumber)
                    (requireActivity() as CarServicesActivity).carNavController.navigate(action)
                }
                BillType.DRIVINGLICENCE.value -> {
                    val action =
                        MyCarsFragmentDirections.actionToInquireNegativeCertificateScore()
                    action.setLicenceNumber(vinNumber)
                    (requireActivity() as CarServicesActivity).carNavController.navigate(action)
                }
            }
        }
    }

    fun setVehicleCards(vehicleInfoList: ArrayList<SavedBill>) {
        // Same billType mapping as setLicenceCards, with the same silent skip for unknown types; a
        // vehicle offers its technical visit and its driving accidents.
        layout.setVehicleCardsInfo(vehicleInfoList) { billType, vinNumber ->
            when (billType) {
                BillType.VEHICLE.value -> {
                    val action = MyCarsFragmentDirections.actionToTechnicalVisit()
                    action.setVinNumber(vinNumber)
                    val navController = (requireActivity() as CarServicesActivity).carNavController
                    // Unlike the shared bottomSheet, a new dialog is built on every vehicle-card
                    // tap, and each of its options dismisses it before navigating with the
                    // controller captured above.
                    DialogFragmentInvitation(requireContext()).apply {
                        setData(R.string.inquire_technical_inspection, R.string.inquire_driving_accidents, R.string.title_fragment_technical_visit_inquire,
                            R.string.title_fragment_car_accidents_inquire, R.drawable.ic_car_data, R.drawable.ic_vehicle_car)
                        setOnItemClickListener({ dismiss(); navController.navigate(action) },
                            { dismiss(); navController.navigate(R.id.action_myCarsFragment_to_carAccidentsFragment) })
                        show()
                    }
                }
                BillType.DRIVINGLICENCE.value -> {
                    val action =
                        MyCarsFragmentDirections.actionToInquireNegativeCertificateScore()
                    action.setLicenceNumber(vinNumber)
                    (requireActivity() as CarServicesActivity).carNavController.navigate(action)
                }
            }
        }
    }

    //refresh the activity's data
    fun exitCarServices() {
        (requireActivity() as CarServicesActivity).refreshData()
    }

    companion object

}
