/*
 * Guide presenter contract that adds nothing to TransferContract.
 */
package app.guide.mvp

import app.guide.view.GuideView
import app.presenter.TransferContract

interface GuideMvpPresenter<V : GuideView> : TransferContract<V> {
}
