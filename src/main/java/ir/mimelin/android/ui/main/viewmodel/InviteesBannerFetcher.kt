/*
 * Asks the view model's data manager for elements of the HomeSection.EARNINCOMEINVITEFRIENDS
 * section, limited to banner type by the request map.
 */
package ir.mimelin.android.ui.main.viewmodel

import app.elements.ElementsRequest
import app.elements.ElementsResponse
import ir.mimelin.android.utils.BannerType
import ir.mimelin.android.utils.HomeSection

/**
 * Must be called from a coroutine; the result is nullable.
 */
suspend fun fetchInviteesBanner(model: MainViewModel): ElementsResponse? {
    return model.dataManager.fetchElementsBySection(
        HomeSection.EARNINCOMEINVITEFRIENDS.section,
        ElementsRequest(
            elementType = BannerType.BANNER
        ).toMap()
    )
}
