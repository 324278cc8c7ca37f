/*
 * Banner UI contract with a label and a Material button; the default method passes each button
 * click's view to a Kotlin lambda.
 */
package ui.layouts

import android.view.View
import android.widget.TextView
import app.views.BannerUi
import com.google.android.material.button.MaterialButton

interface ClickableButtonUi : BannerUi {
    val label: TextView
    val button: MaterialButton

    fun setOnClickListener2(onClickListener: (View) -> Unit) {
        button.setOnClickListener { onClickListener(it) }
    }

}
