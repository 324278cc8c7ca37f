// Stand-in for Anko's SDK layouts DSL (org.jetbrains.anko:anko-sdk), not served here. Called on a
// Context it builds the view alone; called on a ViewGroup it also adds the view to that group.
// Inside frameLayout/verticalLayout/linearLayout, view.lparams(...) gives a child that layout's
// own LayoutParams.
package org.jetbrains.anko

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

open class _FrameLayout(ctx: Context) : FrameLayout(ctx) {
    fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent,
                             init: FrameLayout.LayoutParams.() -> Unit = {}): T {
        layoutParams = FrameLayout.LayoutParams(width, height).apply(init)
        return this
    }
}

open class _LinearLayout(ctx: Context) : LinearLayout(ctx) {
    fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent,
                             init: LinearLayout.LayoutParams.() -> Unit = {}): T {
        layoutParams = LinearLayout.LayoutParams(width, height).apply(init)
        return this
    }
}

private fun verticalOf(ctx: Context) = _LinearLayout(ctx).apply { orientation = LinearLayout.VERTICAL }

// Builds the view with the group's context, runs init on it, then adds it with the group's default params.
private inline fun <T : View> ViewGroup.ankoView(factory: (Context) -> T, init: T.() -> Unit): T =
    factory(context).also { it.init(); addView(it) }

fun Context.frameLayout(init: _FrameLayout.() -> Unit): FrameLayout = _FrameLayout(this).apply(init)
fun Context.linearLayout(init: _LinearLayout.() -> Unit): LinearLayout = _LinearLayout(this).apply(init)
fun Context.verticalLayout(init: _LinearLayout.() -> Unit): LinearLayout = verticalOf(this).apply(init)
fun Context.scrollView(init: ScrollView.() -> Unit): ScrollView = ScrollView(this).apply(init)

fun ViewGroup.frameLayout(init: _FrameLayout.() -> Unit): FrameLayout = ankoView(::_FrameLayout, init)
fun ViewGroup.verticalLayout(init: _LinearLayout.() -> Unit): LinearLayout = ankoView(::verticalOf, init)
fun ViewGroup.textView(init: TextView.() -> Unit): TextView = ankoView(::TextView, init)
fun ViewGroup.imageView(init: ImageView.() -> Unit): ImageView = ankoView(::ImageView, init)
fun ViewGroup.view(init: View.() -> Unit = {}): View = ankoView(::View, init)
