/*
 * Declares a view contract that adds one loading toggle to the transfer contract.
 */
package app.channel.presenter

import app.presenter.TransferContract
import app.ui.callback.ActionCallback as Callback

interface ChannelMvpView<V : Callback> : TransferContract<V> {
    fun setLoading(loading: Boolean)
}
