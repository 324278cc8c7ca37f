/*
 * Fetches banner elements for the HomeSection.EARNINCOMEINVITEIDS section through the view model's
 * data manager.
 */
package ir.mimelin.android.ui.main.viewmodel

import app.elements.ElementsRequest
import app.elements.ElementsResponse
import ir.mimelin.android.utils.BannerType
import ir.mimelin.android.utils.HomeSection

class IdsBannerLoader(private val viewModel: MainViewModel) {

    /**
     * A null result passes through unchanged; the request sets only elementType and is sent in its
     * toMap() form.
     */
    suspend fun load(): ElementsResponse? {
        return viewModel.dataManager.fetchElementsBySection(
            section = HomeSection.EARNINCOMEINVITEIDS.section,
            data = ElementsRequest(
                elementType = BannerType.BANNER
            ).toMap()
        )
    }
}
