package app.ui.screen

import app.ui.loading.LoadingView

/**
 * Presenter of the landing screen: it knows whether a user is signed in and opens the first
 * screen (sign-in, onboarding or main) through the view.
 */
interface ScreenMvpPresenter<V : LoadingView> {
    fun onAttach(view: V)
    fun onDetach()
    fun isUserLoggedIn(): Boolean
    fun openInitialScreen()
}
