package ir.mimelin.android.widget

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatEditText

/**
 * An edit field whose hint can be hidden while the text stays empty (e.g. when chips stand in the
 * field) and whose cursor can be hidden while the field is being moved.
 */
open class EditTextBoldCursor(context: Context) : AppCompatEditText(context) {

    private var hintText: CharSequence? = null
    private var hintVisible = true

    /** Lays the hint out right to left, like the Persian text typed here. */
    var supportRtlHint = false
        set(value) {
            field = value
            textDirection = if (value) View.TEXT_DIRECTION_ANY_RTL else View.TEXT_DIRECTION_INHERIT
        }

    fun setHintColor(color: Int) {
        setHintTextColor(color)
    }

    fun setHintText(text: CharSequence?) {
        hintText = text
        hint = if (hintVisible) text else null
    }

    fun setHintVisible(visible: Boolean) {
        hintVisible = visible
        hint = if (visible) hintText else null
    }

    fun setAllowDrawCursor(allow: Boolean) {
        isCursorVisible = allow
    }
}
