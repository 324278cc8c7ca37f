package ir.mimelin.android.utils

/**
 * Which list the invitees screen shows.
 */
enum class ShowInvitees {
    SHOW_MY_INVITEES,
    SHOW_REGISTERED_FRIENDS,
    SHOW_PREREGISTERED_FRIENDS,
    SHOW_DELETEDREFERID_INVITEES,
}
