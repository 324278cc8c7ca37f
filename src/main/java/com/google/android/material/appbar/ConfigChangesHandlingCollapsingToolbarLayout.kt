/*
 * Collapsing toolbar layout declared inside the material appbar package so it can reach
 * collapsingTextHelper. After the usual configuration-change handling, it sets the expanded and
 * collapsed title text appearances again.
 */
package com.google.android.material.appbar

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import com.google.android.material.R
import kotlin.PublishedApi

@PublishedApi
internal class ConfigChangesHandlingCollapsingToolbarLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : CollapsingToolbarLayout(context, attrs, defStyleAttr) {

    @SuppressLint("RestrictedApi")
    override fun onConfigurationChanged(configuration: Configuration) {
        // Super runs first, so the two styles below are set after whatever it applies.
        super.onConfigurationChanged(configuration)
        // Re-apply the title text appearances after a configuration change
        collapsingTextHelper.setExpandedTextAppearance(R.style.TextAppearance_Design_CollapsingToolbar_Expanded)
        collapsingTextHelper.setCollapsedTextAppearance(androidx.appcompat.R.style.TextAppearance_AppCompat_Widget_ActionBar_Title)
    }
}
