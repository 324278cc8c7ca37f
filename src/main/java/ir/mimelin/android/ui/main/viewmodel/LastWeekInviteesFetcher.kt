/*
 * Requests the latest invitees count through the view model's data manager, fixed to a weekly
 * period and account refer type, sent as a query map.
 */
package ir.mimelin.android.ui.main.viewmodel

import app.model.LatestInviteesCountRequest
import app.model.LatestInviteesCountResponse
import ir.mimelin.android.utils.ReferType
import ir.mimelin.android.utils.ReportPeriod

/**
 * Suspends until the data manager answers; the response is non-null.
 */
suspend fun fetchLastWeekInvitees(model: MainViewModel): LatestInviteesCountResponse {
    return model.dataManager.getLatestInviteesCount(
        LatestInviteesCountRequest(
            0,
            ReportPeriod.WEEKLY,
            ReferType.ACCOUNT
        ).toQueryMap()
    )
}
