/*
 * Factory object: each call creates a mutable state flow for element data, typed nullable so it
 * can start at null.
 */
package ir.mimelin.android.ui.main.viewmodel

import app.elements.ElementsResponse
import kotlinx.coroutines.flow.MutableStateFlow

private object EmptyResultStateFlow : () -> MutableStateFlow<ElementsResponse.Data?> {
    override fun invoke() = MutableStateFlow<ElementsResponse.Data?>(null)
}
