/*
 * Factory object: each call creates a separate mutable state flow that starts with an empty
 * element list.
 */
package ir.mimelin.android.ui.main.viewmodel

import app.elements.ElementsResponse
import kotlinx.coroutines.flow.MutableStateFlow

private object EmptyListStateFlow : () -> MutableStateFlow<List<ElementsResponse.Element>> {
    override fun invoke() = MutableStateFlow(emptyList<ElementsResponse.Element>())
}
