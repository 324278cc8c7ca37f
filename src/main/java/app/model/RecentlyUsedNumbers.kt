/*
 * Open, mutable holder for recently used UserPhoneNumber items, empty by default.
 */
package app.model

open class RecentlyUsedNumbers(
    var recentlyUsedNumbers: ArrayList<UserPhoneNumber> = ArrayList()
)
