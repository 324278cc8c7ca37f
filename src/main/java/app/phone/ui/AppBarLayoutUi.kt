package app.phone.ui

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.google.android.material.appbar.MaterialToolbar
import ir.mimelin.android.R
import splitties.views.dsl.core.Ui

/** A [ToolbarView] app bar whose title can be set as a property. */
class AppBarLayoutUi(view: ToolbarView) : ToolbarView by view {
    val toolbar: MaterialToolbar get() = materialToolbar

    @set:JvmName("setTitleText")
    var title: String = ""
        set(value) {
            field = value
            setTitle(value)
        }

    fun hideBackIcon() {
        materialToolbar.navigationIcon = null
    }
}

/**
 * An app bar titled [titleRes]. The back arrow runs [navigationClickListener] (by default it
 * closes the activity); with null there is no arrow. [end1Icon] adds an action button.
 */
fun Context.appBarLayoutUi(
    @StringRes titleRes: Int,
    navigationClickListener: ((View) -> Unit)? = { (this as? Activity)?.onBackPressed() },
    @DrawableRes end1Icon: Int? = null,
    end1IconListener: ((View) -> Unit)? = null,
    init: AppBarLayoutUi.() -> Unit = {}
): AppBarLayoutUi = AppBarLayoutUi(
    createToolbar(
        titleRes,
        if (navigationClickListener == null) null else R.drawable.ic_arrow_back_black_24dp,
        navigationClickListener,
        end1Icon,
        end1IconListener
    )
).apply(init)

fun Ui.appBarLayoutUi(@StringRes titleRes: Int, init: AppBarLayoutUi.() -> Unit = {}) = ctx.appBarLayoutUi(titleRes, init = init)

/** Tabbed screen part whose title bar is an [AppBarLayoutUi]. */
interface TabUi : TabHost {
    val appBarUi: AppBarLayoutUi
    override val titleBar: AppBarLayoutUi get() = appBarUi
    override val context: Context get() = ctx
}
