/*
 * View callbacks that deliver a loaded element's details, or that element together with its list
 * of markup items.
 */
package app.insurance.shortlist

import app.elements.ElementsResponse
import app.fragment.TransactionView
import markup.MarkupResponse

interface InsuranceShortlistView : TransactionView {
    fun onDetailsLoaded(detail: ElementsResponse.Element)
    fun onItemsLoaded(detail: ElementsResponse.Element, marketItems: ArrayList<MarkupResponse.MarkupItem>)
}
