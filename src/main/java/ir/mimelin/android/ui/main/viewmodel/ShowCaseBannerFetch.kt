/*
 * Requests elements of the main showcase home section, limited to the banner type by turning an
 * ElementsRequest into a parameter map; the result may be null.
 */
package ir.mimelin.android.ui.main.viewmodel

import app.elements.ElementsRequest
import app.elements.ElementsResponse
import ir.mimelin.android.utils.BannerType
import ir.mimelin.android.utils.HomeSection

private suspend fun showCaseBannerFetch(model: MainViewModel): ElementsResponse? = model.dataManager.fetchElementsBySection(
    section = HomeSection.MAINSHOWCASE.section, ElementsRequest(elementType = BannerType.BANNER).toMap()
)
