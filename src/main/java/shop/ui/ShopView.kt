/*
 * Operations the shop screen offers: showing a banner and dialog from app config, switching tabs,
 * messages, profile items, progress visibility, refreshing and badge counts, along with
 * TransactionView and Navigator behaviour.
 */
package shop.ui

import app.config.AppConfigResponse
import app.fragment.TransactionView
import app.model.UserProfile
import app.mvp.base.Navigator

interface ShopView : TransactionView, Navigator {

    fun showBanner(mSetting: AppConfigResponse)
    fun onBackPressed2()
    fun showTab(tab: Int)
    fun showDialog(it: AppConfigResponse)
    fun showMessage(title: String, message: String)
    fun showItem(shopUserId: UserProfile)
    fun setProgress(visibility: Int)
    fun onRefresh()
    fun showMessageBadge(count: Int)
    fun increaseNotificationBadge()
}
