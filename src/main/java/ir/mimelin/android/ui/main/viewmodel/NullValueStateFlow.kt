/*
 * Factory object: each call creates a mutable state flow for a refer ID response that starts at
 * null.
 */
package ir.mimelin.android.ui.main.viewmodel

import app.model.ReferIdResponse
import kotlinx.coroutines.flow.MutableStateFlow

private object NullValueStateFlow : () -> MutableStateFlow<ReferIdResponse?> {
    override fun invoke() = MutableStateFlow<ReferIdResponse?>(null)
}
