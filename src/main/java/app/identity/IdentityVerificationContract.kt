/*
 * Extends the transfer presenter contract with loading a picture guide and showing the profile.
 */
package app.identity

import identityview.IdentityVerificationView
import app.presenter.TransferContract

interface IdentityVerificationContract<V : IdentityVerificationView> : TransferContract<V> {

    fun loadPicGuide()

    fun showProfile()



}
