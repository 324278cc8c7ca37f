// Stand-in for Splitties views-dsl (splitties.views.dsl.core), which no registry here serves:
// the Ui interface and the functions that create views in code, with the members the app calls.
package splitties.views.dsl.core

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

/** A user interface built in code: its context and its root view. */
interface Ui {
    val ctx: Context
    val root: View
}

/** Creates views of a given class through their (Context) constructor. */
interface ViewFactory {
    operator fun <V : View> invoke(clazz: Class<out V>, context: Context): V
}

private object ReflectViewFactory : ViewFactory {
    override fun <V : View> invoke(clazz: Class<out V>, context: Context): V =
        clazz.getConstructor(Context::class.java).newInstance(context)
}

val Context.viewFactory: ViewFactory get() = ReflectViewFactory

/** This context, or a themed wrapper of it when [theme] is a style resource (not 0). */
fun Context.wrapCtxIfNeeded(theme: Int): Context = if (theme == 0) this else ContextThemeWrapper(this, theme)

inline fun <V : View> Context.view(createView: (Context) -> V, id: Int = View.NO_ID, theme: Int = 0, initView: V.() -> Unit = {}): V =
    createView(wrapCtxIfNeeded(theme)).also { it.id = id }.apply(initView)

inline fun <reified V : View> Context.view(id: Int = View.NO_ID, theme: Int = 0, initView: V.() -> Unit = {}): V =
    viewFactory(V::class.java, wrapCtxIfNeeded(theme)).also { it.id = id }.apply(initView)

/**
 * Here and in every factory below, the theme is fixed at 0, whereas the Splitties counterparts
 * each take a theme argument.
 */
inline fun <V : View> Ui.view(createView: (Context) -> V, id: Int = View.NO_ID, initView: V.() -> Unit = {}): V = ctx.view(createView, id, 0, initView)
inline fun <reified V : View> View.view(id: Int = View.NO_ID, initView: V.() -> Unit = {}): V = context.view(id, 0, initView)
inline fun <reified V : View> Ui.view(id: Int = View.NO_ID, initView: V.() -> Unit = {}): V = ctx.view(id, 0, initView)

inline fun Context.textView(id: Int = View.NO_ID, initView: TextView.() -> Unit = {}) = view(id, 0, initView)
inline fun View.textView(id: Int = View.NO_ID, initView: TextView.() -> Unit = {}) = context.textView(id, initView)
inline fun Ui.textView(id: Int = View.NO_ID, initView: TextView.() -> Unit = {}) = ctx.textView(id, initView)

inline fun Context.imageView(id: Int = View.NO_ID, initView: ImageView.() -> Unit = {}) = view(id, 0, initView)
inline fun View.imageView(id: Int = View.NO_ID, initView: ImageView.() -> Unit = {}) = context.imageView(id, initView)
inline fun Ui.imageView(id: Int = View.NO_ID, initView: ImageView.() -> Unit = {}) = ctx.imageView(id, initView)

inline fun Context.frameLayout(id: Int = View.NO_ID, initView: FrameLayout.() -> Unit = {}) = view(id, 0, initView)
inline fun View.frameLayout(id: Int = View.NO_ID, initView: FrameLayout.() -> Unit = {}) = context.frameLayout(id, initView)

inline fun Context.scrollView(id: Int = View.NO_ID, initView: ScrollView.() -> Unit = {}) = view(id, 0, initView)

inline fun Context.linearLayout(id: Int = View.NO_ID, initView: LinearLayout.() -> Unit = {}) = view(id, 0, initView)
inline fun Ui.linearLayout(id: Int = View.NO_ID, initView: LinearLayout.() -> Unit = {}) = ctx.linearLayout(id, initView)

inline fun Context.verticalLayout(id: Int = View.NO_ID, initView: LinearLayout.() -> Unit = {}) =
    linearLayout(id) { orientation = LinearLayout.VERTICAL; initView() }
inline fun View.verticalLayout(id: Int = View.NO_ID, initView: LinearLayout.() -> Unit = {}) = context.verticalLayout(id, initView)
inline fun Ui.verticalLayout(id: Int = View.NO_ID, initView: LinearLayout.() -> Unit = {}) = ctx.verticalLayout(id, initView)

inline fun Context.horizontalLayout(id: Int = View.NO_ID, initView: LinearLayout.() -> Unit = {}) =
    linearLayout(id) { orientation = LinearLayout.HORIZONTAL; initView() }
inline fun View.horizontalLayout(id: Int = View.NO_ID, initView: LinearLayout.() -> Unit = {}) = context.horizontalLayout(id, initView)

/** Inflates [layoutResId] without a parent, so it keeps the attributes written in its XML. */
@Suppress("UNCHECKED_CAST")
inline fun <V : View> Context.inflate(layoutResId: Int, initView: V.() -> Unit = {}): V =
    (LayoutInflater.from(this).inflate(layoutResId, null, false) as V).apply(initView)
