package app.carservices.technicalvisit

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Argument of the inquiry screen: the VIN the technical visit is asked for (key "vinNumber").
 */
data class TechnicalVisitArgs(
    val value: String? = null
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("vinNumber", this.value)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TechnicalVisitArgs {
            bundle.setClassLoader(TechnicalVisitArgs::class.java.classLoader)
            val value = if (bundle.containsKey("vinNumber")) bundle.getString("vinNumber") else null
            return TechnicalVisitArgs(value)
        }
    }
}
