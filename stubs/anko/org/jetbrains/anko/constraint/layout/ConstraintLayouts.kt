// Stand-in for Anko's ConstraintLayout DSL (org.jetbrains.anko.constraint.layout, not served here).
package org.jetbrains.anko.constraint.layout

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout

fun Context.constraintLayout(init: ConstraintLayout.() -> Unit): ConstraintLayout = ConstraintLayout(this).apply(init)
