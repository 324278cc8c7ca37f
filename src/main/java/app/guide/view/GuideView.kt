/*
 * Adds display of a list of markup items to TransactionView.
 */
package app.guide.view

import app.fragment.TransactionView
import markup.MarkupResponse.MarkupItem

interface GuideView : TransactionView {
    fun showGuides(markups: ArrayList<MarkupItem>)
}
