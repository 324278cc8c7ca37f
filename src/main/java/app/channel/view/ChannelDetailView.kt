/*
 * Extends the base screen contract with state flows for wallet items, profile, member count,
 * channel state and title, plus a refresh call.
 */
package app.channel.view

import app.elements.ElementsResponse
import app.model.UserProfile
import app.model.WalletItem
import kotlinx.coroutines.flow.StateFlow

interface ChannelDetailView : BaseView {
    fun getItems() : StateFlow<ArrayList<WalletItem>>
    /**
     * Unlike getDetails2 in the base contract, this profile flow is non-nullable.
     */
    fun getDetails() : StateFlow<UserProfile>
    fun getMemberCount() : StateFlow<Int>
    fun getChannelState() : StateFlow<ElementsResponse.Data>
    fun getChannelTitle() : StateFlow<String>

    fun refresh()
}
