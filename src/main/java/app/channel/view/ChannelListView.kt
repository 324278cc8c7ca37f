/*
 * List screen contract adding flows for referred persons, friends data, search query, header text
 * and channel state, plus a retry action.
 */
package app.channel.view

import app.elements.ElementsResponse
import app.model.PreregisterFriends
import app.model.ReferredPersonsResponse
import kotlinx.coroutines.flow.StateFlow

interface ChannelListView : BaseView {
    /**
     * Emits the whole list as one ArrayList value rather than as pages.
     */
    fun getMediaList() : StateFlow<ArrayList<ReferredPersonsResponse.ReferredPerson>>

    fun getSortOrder() : StateFlow<PreregisterFriends.FriendsData>
    fun getSearchQuery() : StateFlow<String>
    fun getHeader() : StateFlow<String>
    fun getChannelState2() : StateFlow<ElementsResponse.Data>

    fun onRetry()
}
