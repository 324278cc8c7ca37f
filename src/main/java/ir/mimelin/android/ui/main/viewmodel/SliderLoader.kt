/*
 * Loads elements for a section and request chosen by the caller, returning the nullable response
 * unchanged.
 */
package ir.mimelin.android.ui.main.viewmodel

import app.elements.ElementsRequest
import app.elements.ElementsResponse

class SliderLoader(
    private val viewModel: MainViewModel,
    private val section: String,
    private val request: ElementsRequest
) {

    /**
     * This calls getElementsBySection, not the fetchElementsBySection used by the banner loaders.
     */
    suspend fun load(): ElementsResponse? {
        return viewModel.dataManager.getElementsBySection(
            type = section,
            data = request.toMap()
        )
    }
}
