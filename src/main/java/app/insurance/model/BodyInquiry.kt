/*
 * Holds the car and coverage choices of a body insurance inquiry. Gson maps each private field to
 * the JSON key in its SerializedName, and Serializable lets the object travel in an Intent or
 * Bundle.
 */
package app.insurance.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The fields are private with no accessors, so values are set through constructor arguments. Unset
 * discount months and the third-party company id default to -1, while the other numbers default to
 * 0 and the booleans to false.
 */
data class BodyInquiry(
    @SerializedName("carId")
    private var carId: Int = 0,

    @SerializedName("generatedYear")
    private var generatedYear: Int = 0,

    @SerializedName("carPriceToman")
    private var carPriceToman: Int = 0,

    @SerializedName("typeId")
    private var typeId: Int = 0,

    @SerializedName("accessoryPriceToman")
    private var accessoryPriceToman: Int = 0,

    @SerializedName("glassBreakCover")
    private var glassBreakCover: Boolean = false,

    @SerializedName("acidicSprayCover")
    private var acidicSprayCover: Boolean = false,

    @SerializedName("naturalDisasterCover")
    private var naturalDisasterCover: Boolean = false,

    @SerializedName("accessoryRobberyCover")
    private var accessoryRobberyCover: Boolean = false,

    @SerializedName("marketFluctuateCover")
    private var marketFluctuateCover: Boolean = false,

    @SerializedName("transportationCover")
    private var transportationCover: Boolean = false,

    @SerializedName("bodyDiscountMonths")
    private var bodyDiscountMonths: Int = -1,

    @SerializedName("thirdPartyDiscountMonths")
    private var thirdPartyDiscountMonths: Int = -1,

    @SerializedName("thirdpartyCompanyId")
    private var thirdpartyCompanyId: Int = -1,

    @SerializedName("lifeInsureCompanyId")
    private var lifeInsureCompanyId: Int = 0,

    @SerializedName("bankId")
    private var bankId: Int = 0,

    @SerializedName("isImported")
    private var isImported: Boolean = false,

    @SerializedName("isZeroKilometer")
    private var isZeroKilometer: Boolean = false,

    ) : Serializable
