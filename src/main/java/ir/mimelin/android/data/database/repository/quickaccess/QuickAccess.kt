/*
 * Holds one quick-access entry: accessType picks which of the nullable payload objects applies,
 * and isPin marks pinned items. The companion supplies the result codes for an add attempt, the
 * type codes, the ITEM_NORMAL and ITEM_PIN kinds, and the count limits. The class is Serializable,
 * so it can travel in an Intent or Bundle.
 */
package ir.mimelin.android.data.database.repository.quickaccess

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class QuickAccess(
    var id: Long = 0,
    var accessType: Int = 0,
    var accessTopUp: AccessTopUp? = null,
    var accessNetPackage: AccessNetPackage? = null,
    var accessAddCredit: AccessAddCredit? = null,
    var accessCharity: AccessCharity? = null,
    var isPin: Boolean = false
) : Serializable {
    /**
     * Declared in the class body rather than the constructor, so isSpecial and specialTitle play
     * no part in equals, hashCode, toString or copy.
     */
    var isSpecial: Boolean = false
    var specialTitle: String = ""

    class AccessTopUp {

    }

    class AccessNetPackage {

    }

    class AccessAddCredit {

    }

    class AccessCharity {

    }

    companion object {
        /**
         * Add results: zero means the entry was added, and each negative value names one reason it
         * was refused.
         */
        const val QUICK_ACCESS_ADDED: Int = 0
        const val ERROR_MAX_QUICK_ACCESS_REACHED: Int = -1
        const val ERROR_QUICK_ACCESS_EXIST: Int = -2
        const val ERROR_QUICK_ACCESS_CAN_NOT_ADD: Int = -3

        const val QUICK_ACCESS_TOPUP: Int = 1
        const val QUICK_ACCESS_BILL: Int = 2
        const val QUICK_ACCESS_MOBILE_PACKAGE: Int = 3
        const val QUICK_ACCESS_ADD_CREDIT: Int = 4
        const val QUICK_ACCESS_WITHDRAWAL: Int = 5
        const val QUICK_ACCESS_CHARITY: Int = 6

        const val ITEM_NORMAL: Int = 105
        const val ITEM_PIN: Int = 106

        const val MAX_EVRATO_ITEMS: Int = 3
        const val MAX_QUICK_ACCESS_COUNT: Int = 20
    }
}
