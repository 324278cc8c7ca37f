/*
 * A view contract, extending TransactionView, that a caller uses to hand over four lists for
 * display: friend options, registered items, invitees and referred persons.
 */
package app.list.view

import app.fragment.TransactionView
import app.model.InviteesResponse
import app.model.PreregisterFriends
import app.model.RegisterFriendsResponse
import app.model.ReferredPersonsResponse
import java.util.ArrayList

interface ListView2 : TransactionView {

  fun showOptions(options: ArrayList<PreregisterFriends.FriendsItem>)

  fun showItems(items: ArrayList<RegisterFriendsResponse.RegisteredItem>)

  fun showGateways(gateways: ArrayList<InviteesResponse.Invitee>)

  fun showSummaries(summaries: List<ReferredPersonsResponse.ReferredPerson>)
}
