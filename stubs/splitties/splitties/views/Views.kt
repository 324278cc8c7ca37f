// Stand-in for Splitties views (splitties.views), which no registry here serves: write-only view
// properties, view ids, click and text helpers, with the members the app calls.
package splitties.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import splitties.resources.color

private const val NO_GETTER = "Write-only"
private val noGetter: Nothing get() = throw UnsupportedOperationException(NO_GETTER)

var View.padding: Int
    @Deprecated(NO_GETTER, level = DeprecationLevel.HIDDEN) get() = noGetter
    set(value) = setPadding(value, value, value, value)

var View.topPadding: Int
    get() = paddingTop
    set(value) = setPadding(paddingLeft, value, paddingRight, paddingBottom)

var View.backgroundColor: Int
    @Deprecated(NO_GETTER, level = DeprecationLevel.HIDDEN) get() = noGetter
    set(value) = setBackgroundColor(value)

var View.backgroundColorResource: Int
    @Deprecated(NO_GETTER, level = DeprecationLevel.HIDDEN) get() = noGetter
    set(value) = setBackgroundColor(context.color(value))

var TextView.textColor: Int
    @Deprecated(NO_GETTER, level = DeprecationLevel.HIDDEN) get() = noGetter
    set(value) = setTextColor(value)

var TextView.textColorResource: Int
    @Deprecated(NO_GETTER, level = DeprecationLevel.HIDDEN) get() = noGetter
    set(value) = setTextColor(context.color(value))

var TextView.textResource: Int
    @Deprecated(NO_GETTER, level = DeprecationLevel.HIDDEN) get() = noGetter
    set(value) = setText(value)

var ImageView.imageResource: Int
    @Deprecated(NO_GETTER, level = DeprecationLevel.HIDDEN) get() = noGetter
    set(value) = setImageResource(value)

/** Centres the text both ways. */
fun TextView.centerText() {
    textAlignment = View.TEXT_ALIGNMENT_CENTER
    gravity = android.view.Gravity.CENTER
}

inline fun View.onClick(crossinline onClick: () -> Unit) = setOnClickListener { onClick() }

/** A new view id that no other generated id and no resource id uses. */
fun generateViewId(): Int = View.generateViewId()

/** This view's id, after giving it a new one if it had none. */
val View.existingOrNewId: Int
    get() {
        if (id == View.NO_ID) id = generateViewId()
        return id
    }

/** Inflates [layoutResId] without a parent. */
@Suppress("UNCHECKED_CAST")
fun <V : View> Context.inflate(layoutResId: Int): V = LayoutInflater.from(this).inflate(layoutResId, null, false) as V
