package nornelia

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ir.mimelin.android.R

/**
 * Actions from the document upload step of the car insurance flow.
 */
class NorneLiaDocumentUploadFragmentDirections private constructor() {
    companion object {
        fun toDeliveryOptionsFragment(): NavDirections = ActionOnlyNavDirections(R.id.to_delivery_options_fragment)
    }
}
