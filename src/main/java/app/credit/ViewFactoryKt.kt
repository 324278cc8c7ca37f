/*
 * Creates a TransactionItemView on this Context, runs init on it, and returns it.
 */
package app.credit

import android.content.Context

fun Context.transactionItem(
    init: TransactionItem.() -> Unit
): TransactionItem = TransactionItemView(this).apply(init)
