/*
 * Defines a slider banner's seek bar, button and label. getLayoutId returns the slider layout id
 * by default.
 */
package app.phone.ui

import android.widget.SeekBar
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import app.views.BannerUi
import ir.mimelin.android.R

interface SliderRow : BannerUi {
    val seekBar: SeekBar
    val button: MaterialButton
    val label: TextView

    fun getLayoutId(): Int {
        return R.id.slider_layout_id
    }
}
