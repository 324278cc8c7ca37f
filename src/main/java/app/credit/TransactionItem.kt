package app.credit

import sn.a_2

/**
 * One transaction row. bind fills all its fields, and only subtitle may be null.
 */
interface TransactionItem : a_2 {
    fun bind(
        title: String,
        subtitle: String?,
        amount: Int,
        date: String,
        info: String
    )
}
