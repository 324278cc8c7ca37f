/*
 * Sets a Toolbar's navigation icon from a drawable resource id.
 */
package app.toolbar

import androidx.appcompat.widget.Toolbar

fun setNavigationIconRes(toolbar: Toolbar, iconRes : Int) {
    toolbar.setNavigationIcon(iconRes)
}
