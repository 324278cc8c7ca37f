/*
 * Defines a GradientDrawable subclass whose setColor override only forwards to the superclass.
 */
package app.widget

import android.graphics.drawable.GradientDrawable

class TintableGradientDrawable : GradientDrawable() {

    override fun setColor(argb: Int) {
        super.setColor(argb)
    }
}
