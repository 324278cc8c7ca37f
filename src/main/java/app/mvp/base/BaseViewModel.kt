/*
 * A base ViewModel that keeps a data manager and holds its navigator only through a WeakReference.
 * As a result, getNavigator returns null before attachment or once the navigator is collected.
 */
package app.mvp.base

import androidx.lifecycle.ViewModel
import app.datamanager.PaymentCallback2
import java.lang.ref.WeakReference

abstract class BaseViewModel<T : Navigator>(val dataManager: PaymentCallback2
) : ViewModel(), BaseContract<T> {

  private lateinit var mNavigator: WeakReference<T>

  // Null until a navigator has been attached
  open fun getNavigator(): T? = if (::mNavigator.isInitialized) mNavigator.get() else null

  override fun setNavigator(navigator: T) {
    // The inherited default calls onAttach before the reference below is stored, so onAttach still
    // sees the previous navigator or null.
    super.setNavigator(navigator)
    mNavigator = WeakReference<T>(navigator)
  }
}
