package ir.mimelin.android.data.model.api.transaction

import app.model.payment.TitledItem
import ir.mimelin.android.Base
import ir.mimelin.android.R
import app.model.IbanInfo

/**
 * Holds a withdrawal's target account, its rial amount as a string and its withdrawal type, with
 * titles read from string resources. amountToman drops the amount's last character, so "12340"
 * gives "1234". An empty amount is first stored back as "0", which then yields an empty string
 * rather than a substring failure.
 */
class WithdrawalRequest : TitledItem() {

    // Drops the last digit of the rial amount
    fun amountToman(): String {
        if (amount == "") amount = "0"
        return amount.substring(0, amount.length - 1)
    }

    var account: IbanInfo? = null
    var amount: String = ""
    var withdrawalType: WithdrawalType = WithdrawalType.WITHDRAWALINCOME

    fun incomeTitle(): String = Base.get().getString(R.string.withdrawal_from_7030_income)

    enum class WithdrawalType(val type: Int) {
        PROFITTOCREDIT(0), WITHDRAWALINCOME(1)
    }

    override val title: String
        get() = Base.get().getString(R.string.withdrawal_from_7030)

}
