/*
 * Builds a right-to-left screen in code with a toolbar, a divider and a vertical list, then fills
 * the list with a spacer, a title, a smaller spacer and one showcase row of two entries. A click
 * on a showcase row opens another activity. The activity is chosen by the title resource of the
 * row's first entry, matched against the same numeric ids the row is built with.
 */
package ir.mimelin.android.ui.evrato.flight.self

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import dagger.hilt.android.AndroidEntryPoint

import app.util.getDividerHeight

import app.phone.ui.createDividerView
import app.phone.ui.createToolbar

import app.showcase.adapter.ListItem
import app.showcase.adapter.ShowcaseAdapter

import ir.mimelin.android.utils.dpToPxCeilInt
import ir.mimelin.android.ui.main.sections.showcase.main.ShowCaseItemModel
import ir.mimelin.android.ui.evrato.flight.FlightActivity
import ir.mimelin.android.ui.evrato.flight.refund.RefundActivity

import splitties.views.dsl.core.add
import splitties.views.dsl.core.frameLayout
import splitties.views.dsl.core.lParams
import splitties.views.dsl.core.matchParent
import splitties.views.dsl.core.verticalLayout
import splitties.views.dsl.core.wrapContent
import splitties.views.dsl.recyclerview.recyclerView

import app.util.ViewStyler

@AndroidEntryPoint
class PlaneTicketActivity: Hilt_PlaneTicketActivity() {
    lateinit var mAdapter: ShowcaseAdapter
    lateinit var rv: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The first argument is NoOpAction. The click lambda only handles ShowcaseListItem and
        // only looks at the first model of its list, so an empty list, another item type or an id
        // that matches neither branch does nothing.
        mAdapter = ShowcaseAdapter(NoOpAction) {
            when(it) {
                is ListItem.ShowcaseListItem -> {
                    if(it.mList.isNotEmpty()) {
                        when (it.mList.first().titleRes) {
                            2131952047 -> startActivity(Intent(this, FlightActivity::class.java).apply {
                                putExtra("extra_page_action", "2")
                            })
                            2131952561 -> startActivity(Intent(this, RefundActivity::class.java))
                        }
                    }
                }
                else -> {}
            }
        }

        setContentView(frameLayout {
            layoutDirection = View.LAYOUT_DIRECTION_RTL
            ViewStyler.setBackgroundColorRes(this, 2131099886)
            add(verticalLayout {
                add(this@PlaneTicketActivity.createToolbar(2131951698).root, lParams(matchParent, wrapContent))
                add(createDividerView(this@PlaneTicketActivity), lParams(matchParent, getDividerHeight(this@PlaneTicketActivity)))
                add(recyclerView {
                    // Keeps the list view so the adapter can be set on it after the items below
                    // are added; rv can only be used after this setContentView call has built the
                    // tree.
                    rv = this
                    layoutManager = LinearLayoutManager(null, RecyclerView.VERTICAL, false)
                }, lParams(matchParent, wrapContent))
            }, lParams(matchParent, wrapContent))
            lParams(matchParent, matchParent)
        })


        // Items appear in the order they are added: a 24 dp spacer, the title, an 8 dp spacer,
        // then the showcase row.
        mAdapter.addItem(ListItem.SpacerItem(amount = 1f,height = dpToPxCeilInt(24)))
        mAdapter.addItem(ListItem.TitleItem(
            amount = 2f,
            titleText = getString(2131952260)
        ))
        mAdapter.addItem(ListItem.SpacerItem(amount = 1f,height = dpToPxCeilInt(8)))
        mAdapter.addItem(ListItem.ShowcaseListItem(
            amount = 2f,
            mList = listOf(
                ShowCaseItemModel(R.drawable.ic_airplane_thin_24, 2131952047),
                ShowCaseItemModel(R.drawable.icn_my_ticket_24, 2131952561)
            )
        ))
        // The adapter is set only after all items are added, so the list shows the full set as
        // soon as it is attached.
        rv.adapter = mAdapter

    }

}
