/*
 * Pairs each invitee filter option with the fixed lowercase string kept in type.
 */
package ir.mimelin.android.utils

enum class InviteeFilter(val type: String) {
    SHOW_MY_INVITEES("my_invitees"),
    SHOW_REGISTERED_FRIENDS("registered_friends"),
    SHOW_PREREGISTERED_FRIENDS("preregistered_friends"),
    SHOW_DELETEDREFERID_INVITEES("deleted_referid_invitees"),
    ;
}
