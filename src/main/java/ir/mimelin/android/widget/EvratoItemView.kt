/*
 * A MaterialCardView built in code from a Context alone, carrying an optional color resource id in
 * mMainColor, which starts as null.
 */
package ir.mimelin.android.widget

import android.annotation.SuppressLint
import android.content.Context
import androidx.annotation.ColorRes
import com.google.android.material.card.MaterialCardView

@SuppressLint("ViewConstructor")
class EvratoItemView(
    context: Context
) : MaterialCardView(context, null, 0) {
    @ColorRes
    var mMainColor: Int? = null
}
