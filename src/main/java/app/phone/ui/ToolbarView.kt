/*
 * Contract for a toolbar banner that exposes its MaterialToolbar, action-icon row and placeholder
 * bar, and lets callers change the title, its color and the trailing button, or swap the toolbar
 * for the placeholder.
 */
package app.phone.ui

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import app.views.BannerUi
import com.google.android.material.appbar.MaterialToolbar

interface ToolbarView : BannerUi {

    val materialToolbar: MaterialToolbar

    val actionIconsLayout: LinearLayout

    val emptyAppBarLayout: FrameLayout

    fun hideButton()

    fun setTitleColor(@ColorRes color: Int)

    fun setButton(
        @DrawableRes icon: Int,
        listener: ((View) -> Unit)?
    )

    fun setTitle(title: String)

    fun setToolbarShown(shown: Boolean)

    fun showNavigationIcon()
}
