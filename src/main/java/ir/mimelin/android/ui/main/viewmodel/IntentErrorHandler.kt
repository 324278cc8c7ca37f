/*
 * Resets and then reloads markup content for a markup route.
 */
package ir.mimelin.android.ui.main.viewmodel

import app.ui.navigation.ScreenRoute

private suspend fun intentErrorHandler(model: MainViewModel, intent: ScreenRoute) {
    (intent as ScreenRoute.MarkupRoute).run {
        model.getNavigator()?.hideLoading()
        model.markUpState.emit(markupKey to arrayListOf())
        model.getMarkUp(markupKey)
    }
}
