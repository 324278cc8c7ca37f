/*
 * Filter screen contract adding a channel-state flow and a nullable charity list item menu flow.
 */
package app.channel.view

import app.elements.ElementsResponse
import app.showcase.adapter.ListItem
import kotlinx.coroutines.flow.StateFlow

interface ChannelFilterView : BaseView {
    fun getChannelState4() : StateFlow<ElementsResponse.Data>
    fun getMenu() : StateFlow<ListItem.CharityListItem?>
}
