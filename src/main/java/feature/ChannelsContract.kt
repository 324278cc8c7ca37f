package feature

import androidx.paging.PagingData
import app.message.model.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * The pages of the user's message channels.
 */
interface ChannelsContract {
    fun getChannelsFlow(): StateFlow<Flow<PagingData<Channel>>?>
}
