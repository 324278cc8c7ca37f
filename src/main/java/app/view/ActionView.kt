/*
 * View callbacks for screens that can refresh their content or dismiss themselves.
 */
package app.view

import app.fragment.TransactionView

interface ActionView : TransactionView {
    fun refresh()
    fun dismiss()
}
