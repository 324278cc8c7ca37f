/*
 * Common contract for channel screens: profile and header state flows, a channel of navigation
 * routes, closing, and an optional tab hook.
 */
package app.channel.view

import app.model.UserProfile
import app.ui.navigation.ScreenRoute
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.StateFlow
import markup.MarkupResponse

interface BaseView {
    fun close()
    fun getDetails2() : StateFlow<UserProfile?>
    fun getHeaderInfo() : StateFlow<Pair<String, ArrayList<MarkupResponse.MarkupItem>>>
    fun getEvents() : Channel<ScreenRoute>

    /**
     * Defaults to doing nothing, so only screens that react to tabs override it.
     */
    fun onTabSelected(id: Int) {}
}
