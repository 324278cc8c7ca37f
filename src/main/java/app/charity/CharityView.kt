/*
 * Operations CharityPresenter implements; each starts one request whose result goes to a
 * RecurrentCharitiesView.
 */
package app.charity

import app.charity.recurrent.RecurrentCharitiesView
import app.presenter.TransferContract

interface CharityView<V : RecurrentCharitiesView> : TransferContract<V> {

    fun loadCharityInfo(id: String)

    fun loadCharityList()

    fun loadContinuousCharity()

}
