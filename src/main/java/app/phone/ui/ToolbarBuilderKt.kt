/*
 * Builds and configures the screen toolbar: both overloads end in a ToolbarViewImpl made from a
 * context, and the setup block receives it before it is returned. A null navigation icon omits
 * that button, and the default back listener acts only when the context is an Activity.
 */
package app.phone.ui

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.views.BannerUi

/**
 * Builds a [ToolbarView] and passes it to [setup] before returning it.
 * By default the navigation icon is a back arrow that calls `onBackPressed` on the hosting activity.
 */
fun Context.createToolbar(
    @StringRes titleRes: Int,
    @DrawableRes navigationIconRes: Int? = R.drawable.ic_arrow_back_black_24dp,
    navigationClickListener: ((View) -> Unit)? = {
        (this as? Activity)?.onBackPressed()
    },
    @DrawableRes buttonIconRes: Int? = null,
    buttonClickListener: ((View) -> Unit)? = null,
    offsetChangedListener: ((Int) -> Unit)? = null,
    setup: (ToolbarView) -> Unit = { }
): ToolbarView {
    val view = ToolbarViewImpl(
        this,
        titleRes,
        navigationIconRes,
        navigationClickListener,
        buttonIconRes,
        buttonClickListener,
        offsetChangedListener
    )
    // Runs before the return, so changes made in setup, such as setTitle or setButton, are already
    // applied when the caller gets the view.
    setup.invoke(view)
    return view
}

fun BannerUi.createToolbar(
    @StringRes titleRes: Int,
    @DrawableRes navigationIconRes: Int? = R.drawable.ic_arrow_back_black_24dp,
    navigationClickListener: ((View) -> Unit)? = {
        (context as? Activity)?.onBackPressed()
    },
    @DrawableRes buttonIconRes: Int? = null,
    buttonClickListener: ((View) -> Unit)? = null,
    offsetChangedListener: ((Int) -> Unit)? = null,
    setup: (ToolbarView) -> Unit = { }
): ToolbarView {
    // Every argument is passed explicitly, so the defaults in force are the ones declared here,
    // which take the Activity from BannerUi's context.
    return context.createToolbar(
        titleRes,
        navigationIconRes,
        navigationClickListener,
        buttonIconRes,
        buttonClickListener,
        offsetChangedListener,
        setup
    )
}
