package feature

import app.elements.ElementsResponse
import app.model.PreregisterFriends
import app.model.ReferredPersonsResponse
import kotlinx.coroutines.flow.StateFlow

/**
 * The people the user invited: counts, latest invitees, pre-registered friends and the invitees
 * banner.
 */
interface InviteesContract {
    fun updatePreregisterFriends()
    fun getPreRegisterState(): StateFlow<PreregisterFriends.FriendsData?>
    fun getDeletedInviteesState(): StateFlow<Int?>
    fun getLatestInviteesState(): StateFlow<ArrayList<ReferredPersonsResponse.ReferredPerson>?>
    fun getLastWeekInviteesState(): StateFlow<String?>
    fun getTotalInviteesState(): StateFlow<String?>
    fun getInviteesBannerState(): StateFlow<ElementsResponse.Data?>
}
