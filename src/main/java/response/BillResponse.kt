/*
 * Gson response for a bill lookup. It holds a success flag plus data.info, which carries the
 * bill's type, its toman and rial prices and its text. BalanceCallback also holds four display
 * fields and a computed typeTitle.
 */
package response

import app.model.account.BaseModel
import com.google.gson.annotations.SerializedName
import ir.mimelin.android.Base
import ir.mimelin.android.R
import ir.mimelin.android.helper.BillType
import java.io.Serializable

class BillResponse : BaseModel() {


    @SerializedName("success")
    var success: Boolean = false


    @SerializedName("data")
    var data: BillInfoContainer? = null

    inner class BillInfoContainer : Serializable {


        @SerializedName("info")
        var info: BalanceCallback? = null



    }


    class BalanceCallback : Serializable {


        @SerializedName("type")
        var type: String? = null

        @SerializedName("typeId")
        var typeId: Int = 0

        @SerializedName("priceToman")
        var priceToman: String? = null

        @SerializedName("priceRial")
        var priceRial: String? = null

        @SerializedName("text")
        var text: String? = null

        /** Set by the utility bill screen: bill title, bill type, shown price and rial price. */
        var primary: String? = null
        var secondary: String? = null
        var amount: String? = null
        var balance: String? = null


        /**
         * Computed on each read. typeId becomes its decimal string, for example 5 becomes "5", for
         * BillType.getTypeTitle. The result is then placed into the bills_title format, which
         * needs the Base instance.
         */
        val typeTitle: String
            get() = Base.getInstance().getString(R.string.bills_title, BillType.getTypeTitle(typeId.toString() + ""))

    }

}
