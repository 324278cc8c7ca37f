/*
 * Top-level wrappers that take the receiver of a view or context extension as their first argument
 * and forward the call to it. Apart from the null check in setCursorColor, each passes its
 * arguments on unchanged and returns whatever the extension returns, so the behaviour lives wholly
 * in the extensions.
 */
package app.util

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView

// The helpers of ViewExtensions.kt and ViewUtilsKt.kt in the call form that many screens use:
// the receiver passed as the first argument.

fun hide(view: View) = view.hide()
fun show(view: View) = view.show()
fun setVisibleOrHidden(view: View, show: Boolean) = view.setVisibleOrHidden(show)
fun setPaddingInDp(view: View, left: Int, top: Int, right: Int, bottom: Int) = view.setPaddingInDp(left, top, right, bottom)
fun setRippleBackground(view: View) = view.setRippleBackground()
fun setSelectableBackgroundAdaptive(view: View) = view.setSelectableBackgroundAdaptive()
fun setTintColorRes(view: ImageView, @ColorRes colorRes: Int) = view.setTintColorRes(colorRes)
/**
 * A null field skips the call, and the wrapper then returns null instead of the extension's
 * result.
 */
fun setCursorColor(editText: EditText?, @ColorInt color: Int) = editText?.setCursorColor(color)
fun loadImageNoPlaceholder(view: ImageView, context: Context, url: String) = view.loadImageNoPlaceholder(context, url)
fun loadImage(view: ImageView, context: Context, url: String) = view.loadImage(context, url)
fun setOnItemClickListener(view: RecyclerView, onClick: (View, Int) -> Unit) = view.setOnItemClickListener(onClick)
fun resolveThemeAttrId(context: Context, @AttrRes attr: Int) = context.resolveThemeAttrId(attr)
fun getDividerHeight(context: Context) = context.getDividerHeight()
/**
 * Gives the same result as getDividerHeight under a second name.
 */
fun dividerHeight(context: Context) = context.getDividerHeight()
fun getActionBarHeight(context: Context) = context.getActionBarHeight()
fun getPrimaryColor(context: Context) = context.getPrimaryColor()
fun getTimestamp(context: Context) = context.getTimestamp()
/**
 * Forwards to the View extension getStringRes, not to the View.string helper in Screens.kt.
 */
fun getStringRes(view: View, @StringRes res: Int) = view.getStringRes(res)
fun setRoundedStrokeBackground(view: View, radius: Int) = view.setRoundedStrokeBackground(radius)
