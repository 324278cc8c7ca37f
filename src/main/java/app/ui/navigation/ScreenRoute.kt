/*
 * Defines a closed set of navigation and UI actions. Most are singleton objects, while
 * ToggleRoute, UrlRoute, MarkupRoute and ShopShowcaseRoute carry data. A when over ScreenRoute can
 * therefore be exhaustive without an else branch.
 */
package app.ui.navigation

import ir.mimelin.android.ui.main.sections.showcase.shopshowcase.view.ShopShowcaseAdapter

sealed class ScreenRoute {
    /**
     * enabled defaults to false when it is omitted.
     */
    class ToggleRoute(val enabled: Boolean = false) : ScreenRoute()

    object LoadingRoute : ScreenRoute()

    object DismissRoute : ScreenRoute()

    object RetryRoute : ScreenRoute()

    object HomeRoute : ScreenRoute()

    object PaymentRoute : ScreenRoute()

    object JoinRoute : ScreenRoute()

    class UrlRoute(val url: String) : ScreenRoute()

    object OpenRoute : ScreenRoute()

    object QuitRoute : ScreenRoute()

    object FinishRoute : ScreenRoute()

    object InfoRoute : ScreenRoute()

    object KeyboardRoute : ScreenRoute()

    object MenuRoute : ScreenRoute()

    object GoBackRoute : ScreenRoute()

    object LogoutRoute : ScreenRoute()

    class MarkupRoute(val markupKey: String) : ScreenRoute()

    object NotificationsRoute : ScreenRoute()

    object BackRoute : ScreenRoute()

    /**
     * Bundles the main, category and store adapters with the expanded flag, so a handler receives
     * them all in one route.
     */
    class ShopShowcaseRoute(
        val mAdapter: ShopShowcaseAdapter,
        val categoryAdapter: ShopShowcaseAdapter.CategoryAdapter,
        val storeAdapter: ShopShowcaseAdapter.StoreAdapter,
        val expanded: Boolean
    ) : ScreenRoute()

}
