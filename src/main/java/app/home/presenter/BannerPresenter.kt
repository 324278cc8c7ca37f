/*
 * Contract for presenters that fetch a banner element's markup and an element's product details
 * for an InsuranceShortlistView.
 */
package app.home.presenter

import app.elements.ElementsResponse
import app.insurance.shortlist.InsuranceShortlistView
import app.presenter.TransferContract

/**
 * Presenter contract for banner elements
 */
interface BannerPresenter<V : InsuranceShortlistView> : TransferContract<V> {

    fun loadBanner(element: ElementsResponse.Element)

    fun loadProducts(id: String)

}
