/*
 * Pairs each login state with its fixed integer code, from 0 to 2.
 */
package ir.mimelin.android.utils

enum class LoginMode(val type: Int) {
    LOGGED_IN_MODE_LOGGED_OUT(0),
    LOGGED_IN_MODE_GUEST(1),
    LOGGED_IN_MODE_SERVER(2),;
}
