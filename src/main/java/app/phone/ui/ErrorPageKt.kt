/*
 * Offers three ways to build an ErrorPage: from a Context, from a View's context, or from a Ui's
 * ctx. All three end in the same constructor call. Only the Ui variant has defaults, so its
 * callers can pass just an icon. Because the icon parameter is a non-null Int in all three
 * helpers, pages built through them always have an icon.
 */
package app.phone.ui

import android.content.Context
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import splitties.views.dsl.core.Ui

fun Context.createErrorPage(
    @DrawableRes icon: Int,
    @StringRes title: Int?, @StringRes message: Int?, @StringRes button: Int?,
    onButtonClickListener: (View) -> Unit): ErrorPage {
    return ErrorPage(this, icon, title, message, button, onButtonClickListener)

}

fun View.createErrorPageForView(
    @DrawableRes icon: Int,
    @StringRes title: Int?, @StringRes message: Int?,
    @StringRes button: Int?,
    onButtonClickListener: (View) -> Unit
): ErrorPage {
    return context.createErrorPage(icon, title, message, button, onButtonClickListener)
}

fun Ui.createErrorPageForHost(
    @DrawableRes icon: Int,
    @StringRes title: Int? = null, @StringRes message: Int? = null,
    @StringRes button: Int? = null,
    onButtonClickListener: (View) -> Unit = { _ -> }
): ErrorPage {
    return ctx.createErrorPage(icon, title, message, button,
        onButtonClickListener)
}
