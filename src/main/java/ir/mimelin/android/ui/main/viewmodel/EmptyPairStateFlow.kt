/*
 * Factory object: each call creates a state flow pairing a key with markup items, starting with an
 * empty string and an empty list.
 */
package ir.mimelin.android.ui.main.viewmodel

import kotlinx.coroutines.flow.MutableStateFlow
import markup.MarkupResponse

private object EmptyPairStateFlow : () -> MutableStateFlow<Pair<String, ArrayList<MarkupResponse.MarkupItem>>> {
    override fun invoke() = MutableStateFlow("" to arrayListOf<MarkupResponse.MarkupItem>())
}
