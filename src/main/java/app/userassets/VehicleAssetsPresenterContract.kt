/*
 * Operations the vehicle assets presenter exposes: lookups by VIN or licence number that open a
 * screen with the given NavDirections, loading the bill lists, and submitting a bill request.
 */
package app.userassets

import androidx.navigation.NavDirections
import app.navigation.CharityNavigator
import app.presenter.TransferContract
import bill.BillRequest

interface VehicleAssetsPresenterContract<V : CharityNavigator> : TransferContract<V> {
    fun openVehicle(vin: String, direction: NavDirections)
    fun openDrivingLicense(licenseNumber: String, direction: NavDirections)
    fun loadAssetLists()
    fun loadUserBills(billsRequest: BillRequest)
    fun openVehicleList(vin: String, directions: NavDirections)
}
