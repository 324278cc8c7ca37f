/*
 * Holds the refund reason screen's two navigation arguments and converts them to and from a Bundle
 * under the keys identifier and tripType. toBundle and fromBundle must use the same keys, or a
 * round trip fails.
 */
package refundreason

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Arguments of the refund reason screen: the ticket and its trip type, read through
 * identifier() and tripType().
 */
class ReasonArgs(private val identifier: String, private val tripType: String) : NavArgs {
    fun identifier(): String = identifier

    fun tripType(): String = tripType

    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("identifier", this.identifier)
        result.putString("tripType", this.tripType)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ReasonArgs {
            // The class loader is set on the Bundle before any value is read from it.
            bundle.setClassLoader(ReasonArgs::class.java.classLoader)
            // A missing key and a null value both throw IllegalArgumentException, so any Bundle
            // passed in must carry both strings.
            val identifier = bundle.getString("identifier") ?: throw IllegalArgumentException("Required argument \"identifier\" is missing or null")
            val tripType = bundle.getString("tripType") ?: throw IllegalArgumentException("Required argument \"tripType\" is missing or null")
            return ReasonArgs(identifier, tripType)
        }
    }
}
