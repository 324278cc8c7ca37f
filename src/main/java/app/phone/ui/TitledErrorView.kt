/*
 * A Ui contract that gives callers only a title TextView.
 */
package app.phone.ui

import android.widget.TextView
import splitties.views.dsl.core.Ui

internal interface TitledErrorView : Ui {
    val titleView: TextView
}
