/*
 * A singleton factory that returns a new, empty MutableLiveData of nullable string–flag pairs on
 * each call.
 */
package ir.mimelin.android.ui.base.view

import androidx.lifecycle.MutableLiveData

object MutableLiveDataFactory : () -> MutableLiveData<Pair<String?, Boolean>?> {
    override fun invoke(): MutableLiveData<Pair<String?, Boolean>?> = MutableLiveData()
}
