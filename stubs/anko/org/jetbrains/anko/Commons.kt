// Stand-in for Anko Commons (org.jetbrains.anko:anko-commons), which no registry here serves:
// dimensions, view property helpers, intents and doAsync, only as far as this app calls them.
package org.jetbrains.anko

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import org.jetbrains.anko.internals.AnkoInternals
import java.util.concurrent.Executors
import java.util.concurrent.Future

const val matchParent: Int = ViewGroup.LayoutParams.MATCH_PARENT
const val wrapContent: Int = ViewGroup.LayoutParams.WRAP_CONTENT

// Pixels for a dp value, truncated toward zero.
fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()
fun Context.dip(value: Float): Int = (value * resources.displayMetrics.density).toInt()
fun View.dip(value: Int): Int = context.dip(value)

// The setters below have no readable counterpart, as in the library.
private fun noGetter(): Nothing = throw UnsupportedOperationException("Property does not have a getter")

var ViewGroup.MarginLayoutParams.horizontalMargin: Int
    get() = noGetter()
    set(v) { leftMargin = v; rightMargin = v }
var ViewGroup.MarginLayoutParams.verticalMargin: Int
    get() = noGetter()
    set(v) { topMargin = v; bottomMargin = v }

var View.padding: Int
    get() = noGetter()
    set(v) = setPadding(v, v, v, v)
var View.backgroundColor: Int
    get() = noGetter()
    set(v) = setBackgroundColor(v)
var View.backgroundColorResource: Int
    get() = noGetter()
    set(id) = setBackgroundColor(ContextCompat.getColor(context, id))
var View.backgroundResource: Int
    get() = noGetter()
    set(id) = setBackgroundResource(id)
var TextView.textColorResource: Int
    get() = noGetter()
    set(id) = setTextColor(ContextCompat.getColor(context, id))
var TextView.textResource: Int
    get() = noGetter()
    set(id) = setText(id)
var TextView.singleLine: Boolean
    get() = noGetter()
    set(v) = setSingleLine(v)
var ImageView.imageResource: Int
    get() = noGetter()
    set(id) = setImageResource(id)

val Context.layoutInflater: LayoutInflater
    get() = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

inline fun <reified T : Any> Context.intentFor(vararg params: Pair<String, Any?>): Intent =
    AnkoInternals.createIntent(this, T::class.java, params)

private val backgroundExecutor = Executors.newCachedThreadPool()

// Runs task on a background thread; a failure is printed and dropped, as the library's default handler does.
fun <T> T.doAsync(task: () -> Unit): Future<Unit> = backgroundExecutor.submit<Unit> {
    try {
        task()
    } catch (e: Throwable) {
        e.printStackTrace()
    }
}
