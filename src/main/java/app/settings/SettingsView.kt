/*
 * Adds display of a nullable message and a finishScreen request to TransactionView.
 */
package app.settings

import app.fragment.TransactionView

interface SettingsView : TransactionView {
    fun showMessage(message: String?)
    fun finishScreen()
}
