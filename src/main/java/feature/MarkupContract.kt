package feature

import kotlinx.coroutines.flow.StateFlow
import markup.MarkupResponse

/**
 * The markup last asked for, as its key and items.
 */
interface MarkupContract {
    fun getMarkUpState(): StateFlow<Pair<String, ArrayList<MarkupResponse.MarkupItem>>>
    fun clearMarkupFlow()
}
