/*
 * Extends TransactionView with a callback receiving an optional user profile and a result string.
 */
package ui.callback

import app.fragment.TransactionView
import app.model.UserProfile

interface ResultCallback:TransactionView {
    fun onResult(profile: UserProfile?, result:String)
}
