/*
 * Pairs a drawable resource id with a string resource id for one showcase item.
 */
package ir.mimelin.android.ui.main.sections.showcase.main

import androidx.annotation.DrawableRes
import androidx.annotation.Keep
import androidx.annotation.StringRes

@Keep
data class ShowCaseItemModel(@DrawableRes val drawableRes:Int, @StringRes val titleRes:Int)
