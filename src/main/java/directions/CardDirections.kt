package directions

import com.google.gson.annotations.SerializedName

/**
 * Navigation types of the charity screens: the saved cards shown by CharityNavigator.
 */
class CardDirections private constructor() {
    /** One accident of a vehicle's driving-accident answer, shown by CarAccidentsResult. */
    class Card(@SerializedName("date") val date: String? = null, @SerializedName("description") val description: String? = null)
}
