/*
 * Each refer type carries a fixed string and a mutable myReferId. Because enum constants are
 * single instances, that value is shared process-wide.
 */
package ir.mimelin.android.utils

import app.model.ReferIdResponse.DataItem as ReferralDataItem

enum class ReferType(val type: String, var myReferId: ReferralDataItem? = null) {
    ACCOUNT("account"),
    DELETED("deleted"),
    REFER_ID("referId"),
    ;
}
