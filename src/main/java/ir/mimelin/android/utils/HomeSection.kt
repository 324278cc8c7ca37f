/*
 * Pairs each home-screen section with the fixed camel-case string kept in section.
 */
package ir.mimelin.android.utils

enum class HomeSection(val section: String) {
    EARNINCOMEINVITEIDS("earnIncomeInviteIds"),
    EARNINCOMEINVITEFRIENDS("earnIncomeInviteFriends"),
    EARNINCOMEMYINCOME("earnIncomeMyIncome"),
    MAINSHOWCASE("mainShowcase"),
    ;
}
