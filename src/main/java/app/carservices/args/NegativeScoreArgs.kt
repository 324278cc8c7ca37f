package app.carservices.args

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Argument of the inquiry screen: the licence number the negative score is asked for (key "licenceNumber").
 */
data class NegativeScoreArgs(
    val value: String? = null
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("licenceNumber", this.value)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): NegativeScoreArgs {
            bundle.setClassLoader(NegativeScoreArgs::class.java.classLoader)
            val value = if (bundle.containsKey("licenceNumber")) bundle.getString("licenceNumber") else null
            return NegativeScoreArgs(value)
        }
    }
}
