/*
 * Carries the refund pay-way screen's four required arguments in a Bundle. toBundle writes them
 * under their property names, and fromBundle reads them back, rejecting any that is absent or null
 * with IllegalArgumentException.
 */
package refundpayway

import android.os.Bundle
import androidx.navigation.NavArgs
import ir.mimelin.android.data.model.api.flight.PersonId

/**
 * Arguments of the refund pay way screen.
 */
data class PayWayArgs(
    val identifier: String,
    val tripType: String,
    val reason: String,
    val person: PersonId
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("identifier", this.identifier)
        result.putString("tripType", this.tripType)
        result.putString("reason", this.reason)
        // PersonId goes in as a Serializable, and fromBundle casts it back to PersonId.
        result.putSerializable("person", this.person)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PayWayArgs {
            // Set before any read so that getSerializable can resolve PersonId with this class's
            // loader.
            bundle.setClassLoader(PayWayArgs::class.java.classLoader)
            // Each argument is checked twice: containsKey rejects a missing key, then the elvis
            // throw rejects a key stored as null. For example, a Bundle that maps identifier to
            // null passes the first check and fails the second.
            if (!bundle.containsKey("identifier")) throw IllegalArgumentException("Required argument \"identifier\" is missing and does not have an android:defaultValue")
            val identifier = bundle.getString("identifier") ?: throw IllegalArgumentException("Argument \"identifier\" is marked as non-null but was passed a null value.")
            if (!bundle.containsKey("tripType")) throw IllegalArgumentException("Required argument \"tripType\" is missing and does not have an android:defaultValue")
            val tripType = bundle.getString("tripType") ?: throw IllegalArgumentException("Argument \"tripType\" is marked as non-null but was passed a null value.")
            if (!bundle.containsKey("reason")) throw IllegalArgumentException("Required argument \"reason\" is missing and does not have an android:defaultValue")
            val reason = bundle.getString("reason") ?: throw IllegalArgumentException("Argument \"reason\" is marked as non-null but was passed a null value.")
            if (!bundle.containsKey("person")) throw IllegalArgumentException("Required argument \"person\" is missing and does not have an android:defaultValue")
            val person = bundle.getSerializable("person") as PersonId? ?: throw IllegalArgumentException("Argument \"person\" is marked as non-null but was passed a null value.")
            return PayWayArgs(identifier, tripType, reason, person)
        }
    }
}
