package ui.layouts

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.material.button.MaterialButton

/** A frame with a label at the start and a button at the end, both centred vertically. */
class DefaultClickableButtonUi(override val context: Context) : ClickableButtonUi {
    override val label = TextView(context)
    override val button = MaterialButton(context)
    override val root = FrameLayout(context).apply {
        addView(label, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER_VERTICAL or Gravity.START))
        addView(button, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER_VERTICAL or Gravity.END))
    }
}
