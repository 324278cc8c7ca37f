package app.ui.inquiry

import androidx.annotation.StringRes
import ir.mimelin.android.Base

/**
 * Reads app strings where no context is at hand.
 */
object ResourceProvider {

    fun getString(@StringRes id: Int): String = Base.get().getString(id)
}
