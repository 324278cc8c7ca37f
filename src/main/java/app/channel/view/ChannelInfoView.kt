/*
 * Info screen contract adding a text amount check, channel state, unread count and options flows,
 * and a submit action.
 */
package app.channel.view

import app.elements.ElementsResponse
import app.model.ReferIdResponse
import kotlinx.coroutines.flow.StateFlow

interface ChannelInfoView : BaseView {
    fun isValid(amt: String) : Boolean
    fun getChannelState3() : StateFlow<ElementsResponse.Data>
    fun getUnreadCount() : StateFlow<Int>
    fun getOptions() : StateFlow<ReferIdResponse>

    fun submit()
}
