/*
 * Open, mutable holder for recently used SavedBill items, empty by default.
 */
package app.model

import bill.model.SavedBill

open class RecentlyUsedBills(
    recentlyUserBill: ArrayList<SavedBill> = ArrayList()
) {
    var recentlyUsedBills = recentlyUserBill
}
