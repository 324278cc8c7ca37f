package ui.layouts

import android.widget.TextView
import androidx.annotation.StringRes

interface TitledTextView : sn.a_2 {
    val titleView: TextView

    /**
     * Either setter replaces the title text already shown.
     */
    fun setTitleText(title: String) {
        titleView.text = title
    }

    fun setTitle(@StringRes titleRes: Int) {
        titleView.setText(titleRes)
    }
}
