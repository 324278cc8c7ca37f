package bribero

import app.presenter.TransferContract

/**
 * Adds nothing to TransferContract; it only names it for this feature.
 */
interface BribeRoView<V> : TransferContract<V>
