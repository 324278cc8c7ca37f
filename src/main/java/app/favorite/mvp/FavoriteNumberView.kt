/*
 * Adds to TransferContract one save call whose Boolean chooses edit (true) or add (false).
 */
package app.favorite.mvp

import app.callback2.ResultCallback
import app.model.UserPhoneNumber
import app.presenter.TransferContract

interface FavoriteNumberView<V : ResultCallback> : TransferContract<V> {

    fun saveFavoriteNumber(favoriteNumber: UserPhoneNumber, mode: Boolean)
}
