/*
 * Holds a shared no-op lambda taking a View, for ignoring events.
 */
package ir.mimelin.android.ui.auth.enter_password.view

import android.view.View

val EmptyClickListener: (View) -> Unit = {}
