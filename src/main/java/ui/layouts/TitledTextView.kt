/*
 * Ui contract around a title TextView, filled from a plain string or a string resource.
 */
package ui.layouts

import android.widget.TextView
import androidx.annotation.StringRes
import splitties.views.dsl.core.Ui

interface TitledTextView : Ui {
    val titleView: TextView

    fun setTitleText(title: String) {
        titleView.text = title
    }

    fun setTitle(@StringRes titleRes: Int) {
        titleView.setText(titleRes)
    }
}
