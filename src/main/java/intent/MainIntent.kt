/*
 * The requests form a sealed hierarchy, so a when over MainIntent can be exhaustive without an
 * else branch. Requests that carry no data are singleton objects; those that need input are
 * classes that carry it.
 */
package intent

import ir.mimelin.android.ui.main.sections.showcase.shopshowcase.view.ShopShowcaseAdapter

/**
 * What the main screen's parts ask of MainViewModel through its event channel; each intent loads
 * or refreshes one piece of the main screen's state.
 */
sealed class MainIntent {
    object RefreshUserInfo : MainIntent()
    /**
     * Holds adapter references, so keeping this intent keeps those adapters reachable.
     */
    class GetShopShowcase(
        val adapter: ShopShowcaseAdapter,
        val categoryAdapter: ShopShowcaseAdapter.CategoryAdapter,
        val storeAdapter: ShopShowcaseAdapter.StoreAdapter
    ) : MainIntent()
    class OpenLink(val link: String) : MainIntent()
    object GetShowcaseSlider : MainIntent()
    object GetRole : MainIntent()
    /**
     * The refresh flag travels with the request for the receiver to act on.
     */
    class GetChannels(val refresh: Boolean) : MainIntent()
    object GetSlider : MainIntent()
    class GetMarkUp(val slug: String) : MainIntent()
    object GetReferIds : MainIntent()
    object GetTotalInvitees : MainIntent()
    object GetLastWeekInvitees : MainIntent()
    object GetPreRegisteredFriends : MainIntent()
    object GetDeletedReferIdInvitees : MainIntent()
    object GetLatestInvitees : MainIntent()
    object GetTodayUserProfit : MainIntent()
    object GetInviteesBanner : MainIntent()
    object GetIdsBanner : MainIntent()
    object GetIncomeBanner : MainIntent()
    object GetMinCreditTransfer : MainIntent()
    object GetShowCaseBanner : MainIntent()
    object Logout : MainIntent()
}
