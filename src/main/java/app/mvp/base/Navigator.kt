/*
 * A marker interface that ties navigators to TransactionView and adds no members of its own.
 */
package app.mvp.base

import app.fragment.TransactionView

interface Navigator : TransactionView
