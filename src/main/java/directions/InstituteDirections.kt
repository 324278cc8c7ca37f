package directions

import com.google.gson.annotations.SerializedName

/**
 * Navigation types of the charity screens: an institute shown by CharityNavigator.
 */
class InstituteDirections private constructor() {
    /** A driving licence's negative-score answer, shown by NegativeScoreResult. */
    class Detail(
        @SerializedName("carNumber") val carNumber: String? = null,
        @SerializedName("score") val score: String? = null,
        @SerializedName("offenseCount") val offenseCount: String? = null
    )
}
