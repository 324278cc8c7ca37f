package directions

import com.google.gson.annotations.SerializedName

/**
 * Navigation types of the charity screens: a charity shown by CharityNavigator.
 */
class CharityDirections private constructor() {
    /** A vehicle's technical-visit answer; value tells whether a valid visit is on record. */
    class Detail(@SerializedName("value") val value: Boolean? = null)
}
