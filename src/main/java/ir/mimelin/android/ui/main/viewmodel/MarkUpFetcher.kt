/*
 * Suspends while fetching markup for the given type string from the data manager.
 */
package ir.mimelin.android.ui.main.viewmodel

import markup.MarkupResponse

suspend fun fetchMarkUp(model: MainViewModel, type: String): MarkupResponse {
    return model.dataManager.getMarkup(type)
}
