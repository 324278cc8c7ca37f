package base.mvp

import app.presenter.TransferContract

/**
 * Adds nothing to TransferContract; SimplePresenter implements it.
 */
interface BaseView<V> : TransferContract<V>
