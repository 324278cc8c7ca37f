// Stand-in for Splitties views-dsl-material styles (splitties.views.dsl.material.styles): each
// function makes the widget with its Material style, read from a theme attribute of
// splitties.views.dsl.material.R that MaterialComponentsStyles puts in the theme.
package splitties.views.dsl.material.styles

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import splitties.views.dsl.material.R

@PublishedApi
internal inline fun <V : View> Context.styledView(create: (Context, AttributeSet?, Int) -> V, styleAttr: Int, id: Int, initView: V.() -> Unit): V =
    create(this, null, styleAttr).also { it.id = id }.apply(initView)

@JvmInline
value class ButtonMaterialComponentsStyles(val ctx: Context) {
    inline fun filled(id: Int = View.NO_ID, initView: MaterialButton.() -> Unit = {}) =
        ctx.styledView(::MaterialButton, R.attr.Widget_MaterialComponents_Button, id, initView)

    inline fun filledWithoutElevation(id: Int = View.NO_ID, initView: MaterialButton.() -> Unit = {}) = unelevated(id, initView)

    inline fun unelevated(id: Int = View.NO_ID, initView: MaterialButton.() -> Unit = {}) =
        ctx.styledView(::MaterialButton, R.attr.Widget_MaterialComponents_Button_UnelevatedButton, id, initView)

    inline fun unelevatedWithIcon(id: Int = View.NO_ID, initView: MaterialButton.() -> Unit = {}) =
        ctx.styledView(::MaterialButton, R.attr.Widget_MaterialComponents_Button_UnelevatedButton_Icon, id, initView)
}

@JvmInline
value class TabLayoutStyles(val ctx: Context) {
    inline fun default(id: Int = View.NO_ID, initView: TabLayout.() -> Unit = {}) =
        ctx.styledView(::TabLayout, R.attr.Widget_MaterialComponents_TabLayout, id, initView)
}

/**
 * This class is empty here, while the Splitties BottomNavigationViewStyles has functions that make
 * the styled widget.
 */
@JvmInline
value class BottomNavigationViewStyles(val ctx: Context)
