// Stand-in for Splitties views-dsl-material (splitties.views.dsl.material), which no registry here
// serves: Material Components widgets made with a style. Its R (the theme attributes that point at
// the Material styles, and the style MaterialComponentsStyles that sets them) is made by the build.
package splitties.views.dsl.material

import android.content.Context
import splitties.views.dsl.material.styles.ButtonMaterialComponentsStyles
import splitties.views.dsl.material.styles.TabLayoutStyles

/** Fills the theme of [ctx] with the style attributes, keeping those it already has. */
class MaterialComponentsStyles(val ctx: Context) {
    init {
        ctx.theme.applyStyle(R.style.MaterialComponentsStyles, false)
    }

    val button get() = ButtonMaterialComponentsStyles(ctx)
    val tabLayout get() = TabLayoutStyles(ctx)
}

val Context.materialStyles get() = MaterialComponentsStyles(this)
