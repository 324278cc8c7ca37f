package currency

import java.math.BigDecimal
import java.text.DecimalFormat

/**
 * An amount written with thousands separators and followed by its unit, e.g. "12,500 تومان".
 */
class CurrencyFormatter(private val amount: BigDecimal, private val unit: String) {

    fun format(): String = "${DecimalFormat("#,###").format(amount)} $unit"
}
