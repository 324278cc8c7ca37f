/*
 * Defines a contact banner's views: two buttons, an icon and a value text. createContactActions
 * builds ContactActionsRow from the Ui's context.
 */
package app.phone.ui

import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import app.views.BannerUi
import splitties.views.dsl.core.Ui

interface ContactActions : BannerUi {
    val secondaryButton: MaterialButton
    val primaryButton: MaterialButton
    val icon: ImageView
    val valueText: TextView
}

fun Ui.createContactActions(): ContactActions = ContactActionsRow(ctx)
