/*
 * Factory object: each call creates a mutable state flow for a role, typed nullable so it starts
 * at null.
 */
package ir.mimelin.android.ui.main.viewmodel

import app.model.MyRoleResponse
import kotlinx.coroutines.flow.MutableStateFlow

private object NullDetailStateFlow : () -> MutableStateFlow<MyRoleResponse.Data.Role?> {
    override fun invoke() = MutableStateFlow<MyRoleResponse.Data.Role?>(null)
}
