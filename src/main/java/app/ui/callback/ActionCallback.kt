/*
 * Extends TransactionView with a single no-argument onAction hook.
 */
package app.ui.callback

import app.fragment.TransactionView

interface ActionCallback : TransactionView {
    fun onAction()
}
