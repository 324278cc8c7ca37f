package app.views

import android.content.Context
import android.view.View
import splitties.views.dsl.core.Ui
import splitties.views.dsl.core.viewFactory
import splitties.views.dsl.core.wrapCtxIfNeeded
import splitties.views.dsl.material.MaterialComponentsStyles

/** A screen part built in code: a Splitties [Ui] that names its context [context]. */
interface BannerUi : Ui {
    val context: Context
    override val ctx: Context get() = context
}

/** Creates views of a given class through the Splitties view factory of [context]. */
class ViewCreator(private val context: Context) {
    fun <V : View> create(clazz: Class<V>, themedContext: Context): V = context.viewFactory(clazz, themedContext)
    fun <V : View> createView(clazz: Class<V>, themedContext: Context): V = create(clazz, themedContext)
}

object ViewFactory {
    fun from(context: Context) = ViewCreator(context)
    fun of(context: Context) = ViewCreator(context)
    fun factoryFor(context: Context) = ViewCreator(context)
    fun viewFactory(context: Context) = ViewCreator(context)

    /** The context itself for theme 0, else the context wrapped in that theme. */
    fun wrapContext(context: Context, theme: Int) = context.wrapCtxIfNeeded(theme)
    fun themedContext(context: Context, themeResId: Int) = context.wrapCtxIfNeeded(themeResId)
    fun create(context: Context, theme: Int) = context.wrapCtxIfNeeded(theme)
}

/** Puts the Material Components style attributes in the theme of [context]. */
object ThemeWrapper {
    fun wrap(context: Context) = MaterialComponentsStyles(context).ctx
    fun wrapContext(context: Context) = wrap(context)
}

fun viewFactory(context: Context) = ViewCreator(context)
val Context.viewFactory get() = ViewCreator(this)
@JvmName("contextViewFactory")
fun Context.viewFactory() = ViewCreator(this)

fun wrapContext(context: Context, theme: Int) = context.wrapCtxIfNeeded(theme)
fun contextWithTheme(context: Context, theme: Int) = context.wrapCtxIfNeeded(theme)
fun withTheme(context: Context, theme: Int) = context.wrapCtxIfNeeded(theme)
fun themedContext(context: Context, theme: Int) = context.wrapCtxIfNeeded(theme)
fun Context.wrapWithTheme(theme: Int) = wrapCtxIfNeeded(theme)
fun Context.themedContext() = ThemeWrapper.wrap(this)

fun View.existingOrNewId(): Int = ViewIds.existingOrNewId(this)
