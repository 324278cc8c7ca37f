/*
 * Row UI for one transaction, filled through bind with its fields and kind.
 */
package app.credit

import splitties.views.dsl.core.Ui

interface TransactionItem : Ui {
    fun bind(
        title: String,
        subtitle: String?,
        amount: Int,
        date: String,
        info: String
    )
}
