/*
 * Declares a UI with icon, title and subtitle views, and a default way to fill the title and
 * subtitle.
 */
package app.phone.ui

import android.widget.ImageView
import android.widget.TextView
import app.util.hide
import splitties.views.dsl.core.Ui

interface TitleBarHost : Ui {

    val iconView: ImageView
    val titleView: TextView
    val subtitleView: TextView

    fun setTitleAndSubtitle(title: String, subtitle: String?) {
        titleView.setText(title)
        // A null subtitle hides the subtitle view instead of setting its text.
        if (subtitle == null) {
            subtitleView.hide()
        } else {
            subtitleView.setText(subtitle)
        }
    }
}
