/*
 * Wraps a Context after adding MaterialComponentsStyles to its theme, without overriding
 * attributes the theme already defines.
 */
package app.theme

import android.content.Context
import splitties.views.dsl.material.R

class ThemedContext constructor(ctx: Context) {

    val context: Context

    init {
        context = ctx
        ctx.theme.applyStyle(R.style.MaterialComponentsStyles, false)
    }

}
