package feature

import app.model.ReferIdResponse
import kotlinx.coroutines.flow.StateFlow

/**
 * The user's refer ids: their list, a reload and the removal of one.
 */
interface ReferIdsContract {
    fun getReferIdsState(): StateFlow<ReferIdResponse?>
    fun updateReferIds()
    fun deleteReferId(id: String): Boolean
}
