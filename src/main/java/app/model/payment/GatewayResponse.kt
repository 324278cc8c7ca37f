/*
 * Gson-mapped payment response: a success flag, description and error code wrap an optional
 * GatewayData. GatewayData carries the payment URL, flags for which payment routes are allowed,
 * credit and price figures, and an optional PaymentMethods list of PaymentGateway entries. Each
 * PaymentGateway doubles as a bottom-sheet BaseItem, supplying a logo, a title and a fixed id, and
 * builds a label from its type flags.
 */
package app.model.payment

import androidx.annotation.DrawableRes
import app.bottomsheet.BaseItem
import app.model.account.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class GatewayResponse : BaseModel() {
  @SerializedName("success")
  var isSuccess: Boolean = false

  @SerializedName("data")
  var data: GatewayData? = null

  @SerializedName("description")
  var description: String? = null

  @SerializedName("error")
  var error: Int? = null

  class GatewayData : Serializable {

    @SerializedName("paymentUrl")
    var paymentUrl: String? = null

    @SerializedName("identifier")
    var identifier: String? = null

    @SerializedName("isPayableViaIksMPG")
    var payableViaIksMpg: Boolean = false

    @SerializedName("payableViaCredit")
    var payableViaCredit: Boolean = false

    @SerializedName("message")
    var message: String? = null

    @SerializedName("sufficientCredit")
    var sufficientCredit: Boolean = false

    @SerializedName("payableViaDebitCard")
    var payableViaDebitCard: Boolean = false

    @SerializedName("payment")
    var payment: PaymentMethods? = null

    @SerializedName("shippingCost")
    var shippingCost: Int? = null

    /**
     * Gson builds GatewayData through its no-arg constructor, so keys missing from the JSON keep
     * these initializers; mplEnable stays true and the string fields below stay empty rather than
     * null.
     */
    @SerializedName("isMPLEnable")
    var mplEnable = true

    @SerializedName("credit")
    var credit: String = ""

    @SerializedName("creditNeedsToIncrease")
    var creditNeedsToIncrease: String = ""

    @SerializedName("price")
    var price: String = ""

    /** sufficientCredit and payableViaCredit under the names the payment screens read. */
    val isSufficientCredit: Boolean get() = sufficientCredit
    val isPayableViaCredit: Boolean get() = payableViaCredit
  }

  class PaymentMethods : Serializable {

    /**
     * This list starts empty, so a payment object whose IPG key is absent yields no gateways
     * instead of null.
     */
    @SerializedName("IPG")
    val gateways: ArrayList<PaymentGateway> = ArrayList()
  }

  class PaymentGateway : BaseItem() {

    @SerializedName("isWallet")
    var wallet: Boolean = false

    @SerializedName("isIksMPG")
    var iksMpg: Boolean = false

    @DrawableRes
    @SerializedName("drawable")
    var drawableRes: Int? = null

    @SerializedName("name")
    var name: String = ""

    @SerializedName("nameFa")
    var nameFa: String = ""

    @SerializedName("image")
    var image: String = ""

    @SerializedName("imageSelected")
    var imageSelected: String = ""

    @SerializedName("url")
    var url: String = ""

    @SerializedName("isInternetPayWay")
    var internetPayWay: Boolean = true

    /**
     * Every gateway returns the same id, so itemId cannot tell two gateways apart.
     */
    override val itemId: String
      get() = "2"

    override val logoUrl: String
      get() = image

    override val title: String
      get() = nameFa

    // Label describing the kind of gateway
    fun getDisplayName(): String = when {
      // The branches are tested in order. internetPayWay defaults to true, so it wins over wallet
      // and iksMpg unless the JSON sets it false. Only this label adds nameFa, on a second line.
      internetPayWay -> "درگاه اینترنتی\n$nameFa"
      // This branch is reached only when internetPayWay is false. A gateway with neither wallet
      // nor iksMpg set gets this fixed label, which leaves the else branch for gateways with
      // wallet true and iksMpg false.
      !wallet && !iksMpg -> "درگاه موبایلی پارسیان"
      iksMpg -> "درگاه موبایلی ایرانکیش"
      else -> "اعتبار حساب"
    }
  }
}
