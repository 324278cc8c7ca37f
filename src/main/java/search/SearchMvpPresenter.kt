/*
 * Contract tying a search presenter to a SearchMvpView, adding no methods.
 */
package search

import app.presenter.TransferContract

interface SearchMvpPresenter<V : SearchMvpView> : TransferContract<V>
