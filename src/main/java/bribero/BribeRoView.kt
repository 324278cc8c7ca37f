/*
 * Marker contract that adds nothing to TransferContract for TransactionView views.
 */
package bribero

import app.fragment.TransactionView
import app.presenter.TransferContract

interface BribeRoView<V : TransactionView?> : TransferContract<V>
