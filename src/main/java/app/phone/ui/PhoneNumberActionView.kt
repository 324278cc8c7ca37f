/*
 * Builds a phone banner in code: a vertical LinearLayout holding a 49dp row with a phone icon and
 * the number, then a call button centered 16dp below it. The icon and button are lazy, but root
 * reads them through the icon and button getters while it is built, so both are created with the
 * object. Their delegates must therefore stay declared above root.
 */
package app.phone.ui

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import splitties.views.dsl.core.Ui
import app.views.contextWithTheme
import app.views.viewFactory
import app.util.FontUtils
import app.views.centerText
import app.util.DimenUtils

/**
 * Builds the view from this Ui's context.
 */
fun Ui.createPhoneNumberDisplay(): PhoneNumberDisplay = PhoneNumberActionView(ctx)

class PhoneNumberActionView(context: Context) : PhoneNumberDisplay {
    override val context: Context = context

    override val phoneText: TextView = (viewFactory(context).create(TextView::class.java, contextWithTheme(context, 0)) as TextView).apply {
        id = View.NO_ID
        typeface = FontUtils.getMediumFont(context)
        textSize = 16f
        centerText()
    }
    private val iconLazy by lazy {
        (viewFactory(context).create(ImageView::class.java, contextWithTheme(context, 0)) as ImageView).apply {
            id = View.NO_ID
            setImageResource(R.drawable.ic_phone_24)
        }
    }
    // createIconButton gets a 10dp padding, converted to pixels for this context's density.
    private val buttonLazy by lazy {
        createIconButton(R.drawable.ic_light_calling, padding = DimenUtils.dpToPx(context, 10))
    }

    val button: MaterialButton
        get() = buttonLazy
    val icon: ImageView
        get() = iconLazy

    override val root: LinearLayout = LinearLayout(contextWithTheme(context, 0)).apply {
        id = View.NO_ID
        orientation = LinearLayout.VERTICAL
        addView(LinearLayout(contextWithTheme(context, 0)).apply {
            id = View.NO_ID
            // The row is forced left to right, so the icon stays on the left and the number keeps
            // its order under a right-to-left locale.
            layoutDirection = View.LAYOUT_DIRECTION_LTR
            setBackgroundResource(R.drawable.text_view_background)
            addView(icon, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                width = DimenUtils.dpToPx(context, 24)
                height = DimenUtils.dpToPx(context, 24)
                gravity = Gravity.CENTER_VERTICAL
                // The icon is 24dp square with 12dp before it. The text gets width 0 with weight
                // 1, so it fills whatever remains of the row.
                marginStart = DimenUtils.dpToPx(context, 12)
            })
            addView(phoneText, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                width = 0
                height = ViewGroup.LayoutParams.MATCH_PARENT
                weight = 1f
            })
        }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = DimenUtils.dpToPx(context, 49)
        })
        // The button is 150dp by 44dp, which is 300×88px at density 2.0, and is centered
        // horizontally under the row.
        addView(button, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            width = DimenUtils.dpToPx(context, 150)
            height = DimenUtils.dpToPx(context, 44)
            topMargin = DimenUtils.dpToPx(context, 16)
            gravity = Gravity.CENTER_HORIZONTAL
        })
    }
}
